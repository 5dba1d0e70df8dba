/*
 * Paints syntax colors inside Swing's wrapped plain view, which calls drawLine once per visual row
 * with that row's offset range. Each row is tokenized on its own, and the document is told whether
 * the row starts partway into its logical line. The tokens then color either the whole row or,
 * when the line element has children, each child's slice of the row, with the token list clipped
 * to that slice.
 */
package com.lormenix.editor.syntax;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.WrappedPlainView;

public class SyntaxWrappedView extends WrappedPlainView {
    private static int tab_size_ = 2;
    private Segment line = new Segment();

    public SyntaxWrappedView(Element element, boolean wordWrap) {
        super(element, wordWrap);
    }

    public SyntaxWrappedView(Element element) { this(element, false); }

    /**
     * p0..p1 is one visual row; lineIndex is the logical line holding it and tabBase is that
     * line's start, so p0 != tabBase marks a continuation row.
     */
    protected void drawLine(int p0, int p1, Graphics g, int x, int y) {
        SyntaxDocument doc = (SyntaxDocument) getDocument();
        FontMetrics fmetrics = g.getFontMetrics();
        Element root = getElement();
        int lineIndex = root.getElementIndex(p0);
        Element lineElement = root.getElement(lineIndex);
        int tabBase = lineElement.getStartOffset();
        int end = lineElement.getEndOffset();

        try {
            // get line to be painted into line
            doc.getText(p0, p1 - p0, line);

            // get Vector of tokens
            Vector tokens = doc.highlight(line, lineIndex, p0 != tabBase);

            // paint current line
            if (!lineElement.isLeaf()) {
                // Walks the line's children that overlap p0..p1; each child's text is read fresh
                // and painted at offset start - p0 into the row's tokens.
                int n = lineElement.getElementIndex(p0);
                int nmax = lineElement.getElementIndex(p1);

                for(; n <= nmax; n++) {
                    Element elem = lineElement.getElement(n);
                    // Clips the child to the row so only this row's characters are read.
                    int start = Math.max(elem.getStartOffset(), p0);
                    int stop = Math.min(elem.getEndOffset(), p1);
                    Segment seg = new Segment();
                    doc.getText(start, stop - start, seg);
                    // x carries over so the slices follow each other along the row.
                    x = paintSlice(g, doc.getColors(), seg, tokens, start - p0, x, y);
                }
            }
            else paintLine(g, doc.getColors(), line, tokens, x, y);
        } catch (BadLocationException e) { }
    }

    /**
     * Draws the tokens left to right by moving seg.offset and seg.count through the segment, so
     * seg is left changed; the token lengths must add up to the segment length. With null tokens
     * the whole segment is drawn in the container's foreground color.
     */
    public int paintLine(Graphics g, Color[] colors,
                         Segment seg, Vector tokens, int x, int y) {
        int current_offset = 0;
        Color def_fg = getContainer().getForeground();

        // no tokens to paint
        if (tokens == null) {
            // draw using default
            g.setColor(def_fg);
            // draw
            return Utilities.drawTabbedText(seg, x, y, g, this, 0);
        }

        // draw tokens
        for (int i = 0; i < tokens.size(); i++) {
            SyntaxToken t = (SyntaxToken) tokens.elementAt(i);

            // get token id and length
            byte id_ = t.id_;
            int length_ = t.length_;

            // set current color
            g.setColor(colors[id_]);

            // set current segment length and draw
            seg.count = length_;
            // current_offset is the tab base, so tab stops are measured from the segment's start.
            x = Utilities.drawTabbedText(seg, x, y, g, this, current_offset);

            // set current segment offset and current offset
            seg.offset += length_;
            current_offset += length_;
        }

        return x;
    }

    /**
     * Paints seg using only the part of tokens that covers it; from is seg's offset within the
     * text the tokens were made for.
     */
    private int paintSlice(Graphics g, Color[] colors, Segment seg, Vector tokens,
                           int from, int x, int y) {
        // With null tokens the slice is drawn in the default color.
        if (tokens == null) return paintLine(g, colors, seg, tokens, x, y);
        int to = from + seg.count;
        int base = seg.offset;
        int pos = 0;
        // pos is the running token start; each token is clipped to [from, to), and parts outside
        // it are skipped. E.g. with token lengths 3, 4, 5, from 5 and count 4 (to 9): the first
        // token is skipped, the second draws its last 2 characters at seg offset base, and the
        // third draws its first 2 at base+2.
        for (int i = 0; i < tokens.size() && pos < to; i++) {
            SyntaxToken t = (SyntaxToken) tokens.elementAt(i);
            int s = Math.max(pos, from);
            int e = Math.min(pos + t.length_, to);
            if (s < e) {
                g.setColor(colors[t.id_]);
                seg.offset = base + s - from;
                seg.count = e - s;
                // The tab offset s - from keeps tab stops relative to the slice start.
                x = Utilities.drawTabbedText(seg, x, y, g, this, s - from);
            }
            pos += t.length_;
        }
        return x;
    }

    private void repaintNextLine(FontMetrics fm, int x, int y) {
        Component c = getContainer();
        c.repaint(x, y, c.getSize().width - x, fm.getHeight() + fm.getMaxAscent());
    }
}
