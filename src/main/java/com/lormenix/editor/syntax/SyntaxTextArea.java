/*
 * Turns JEditorPane into a code editor that works with a syntax document and a syntax editor kit:
 * the kit holds the line-wrap settings, and the document holds tab width, highlighting flags and
 * colors. A caret listener registered in the constructor runs after every caret move. It first
 * asks the document to work out bracket highlighting, then moves the current-line highlight. Both
 * highlights are Highlighter entries that are created once when their mode is switched on and
 * afterwards only resized. Their painters read shared fields (bracket color, segment) that
 * setHighlightedBracket updates before the repaint. A custom caret draws a bar, an underline or a
 * block, and keeps a selection in place when a drag starts inside it.
 */
package com.lormenix.editor.syntax;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.TextUI;
import javax.swing.plaf.UIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

public class SyntaxTextArea extends JEditorPane {
    // caret types
    public static final int DEFAULT_CARET = 0;
    public static final int UNDERLINE_CARET = 1;
    public static final int BLOCK_CARET = 2;
    /**
     * Exclusive upper bound checked by setCaretMode, so only 0, 1 and 2 are accepted.
     */
    private static final int MAX_CARET_MODE = 3;

    /**
     * BlockCaret.paint reads this directly on every repaint, so a change shows at the next caret
     * paint.
     */
    private int caret_mode_ = DEFAULT_CARET;
    private boolean caret_blink_;

    // editor kit
    private SyntaxEditorKit syntax_editor_kit_;

    // highlighter objects for current line and bracket highlighting
    private Object current_line_;
    /**
     * Tags returned by addHighlight for the two bracket highlights; they are set and cleared
     * together, and both painters check them before drawing.
     */
    private Object first_bracket_;
    private Object second_bracket_;
    /**
     * The bracket painter reads the single character at its start offset into this segment;
     * setHighlightedBracket may replace it with the segment passed in.
     */
    private Segment line_segment_;
    /**
     * Bracket position last applied by setHighlightedBracket; -1 means none, and a repeat of the
     * same position is skipped.
     */
    private int last_bracket_ = -1;
    /**
     * Root element index the line highlight last covered, so updateLineHighlight resizes the
     * highlight only when the caret changes line.
     */
    private int last_line_ = -1;

    // color of all bracket highlights
    private Color bracket_color_ = Color.cyan;

    // number of rows and columns
    private int rows_;
    /**
     * Zero rows or columns leaves that dimension of the preferred size as the superclass computes
     * it.
     */
    private int columns_;

    public SyntaxTextArea() {
        this(0, 0);
    }

    /**
     * The caret listener added here drives both bracket and current-line highlighting on every
     * caret move.
     */
    public SyntaxTextArea(int rows, int columns) {
        line_segment_ = new Segment();

        setBorder(new EmptyBorder(1, 3, 1, 3));
        setCaret(new BlockCaret(this));
        setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));

        addCaretListener(new SyntaxCaretListener());

        rows_ = rows;
        columns_ = columns;
    }

    /**
     * Inserts with no attributes; a bad position surfaces as IllegalArgumentException carrying the
     * original message, and with no document the call does nothing.
     */
    public void insert(String text, int pos) {
        Document doc = getDocument();

        if (doc != null) {
            try { doc.insertString(pos, text, null); }
            catch (BadLocationException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    /**
     * The width of 'm' serves as one column when preferred sizes are computed from a column count.
     */
    protected int getColumnWidth() {
        FontMetrics fm = getFontMetrics(getFont());
        return fm.charWidth('m');
    }

    /**
     * Only grows the superclass size to fit rows by columns, never shrinks it; e.g. 80 columns
     * with an 'm' 7 px wide gives a width of at least 560 px.
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();

        // A null size from the superclass falls back to 400 by 400 before the row and column
        // minimums apply.
        Dimension dim = (size == null ? new Dimension(400, 400) : size);
        if (columns_ != 0) dim.width = Math.max(dim.width, columns_ * getColumnWidth());
        if (rows_ != 0) dim.height = Math.max(dim.height, rows_ * getRowHeight());

        return dim;
    }

    protected int getRowHeight() {
        FontMetrics fm = getFontMetrics(getFont());
        return fm.getHeight();
    }

    /**
     * With line wrap on, the view follows the viewport width, so lines break at its edge instead
     * of scrolling sideways; syntax_editor_kit_ must already exist, which createDefaultEditorKit
     * ensures.
     */
    public boolean getScrollableTracksViewportWidth() {
        return syntax_editor_kit_.getLineWrap() ? true : super.getScrollableTracksViewportWidth();
    }

    /**
     * The kit is kept in a field because the wrap settings and getScrollableTracksViewportWidth go
     * through it.
     */
    public EditorKit createDefaultEditorKit() {
        syntax_editor_kit_ = new SyntaxEditorKit();
        return syntax_editor_kit_;
    }

    /**
     * Widens access to public so code outside the component can fire property changes on it.
     */
    public void firePropertyChange(String s, Object o1, Object o2) {
        super.firePropertyChange(s, o1, o2);
    }

    /**
     * Counts the root element's children but drops a last element spanning one character, the
     * empty line after a trailing newline; e.g. "ab\n" has elements [0,3) and [3,4), so this
     * returns 1, and an empty document gives 0.
     */
    public int getLineCount() {
        Element map = getDocument().getDefaultRootElement();
        int lines = map.getElementCount();
        Element lastLine = map.getElement(lines - 1);
        if (lastLine.getEndOffset() - lastLine.getStartOffset() > 1) return lines;
        return lines - 1;
    }

    /**
     * updateUI rebuilds the text views so they are created again under the kit's new setting.
     */
    public void setLineWrap(boolean lineWrap) {
        syntax_editor_kit_.setLineWrap(lineWrap);
        updateUI();
    }

    public boolean getLineWrap() {
        return syntax_editor_kit_.getLineWrap();
    }

    public void setWrapStyleWord(boolean wrapStyleWord) {
        syntax_editor_kit_.setWrapStyleWord(wrapStyleWord);
        updateUI();
    }

    public boolean getWrapStyleWord() {
        return syntax_editor_kit_.getWrapStyleWord();
    }

    /**
     * Values outside 0 to 2 are ignored silently, and the current mode stays.
     */
    public void setCaretMode(int caretMode) {
        if (caretMode > -1 && caretMode < MAX_CARET_MODE) caret_mode_ = caretMode;
    }

    public int getCaretMode() { return caret_mode_; }

    /**
     * A rate of 500 ms blinks the caret; a rate of 0 stops blinking.
     */
    public void setCaretBlink(boolean caretBlink) {
        caret_blink_ = caretBlink;
        if (caret_blink_) getCaret().setBlinkRate(500);
        else getCaret().setBlinkRate(0);
    }

    public boolean isCaretBlink() { return caret_blink_; }

    // tab size
    public void setTabWidth(int tabWidth) {
        // Stored under the "tabSize" document property, the key Swing's plain views read when
        // expanding tabs, and the repaint redraws the text at the new stops; the document must be
        // a DefaultSyntaxDocument.
        Integer tab = new Integer(tabWidth);
        ((DefaultSyntaxDocument) getDocument()).putProperty("tabSize", tab);
        repaint();
    }
    /**
     * Expects tabSize to have been stored as an Integer; if it is unset, unboxing the null result
     * throws.
     */
    public int getTabWidth() {
        return ((Integer) ((DefaultSyntaxDocument) getDocument()).getProperty("tabSize")).intValue();
    }

    // syntax hl
    public void setSyntaxHighlighting(boolean syntaxHighlight) {
        ((SyntaxDocument) getDocument()).setSyntaxHighlighting(syntaxHighlight);
    }
    public boolean getSyntaxHighlighting() {
        return ((SyntaxDocument) getDocument()).getSyntaxHighlighting();
    }

    // repaint mode for row under caret
    public void setRowHighlight(boolean rowHighlight) {
        ((SyntaxDocument) getDocument()).setRowHighlight(rowHighlight);
    }


    // highlight current line mode
    public void setLineHighlight(boolean highlightLine) {
        // Each branch acts only when the state really changes, so a property change fires once per
        // toggle and repeated calls do nothing.
        if (current_line_ != null) {
            if (highlightLine) return;
            getHighlighter().removeHighlight(current_line_);
            current_line_ = null;
            firePropertyChange("linehighlight", true, false);
        }
        else if (highlightLine) {
            try {
                int pos = getCaretPosition();
                // The highlight starts as zero length at the caret; updateLineHighlight later
                // stretches it over the caret's line, and the painter fills whole rows either way.
                current_line_ = getHighlighter().addHighlight(pos, pos, new CurrentLineHighlighter());
                firePropertyChange("linehighlight", false, true);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }
    public boolean getLineHighlight() { return current_line_ != null; }

    /**
     * Does nothing while line highlighting is off; a bad range is printed and otherwise ignored.
     */
    public void setHighlightedLine(int p0, int p1) {
        if (current_line_ == null) return;
        try { getHighlighter().changeHighlight(current_line_, p0, p1); }
        catch (BadLocationException e) { e.printStackTrace(); }
    }
    /**
     * Maps the caret offset to its root element (the line) and stretches the highlight from that
     * line's start to its end offset, which includes the newline.
     */
    public void updateLineHighlight() {
        Document doc = getDocument();
        int pos = getCaretPosition();
        Element map = doc.getDefaultRootElement();
        int index = map.getElementIndex(pos);

        Element line = map.getElement(index);
        int start = line.getStartOffset();
        int end = line.getEndOffset();

        // On the same line as last time, changeHighlight is skipped.
        if (index == last_line_) return;

        setHighlightedLine(start, end);
        last_line_ = index;
    }

    // highlight corresponding to bracket at caret pos, if mode turned on
    public void setBracketHighlight(boolean highlightBracket) {
        // Turning off removes both highlights and resets last_bracket_, so the next enable starts
        // with no remembered position.
        if (first_bracket_ != null) {
            if (highlightBracket) return;
            getHighlighter().removeHighlight(first_bracket_);
            getHighlighter().removeHighlight(second_bracket_);
            first_bracket_ = null;
            second_bracket_ = null;
            last_bracket_ = -1;
        }
        else if (highlightBracket) {
            try {
                // One painter serves both highlights; they start at 0..0, which the painter skips,
                // until setHighlightedBracket places them.
                BracketHighlighter lh = new BracketHighlighter();
                first_bracket_ = getHighlighter().addHighlight(0, 0, lh);
                second_bracket_ = getHighlighter().addHighlight(0, 0, lh);
            } catch (BadLocationException e) {  }
        }
    }
    public boolean getBracketHighlight() {
        return first_bracket_ != null;
    }
    /**
     * Places the two bracket highlights: bracketPosition marks the first highlighted character and
     * caretBracketPosition the second. A bracketPosition of -1 or a caretBracketPosition of -2
     * hides both, and a caretBracketPosition of -1 shows only the first. The color and segment are
     * stored for the shared painter.
     */
    public void setHighlightedBracket(Segment segment,
                                      int bracketPosition,
                                      int caretBracketPosition,
                                      Color bracketColor) {
        if (first_bracket_ == null || second_bracket_ == null) return;
        // A repeat of the last position returns early, so a new color or segment passed with it is
        // not applied.
        if (bracketPosition == last_bracket_) return;

        // These are stored before changeHighlight because the painter reads them during the
        // repaint that follows.
        bracket_color_ = bracketColor;
        line_segment_ = segment;
        last_bracket_ = bracketPosition;

        try {
            if (bracketPosition == -1 || caretBracketPosition == -2) {
                getHighlighter().changeHighlight(first_bracket_, 0, 0);
                getHighlighter().changeHighlight(second_bracket_, 0, 0);
            }
            else if (caretBracketPosition == -1) {
                // Each highlight covers exactly one character, pos to pos+1.
                getHighlighter().changeHighlight(first_bracket_, bracketPosition, bracketPosition+1);
                getHighlighter().changeHighlight(second_bracket_, 0, 0);
            }
            else {
                getHighlighter().changeHighlight(first_bracket_, bracketPosition, bracketPosition+1);
                getHighlighter().changeHighlight(second_bracket_, caretBracketPosition, caretBracketPosition+1);
            }
        } catch (BadLocationException e) { }
    }

    // inner classes

    class SyntaxCaretListener implements CaretListener {
        /**
         * The bracket logic runs first with this area as source, then the line highlight moves.
         */
        public void caretUpdate(CaretEvent e) {
            ((SyntaxDocument) getDocument()).doBracketHighlighting((SyntaxTextArea) e.getSource());
            updateLineHighlight();
        }
    }

    // current line highlighter object
    class CurrentLineHighlighter implements Highlighter.HighlightPainter {
        /**
         * Paints whole rows across the component's allocation, whatever the horizontal extent of
         * offs0..offs1.
         */
        public void paint(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c) {
            if (current_line_ == null) return;
            Rectangle alloc = bounds.getBounds();
            try {
                TextUI mapper = c.getUI();
                // When the highlight runs to the line's end offset, offs1 maps to the start of the
                // following row, so p1.y - p0.y spans every wrapped row of the line.
                Rectangle p0 = mapper.modelToView(c, offs0);
                Rectangle p1 = mapper.modelToView(c, offs1);

                // The color is read from the document on each paint, so a color change shows at
                // the next repaint.
                g.setColor(((SyntaxDocument) c.getDocument()).getLineColor());

                // start and end on the same row: fill one row
                if (p0.y == p1.y) g.fillRect(alloc.x, p0.y, alloc.width, p0.height);
                // else fill all rows from start row down to end row
                else g.fillRect(alloc.x, p0.y, alloc.width, p1.y - p0.y);
            } catch (BadLocationException e) { }
        }
    }

    // bracket highlighter object
    class BracketHighlighter implements Highlighter.HighlightPainter {
        /**
         * Zero-length ranges are skipped; this keeps hidden bracket highlights invisible.
         */
        public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
            if (first_bracket_ == null || second_bracket_ == null) return;
            if (p0 == p1) return;
            Document doc = getDocument();
            FontMetrics fontMetrics_ = g.getFontMetrics();

            Rectangle loc;
            try {
                // modelToView gives the caret rectangle at p0; widening it by the width of the
                // character there makes the fill cover that bracket.
                loc = modelToView(p0);
                // Reads only the one character at p0 into the shared line_segment_.
                doc.getText(p0, 1, line_segment_);
                loc.width += fontMetrics_.charWidth(line_segment_.array[ line_segment_.offset ]);
            }
            catch (BadLocationException e) { return; }

            g.setColor(bracket_color_);
            g.fillRect(loc.x, loc.y, loc.width, loc.height);
        }
    }

    // customized text cursor
    static class BlockCaret extends DefaultCaret implements UIResource {
        /**
         * Width of the last painted caret, 8 px at first; damage uses it to widen the repaint
         * area.
         */
        protected int   last_painted_width_;
        protected Font  current_font_;
        protected int   current_ascent_;
        protected FontMetrics current_fm_;
        /**
         * True when a mouse press began strictly inside the selection; drags that stay inside it
         * then leave the caret alone.
         */
        protected boolean drag_selection_;
        private final SyntaxTextArea text_area;

        BlockCaret(SyntaxTextArea textArea) {
            text_area = textArea;
            last_painted_width_ = 8;
            current_font_ = null;
            current_ascent_ = 0;
            current_fm_     = null;
            drag_selection_ = false;
        }

        /**
         * Forces the caret visible right after the default focus handling.
         */
        public void focusGained(FocusEvent e) {
            super.focusGained(e);
            setVisible(true);
        }
        /**
         * Ignores the argument, so the selection stays painted even when focus leaves.
         */
        public void setSelectionVisible(boolean v) {
            super.setSelectionVisible(true);
        }

        /**
         * Moves the repaint region's left edge last_painted_width_ px left of the caret and widens
         * the region by that amount, so a wide block or underline is repainted as well; a null
         * rectangle does nothing.
         */
        public void damage(Rectangle r) {
            if (r != null) {
                x = r.x - last_painted_width_;
                y = r.y;
                width = width + last_painted_width_;
                height = r.height;
                repaint();
            }
        }

        /**
         * Draws nothing while hidden by blinking; bad offsets are swallowed.
         */
        public void paint(Graphics g) {
            if (isVisible()) {
                try {
                    int dot = getDot();

                    Rectangle r = text_area.modelToView(dot);
                    g.setColor(text_area.getCaretColor());
                    // The default mode draws a 1 px bar; underline and block modes take the width
                    // of the character under the caret.
                    if (text_area.caret_mode_ != DEFAULT_CARET) last_painted_width_ = currentWidth(g);
                    else last_painted_width_ = 1;

                    if (text_area.caret_mode_ == UNDERLINE_CARET) {
                        // The underline keeps only the bottom 3 px of the row.
                        r.y += r.height - 3;
                        r.height = 3;
                    }

                    g.fillRect(r.x, r.y, last_painted_width_, r.height - 1);

                    // The block covers the character, so it is drawn again in the background color
                    // at the baseline. current_ascent_ was set by the currentWidth call above,
                    // which runs because block mode is not the default. Control characters such as
                    // a line's newline are not drawn, and nothing is drawn past the document end.
                    if (text_area.caret_mode_ == BLOCK_CARET) {
                        g.setColor(text_area.getBackground());
                        if (dot < text_area.getDocument().getLength()) {
                            String s = text_area.getText(dot, 1);
                            if (!Character.isISOControl(s.charAt(0)))
                                g.drawString(s, r.x, r.y+current_ascent_);
                        }
                    }
                } catch (BadLocationException e) { }
            }
        }

        /**
         * FontMetrics are cached per Font instance and refreshed, along with current_ascent_,
         * whenever the area's font object changes.
         */
        protected int currentWidth(Graphics g) {
            Font f = text_area.getFont();
            if (f != current_font_) {
                current_font_ = f;
                current_fm_ = g.getFontMetrics(f);
                current_ascent_ = current_fm_.getAscent();
            }

            String s = null;
            // At the document end getText fails, s stays null, and the width of a space is used.
            try { s = text_area.getText(getDot(), 1); }
            catch (BadLocationException e) {  }

            char c = ' ';
            if (s != null && s.length() > 0) c = s.charAt(0);

            // Whitespace, including tabs and newlines, measures as one space, so the caret keeps a
            // visible width.
            if (Character.isWhitespace(c)) return current_fm_.charWidth(' ');
            else return current_fm_.charWidth(c);
        }

        /**
         * A press strictly between selection start and end leaves the caret and selection as they
         * are and marks a possible drag; a press anywhere else positions the caret normally.
         */
        protected void positionCaret(MouseEvent e) {
            Point pt = new Point(e.getX(), e.getY());
            int offset = text_area.viewToModel(pt);
            if (offset > text_area.getSelectionStart() && offset < text_area.getSelectionEnd()) drag_selection_ = true;
            else {
                drag_selection_ = false;
                super.positionCaret(e);
            }
        }

        /**
         * While a drag that began inside the selection stays inside it, movement is ignored; once
         * the pointer leaves, the selection is extended normally.
         */
        protected void moveCaret(MouseEvent e) {
            Point pt = new Point(e.getX(), e.getY());
            int offset = text_area.viewToModel(pt);
            if (offset > text_area.getSelectionStart() && offset < text_area.getSelectionEnd() && drag_selection_) { }
            else super.moveCaret(e);
        }

        /**
         * Only left clicks act. A single click places the caret, because a press inside the
         * selection may have skipped positioning it; multiple clicks go to the default handling.
         */
        public void mouseClicked(MouseEvent e) {
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                // single click
                if (e.getClickCount() == 1) super.positionCaret(e);
                else super.mouseClicked(e);
            }
        }
    }
}
