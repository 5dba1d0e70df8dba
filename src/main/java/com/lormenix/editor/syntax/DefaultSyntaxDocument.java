package com.lormenix.editor.syntax;

import java.awt.Color;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

/**
 * Subclass of PlainDocument which delegates syntax highlighting
 * of its lines to a SyntaxHighLighter.
 */
public class DefaultSyntaxDocument extends PlainDocument implements SyntaxDocument {

  protected SyntaxHighLighter highlighter_;

  /** Line highlighting enabled */
  protected boolean row_highlight_ = false;

  /** Syntax highlighting enabled */
  protected boolean syntax_highlight_=true;

  /** Color of a row to be higlighted */
  protected Color line_color_=SyntaxToken.DEFAULT_TOKEN_COLORS[7];

  /**
   *  Initialize a new DefaultSyntaxDocument
   */
  public DefaultSyntaxDocument() {
    addDocumentListener(new SyntaxDocumentListener());
  }

  public class SyntaxDocumentListener implements DocumentListener {
    public void insertUpdate(DocumentEvent _e) {

    }
    /**
     * When lines are joined or deleted, the highlighter drops its per-line data for the lines that
     * vanished. The element at c.getIndex() survives as the merged line, hence the +1. Deleting
     * across three lines removes 3 elements and adds 1, so 2 lines are dropped.
     */
    public void removeUpdate(DocumentEvent _e) {

      if (highlighter_ == null)
        return;

      DocumentEvent.ElementChange c = _e.getChange(getDefaultRootElement());
      if (c==null) return;

      // No removed children means the edit stayed within one line.
      if (c.getChildrenRemoved()==null) return;

      highlighter_.removeLines( c.getIndex()+1, c.getChildrenRemoved().length - c.getChildrenAdded().length );
    }

    public void changedUpdate(DocumentEvent _e) {

    }
  }

  /**
   *  Enable or disable syntax highlighting.
   */
  public void setSyntaxHighlighting(boolean _state) {
    syntax_highlight_ = _state;
  }
  /**
   *  Check if syntax highlighting is enabled
   */
  public boolean getSyntaxHighlighting() {
	  return syntax_highlight_;
  }

  /**
   * Sets the highlighter and highlights the whole document.
   */
  public void setHighlighter(SyntaxHighLighter _highlighter) {
    highlighter_= _highlighter;
    highlight();
  }

  public void highlight() {
    highlight(0, getDefaultRootElement().getElementCount());
  }

  public void highlight(int _start, int _howMuch) {

    if (highlighter_ == null || !syntax_highlight_)
      return;

    Segment segment = new Segment();
    Element map = getDefaultRootElement();
    int end = _start + _howMuch;

    // A BadLocationException ends the pass, and the remaining lines stay unhighlighted.
    try {
      for (int i = _start ; i < end ; i++) {
      	Element lineElement = map.getElement(i);
      	int start = lineElement.getStartOffset();
      	// The -1 leaves out the newline that ends every PlainDocument line element, the last one
      	// included.
      	int len = lineElement.getEndOffset() - start - 1;

      	getText(start, len, segment);
        highlighter_.highlight(segment, i, false);
      }
    } catch (BadLocationException ble) {
      // Ignored
    }
  }

  /**
   *  Highlight a line from the document. If no highlighter is set or syntax
   *  highlighting is disabled, null will be returned.
   *
   * @param _segment      The segment holding a line from the document
   * @param _line         The line number of the passed segment
   * @param _forceRepaint true if the line should be repainted
   *
   * @return  A vector of tokens or null
   */
  public Vector highlight(Segment _segment, int _line, boolean _forceRepaint) {
    if (highlighter_ == null) return null;
    if (!syntax_highlight_) return null;
	  return highlighter_.highlight(_segment, _line, _forceRepaint);
  }

  /**
   * Get the color array of the currently active syntax highlight engine.
   * If no highlighter is set, null will be returned.
   */
  public Color[] getColors() {
    if (highlighter_ == null) {
      return null;
    }
    return highlighter_.getColors();
  }

  /**
   * Sets the syntax highlighting colors.
   * If no highlighter is set, only the line highlighting
   * color is taken from the array.
   * @param _colors The new color array - Note that this can
   *                be null.
   */
  public void setColors(Color[] _colors) {
    if (highlighter_ == null) {
      // Slot 7 is the line highlighting color, the same slot the default takes from
      // DEFAULT_TOKEN_COLORS.
      if (_colors != null && _colors.length > 7)
        line_color_=_colors[7];
      return;
    }
    highlighter_.setColors(_colors);
  }

  /**
   * @return  The color to be used for line highlighting
   */
  public Color getLineColor() {
    // With a highlighter set, its color 7 replaces the stored line color. Without one, the color
    // from setColors or the default is kept.
    Color[] c = getColors();
    if (c!=null)
      line_color_ = c[7];
    return line_color_;
  }

   /**
    * @return <code>true</code> if the next line must be repainted
   */
  public boolean doRepaintNextLine() {
	  if (highlighter_==null || !syntax_highlight_)
  		return false;
    return highlighter_.doRepaintNextLine();
  }

  /**
  * Performs bracket and brace higlighting
  **/
  public void doBracketHighlighting(SyntaxTextArea _ta) {

    if (highlighter_!=null) {
      highlighter_.doBracketHighlighting(_ta);
    }

  }

  public int getBracket(SyntaxTextArea _ta) {
    // Without a highlighter the result is -1.
    return highlighter_ == null ? -1 : highlighter_.getBracketLocation(_ta);
  }

  /**
  * Enables or disables line highlighting
  */
  public void setRowHighlight(boolean _state) {
    row_highlight_=_state;
  }
  
  public boolean isRowHighlight() {
  	return row_highlight_;
  }
}
