/*
 * Marks, in a read-only text area shown beside a SyntaxTextArea, the row matching the line the
 * syntax area's caret is on. As a caret listener it maps the caret offset to a line index in the
 * syntax area's document, looks up the same index in its own document and moves one highlight tag
 * over that line's range. The tag exists only while setLineHighlight(true) is in effect, and
 * last_line_ skips work while the caret stays on one line. Its own caret never scrolls the view.
 */
package com.lormenix.editor;

import com.lormenix.editor.syntax.SyntaxDocument;
import com.lormenix.editor.syntax.SyntaxTextArea;
import com.lormenix.util.ConfigLineBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Side area next to the text area which highlights
 * the line the caret is on.
 */

public class RowInfo extends JTextArea
                     implements CaretListener
  {
  /**
   * -1 means no line is marked yet, so the next update always moves the highlight.
   */
  private int last_line_= -1;
  /* Highlight tag of the line the caret is at.*/
  private Object current_line_;
  /**
   * Colour read by the painter; it starts as the syntax document's line colour and is replaced by
   * setLineColor.
   */
  private Color line_color_;

  /**
   * Copies the syntax area's font, margin and colours so rows here have the same height as rows
   * there.
   */
  public RowInfo(SyntaxTextArea area)
    {
    super();
    // Caret that doesn't scroll the view.
    setCaret(new DumbCaret(this));
    setEditable(false);
    setColumns(4);
    setBorder(new ConfigLineBorder(area.getForeground(), 8));
    setMargin(area.getMargin());
    setFont(area.getFont());
    setForeground(area.getForeground());
    setBackground(area.getBackground());
    line_color_= ((SyntaxDocument)area.getDocument()).getLineColor();

    // Start highlighting line
    setLineHighlight(area.getLineHighlight());
    }

  // *************************************************
  // *************************************************

  public void setLineColor(Color color) { line_color_= color; }

  // *************************************************
  // *************************************************

  public void setLineHighlight(boolean val)
    {
    // Turning on when already on, or off when already off, does nothing; turning off removes the
    // tag and resets last_line_ so a later turn-on repaints the current line.
    if(current_line_ != null)
      {
      if(val)
        return;
      getHighlighter().removeHighlight(current_line_);
      current_line_= null;
      last_line_= -1;
      }
    else if(val)
      {
      // The highlight starts empty at offset 0 and is stretched over a real line by
      // setHighlightedLine.
      try
        { current_line_= getHighlighter().addHighlight(0, 0, new CurrentLineHighlighter()); }
      catch(BadLocationException ble)
        { ble.printStackTrace(); }
      }
    }

  // *************************************************
  // *************************************************

  public void updateLineHighlight(SyntaxTextArea textarea)
    {
    // Get current caret position
    Document doc = textarea.getDocument();
    int caretPos = textarea.getCaretPosition();

    // Get the line caret is positioned at
    Element elem= doc.getDefaultRootElement();
    int line= elem.getElementIndex(caretPos);

    // If this area's document has fewer lines than the index, the highlight stays where it is.
    elem = getDocument().getDefaultRootElement().getElement(line);
    if(elem == null)
      return;
    int line_start= elem.getStartOffset();
    int line_end= elem.getEndOffset();

    // Only a change of line moves the highlight, which avoids repaints while the caret moves
    // within a line.
    if(line != last_line_)
      {
      setHighlightedLine(line_start, line_end);
      last_line_= line;
      }
    }

  // *************************************************
  // *************************************************

  public void setHighlightedLine(int start, int end)
    {
    // Without an active highlight tag there is nothing to move.
    if(current_line_ == null)
      return;
    try
      { getHighlighter().changeHighlight(current_line_, start, end); }
    catch(BadLocationException ble)
      { ble.printStackTrace(); }
    }

  // *************************************************
  // *************************************************

  /**
   * CaretListener interface.
   * Update the current line.
   */
  public void caretUpdate(CaretEvent e)
    {
    // The listener must be registered on a SyntaxTextArea, otherwise this cast fails.
    SyntaxTextArea textarea= (SyntaxTextArea) e.getSource();
    updateLineHighlight(textarea);
    }

  // *************************************************
  // *************************************************

  /**
   * We only use this class to highlight a line, therefore
   * it only implements paint.
   */
  class CurrentLineHighlighter implements Highlighter.HighlightPainter
    {
    public void paint(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c)
      {
      // Stops painting once highlighting has been switched off.
      if(current_line_ == null) return;
      Rectangle alloc= bounds.getBounds();
      try
        {
        TextUI mapper = c.getUI();
        Rectangle p0 = mapper.modelToView(c, offs0);
        Rectangle p1 = mapper.modelToView(c, offs1);

        g.setColor(line_color_);
        // A line's end offset is usually the start of the next row, so the band runs from this
        // row's top to the next row's top; if both offsets share a row, that row's height is used.
        // The band always spans the full painted width.
        if(p0.y == p1.y)
          g.fillRect(alloc.x, p0.y, alloc.width, p0.height);
        else
          g.fillRect(alloc.x, p0.y, alloc.width, p1.y - p0.y);
        } catch (BadLocationException e) {}
      }
    }

  // *************************************************
  // *************************************************

  /**
   * This is just a dumb caret.
   * It doesn't scroll the view to keep itself visible.
   */
  static class DumbCaret extends DefaultCaret
    {
    private final RowInfo owner;

    DumbCaret(RowInfo owner)
      { super(); this.owner= owner; }

    /**
     * Left empty so the caret never scrolls this area on its own.
     */
    protected void adjustVisibility(Rectangle r)
      {}
    }

  // *************************************************
  // *************************************************
  }
