package com.lormenix.editor.syntax;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Non-wrapping view that paints each line as colored runs taken from SyntaxDocument.highlight.
 */
public class SyntaxView extends PlainView {
    private static int tab_size_ = 2;
    Segment line_ = new Segment();
    Vector tokens_;

    public SyntaxView(Element element) {
        super(element);
    }

    // Renders the specified line
    public void drawLine(int lineIndex, Graphics g, int x, int y) {
        SyntaxDocument doc = (SyntaxDocument) getDocument();
        FontMetrics fmetrics = g.getFontMetrics();

        try {
            Element lineElement = getElement().getElement(lineIndex);
            int offs = lineElement.getStartOffset();
            // The range includes the line's newline.
            doc.getText(offs, lineElement.getEndOffset() - offs, line_);

            // get Vector of tokens in line
            tokens_ = doc.highlight(line_, lineIndex, false);

            // paint current line
            paintLine(g, doc.getColors(), line_, x, y);

            // see if the next row has to be repainted
            if (doc.doRepaintNextLine()) repaintNextLine(fmetrics, x, y);
        }
        catch (BadLocationException e) { e.printStackTrace(); }
    }

    /**
     * Mutates seg: each token sets its count and advances its offset. current_offset keeps tab
     * stops measured from the line start. A token id must be a valid index into colors.
     */
    public int paintLine(Graphics g, Color[] colors,
                         Segment seg, int x, int y) {
        int current_offset = 0;
        Color def_fg = getContainer().getForeground();

        // no tokens to paint
        if (tokens_ == null) {
            // draw using default color
            g.setColor(def_fg);

            // draw
            return Utilities.drawTabbedText(seg, x, y, g, this, 0);
        }

        // draw tokens
        int size_ = tokens_.size();
        for (int i = 0; i < size_; i++) {
            SyntaxToken t = (SyntaxToken) tokens_.elementAt(i);

            // set current color
            g.setColor(colors[t.id_]);

            // get token length, set current segment length and draw
            seg.count = t.length_;
            x = Utilities.drawTabbedText(seg, x, y, g, this, current_offset);

            // set current segment offset and current offset
            seg.offset += t.length_;
            current_offset += t.length_;
        }

        return x;
    }

    private void repaintNextLine(FontMetrics fm, int x, int y) {
        Component c = getContainer();
        // Covers this row plus a row height and max ascent, so the next row is repainted too.
        c.repaint(x, y, c.getSize().width - x, fm.getHeight() + fm.getMaxAscent());
    }
}
