package com.lormenix.editor.syntax;

import java.awt.Color;
import java.util.Vector;

import javax.swing.text.Document;
import javax.swing.text.Segment;

/**
 * As in SyntaxHighLighter, per-line highlighting returns a token Vector that the next call reuses.
 */
public interface SyntaxDocument extends Document {
	/**
     * Enables or disables the syntax highlighter
     */
	public void setSyntaxHighlighting(boolean syntaxhighlighting);
	public boolean getSyntaxHighlighting();

	
	/**
     * Highlights the entire document
     */
	public void highlight();

	
	/**
     * Highlights the specified range in the document.
     *
     * @param start Starting offset with zero being the first character of the document
     * @param end The ending offset
     */
	public void highlight(int start, int end);

	
	/**
    * Creates the tokens for a single line of the document.
    *
     * @param line_ The Segment must be created in the component.
     * @param line The line which gets highlighted
     * @param be_quite Selects which line's state is used as the starting state
    */
	public Vector highlight(Segment line_, int line, boolean be_quite);

	
	/**
    * Sets the HighLighter to use.
     */
	public void setHighlighter(SyntaxHighLighter a_highlighter);

	
	/**
	 * SyntaxHighLighter.setColors accepts only 18-entry arrays. Until one is set, SyntaxToken
	 * defaults are returned.
	 */
	public Color[] getColors();
	public void setColors(Color[] colors);
	public Color getLineColor();

	
	/**
     * This method is called when before a line is rendered. You can force a repaint
     * if you want.
     */
	public boolean doRepaintNextLine();

	
	public void doBracketHighlighting(SyntaxTextArea text_component);
	public int getBracket(SyntaxTextArea text_component);

	
	public void setRowHighlight(boolean high);
	public boolean isRowHighlight();
}
