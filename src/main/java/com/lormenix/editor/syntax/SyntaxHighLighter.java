package com.lormenix.editor.syntax;

import java.awt.Color;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public abstract class SyntaxHighLighter {

    public SyntaxHighLighter () {
	    lines_ = new Vector();
	    tokens_ = new Vector();
	}
	
	/**
	 * lines_ holds each line's end state, and a missing entry reads as state 0. With be_quite the
	 * line's own stored state is the start, otherwise the previous line's. For line 0 that reads
	 * index -1, which fails and gives 0. The returned Vector is reused by the next call.
	 */
	final public Vector highlight(Segment line_, int line, boolean be_quite) {
		tokens_.clear();
		byte current = 0;
		byte old = 0;
		try {
			old = ((Byte)lines_.elementAt(line)).byteValue();
		}
		catch(Exception ex) { /* no problem */ }
		try {
			current = ((Byte)lines_.elementAt(line - (be_quite ? 0 : 1))).byteValue();
		}
		catch(Exception ex) { /* no problem */ }

		current = generateTokens(current,line_,line);
		
		// set fails past the end, and add then appends. add also fails if line is more than one
		// past the last entry, so lines must arrive without gaps.
		try {
			lines_.set(line,new Byte(current));
		}
		catch(ArrayIndexOutOfBoundsException ex) { // If byte as object not already created
			lines_.add(line,new Byte(current));
		}
		// A changed end state changes the next line's start state, so that line must be redrawn.
		do_repaint_next_line_ = old != current;
		return tokens_;
	}



    /**
     * Generates the tokens for a given line of text and returns the state at the end of the line.
     *
     * @param current The state at the start of the line
     * @param line_ The Segment must be created in the component.
     * @param line The line which gets highlighted
        */
    protected abstract byte generateTokens(byte current, Segment line_, int line);

	protected final void addToken(byte id,int length) {
		tokens_.add(new SyntaxToken(id,length));
    }

    
	public void setColors(Color[] colors_) {
		// Arrays of any other length are ignored without error.
		if (colors_.length != 18) {
			return;
		}
		this.colors_ = colors_;
	}

	public Color[] getColors() {
		if ( colors_ == null) {
			return SyntaxToken.DEFAULT_TOKEN_COLORS;
		}
		return colors_;
	}

	/**
	 * This method is called when before a line is rendered. You can force a repaint
	 * if you want.
	 */
	public boolean doRepaintNextLine() {
		return do_repaint_next_line_;
	}
	
	public void removeLines (int line, int amount) {
		try {
			// Removes at the same index each time because later entries shift down. Running past
			// the end stops quietly.
			for (int i = line; i < (line+amount); i++) {
				lines_.removeElementAt(line);
			}
		}
		catch (Exception e) {}
	}

	public void doBracketHighlighting(SyntaxTextArea text_component) {
	    Segment token_segment = new Segment();
		Document doc = text_component.getDocument();
		int location = text_component.getCaretPosition();
		// Index 5 colours a matched bracket, and index 6 one with no match or a kind mismatch.
		Color bracket_color = getColors()[5];
		BracketSearchResult location_result = locateBracket(text_component);

		try {
	       	if ((location != 0) && (location_result != null)) {
	       		// The bracket checked is the character before the caret.
	       		--location;
				doc.getText(location, 1, token_segment);
				if (location_result.position_ == -1 ||location_result.error_) {
					bracket_color = getColors()[6];    			
				}
				text_component.setHighlightedBracket(token_segment,  location, location_result.position_, bracket_color);
			} else {
				text_component.setHighlightedBracket(token_segment, -1, -1, bracket_color);
			}
		}
		catch (BadLocationException e) {}
	}
	
	public BracketSearchResult locateBracket(SyntaxTextArea text_component) {
       	Segment segment = new Segment();

		Document doc = text_component.getDocument();
		int location = text_component.getCaretPosition();
		BracketSearchResult location_result = null;
		try {
			if (location != 0) { 
				--location;
				doc.getText(location, 1, segment);
				switch(segment.array[segment.offset]) {
					case '(' :
						location_result = SearchUtilities.locateClosingBracket(doc, location, ')');
						break;
			
					case ')' :
						location_result = SearchUtilities.locateOpeningBracket(doc, location, '(');
						break;
			
    				case '[' :
	        			location_result = SearchUtilities.locateClosingBracket(doc, location, ']');
						break;
						
					case ']' :
						location_result = SearchUtilities.locateOpeningBracket(doc, location, '[');
						break;
						
					case '{' :
						location_result = SearchUtilities.locateClosingBracket(doc, location, '}');
						break;
						
					case '}' :
						location_result = SearchUtilities.locateOpeningBracket(doc, location, '{');
						break;
						
					default:
						location_result = new BracketSearchResult();
						// -2 means the character before the caret is not a bracket, while -1 is
						// used at caret 0.
						location_result.position_ = -2;
						break;
				}
			} else {
				location_result = new BracketSearchResult();
				location_result.position_ = -1;
			}
		}
		catch (BadLocationException e) {}
		// Null if the document read failed.
		return location_result;
	}

	public int getBracketLocation(SyntaxTextArea text_component) {
		BracketSearchResult location_result = locateBracket(text_component);
		// A failed read reports -1, the same as caret 0, while -2 passes through for a
		// non-bracket.
		if (location_result == null) {
			return(-1); 
		}
		return location_result.position_;
	}

    private   boolean do_repaint_next_line_ = false;
    private   Vector lines_; // contains the current state for every line
    private   Vector tokens_; /* To avoid generating and destroying of new instances of Vector. */
    private Color[] colors_;
    protected	String mode_ = "Default";
    
}
