/*
 * Finds the bracket that matches the one at a document offset by scanning the text line by line:
 * backwards for an opening bracket and forwards for a closing one. A single BracketSearchResult
 * carries the nesting count across every line scanned. The per-line helpers stop when
 * decBracketCounter reports a match, and the callers turn the line-relative position_ into a
 * document offset. match is a separate plain substring search.
 */
package com.lormenix.editor.syntax;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

public class SearchUtilities {

	private static final boolean isOpenBracket(char charac) {
		return ((charac == '(') || (charac == '{') || (charac == '['));
	}


	private static final boolean isCloseBracket(char charac) {
		return ((charac == ')') || (charac == '}') || (charac == ']'));
	}


	/**
	 *  Scans the line backwards for the opening bracket matching the nesting level.
	 */
	private static final void searchLineBack(String line, char closeBracket, BracketSearchResult close_bracket) {
		// All three bracket kinds count toward nesting, so a bracket of another kind can end the
		// scan, and that is when error_ is set. Here closeBracket holds the opening character
		// expected. For example, with "[a" before ')', the '[' ends the count and differs from
		// '('.
		for (int i = line.length()-1; i >= 0; --i) {
			char charac = line.charAt(i);
			if (isCloseBracket(charac)) {
				close_bracket.incBracketCounter();
			} else if (isOpenBracket(charac)) {
				if (close_bracket.decBracketCounter(i)) {
			    	if (charac != closeBracket) {
			    		close_bracket.error_ = true;
			    	}
					return;
				}
			}
		}
	}

	/**
	 *  Scans the line forwards for the closing bracket matching the nesting level.
	 */
	private final static void searchLineForward(String line, char openingBracket, BracketSearchResult open_bracket) {
        // This mirrors searchLineBack: opening brackets nest deeper, and the closing bracket that
        // ends the count is checked against openingBracket, which holds the closing character
        // expected.
        for (int i = 0; i < line.length(); ++i) {
			char charac = line.charAt(i);
			if (isOpenBracket(charac)) {
				open_bracket.incBracketCounter();
			} else if (isCloseBracket(charac)) {
            	if (open_bracket.decBracketCounter(i)){
			        if (charac != openingBracket) {
			        	open_bracket.error_ = true;
            		}
					return;
			    }
			}
		}
	}


	/**
	 *  Searches backwards for the opening bracket that matches the bracket at the given offset,
	 *  skipping nested brackets.
	 */
	public final static BracketSearchResult locateOpeningBracket(Document doc, int offset, char closeBracket)
       	throws BadLocationException {

        BracketSearchResult close_bracket = new BracketSearchResult();

        Element rootElement = doc.getDefaultRootElement();
		int currentLine = rootElement.getElementIndex(offset);
		Element currLine = rootElement.getElement(currentLine);

		int startOffset = currLine.getStartOffset();
		// Only the text before offset is read, so the bracket at offset itself is not counted.
		int len = offset - startOffset ;
		String line = doc.getText(startOffset, len);
		searchLineBack(line, closeBracket, close_bracket);

		if (close_bracket.position_ >= 0) {
			close_bracket.position_ +=  startOffset;
            return close_bracket;
        }

		// Earlier lines are read whole, including their line end, and the counter keeps the value
		// built up on the lines already scanned.
		for (int i = currentLine-1; i >= 0; i--) {
			currLine = rootElement.getElement(i);
			startOffset = currLine.getStartOffset();
			len = currLine.getEndOffset() - startOffset ;
			line = doc.getText(startOffset, len);

			searchLineBack(line, closeBracket, close_bracket);

			if (close_bracket.position_ >= 0) {
				close_bracket.position_ +=  startOffset;
			    return close_bracket;
        	}

		}


		// Reaching this point means no line produced a match, and position_ is left as this method
		// found it.
		return close_bracket;
	}

								    
	/**
	 *  Searches forwards for the closing bracket that matches the bracket at the given offset,
	 *  skipping nested brackets.
	 */
	public final static BracketSearchResult locateClosingBracket(Document doc, int offset, char openingBracket)
       		throws BadLocationException {

		BracketSearchResult open_bracket = new BracketSearchResult();

		Element rootElement = doc.getDefaultRootElement();
		int currentLine = rootElement.getElementIndex(offset);
		Element currLine = rootElement.getElement(currentLine);

		// Scanning starts one past offset so that the opening bracket itself is skipped.
		int startOffset = offset + 1;
		int len = currLine.getEndOffset() - startOffset ;
		String line = doc.getText(startOffset, len);
		searchLineForward(line, openingBracket, open_bracket);
		if (open_bracket.position_ >= 0) {
			open_bracket.position_ +=  startOffset;
            return open_bracket;
        }

		startOffset = currLine.getStartOffset();

		for (int i = currentLine+1; i < rootElement.getElementCount(); i++) {
			currLine = rootElement.getElement(i);
			startOffset = currLine.getStartOffset();
			len = currLine.getEndOffset() - startOffset ;
			line = doc.getText(startOffset, len);

			searchLineForward(line, openingBracket, open_bracket);

			if (open_bracket.position_ >= 0) {
				open_bracket.position_ +=  startOffset;
			    return open_bracket;
        	}
		}


		return open_bracket;
	}
	
	/**
	 * In reverse mode a match must end at or before start. For text abcabc, start 6 and pattern
	 * bc, i begins at 4, which matches, so the result is 4. Going forward, the last index tried is
	 * text.length() minus pattern.length(). The result is -1 when nothing matches or an argument
	 * is null.
	 */
	public final static int match(String text, int start, String pattern, boolean reverse, boolean ignore_case) {
		if(text == null || pattern == null) return -1;
		if(reverse) {
			start -= pattern.length();
			for(int i = start; i >= 0; --i) {
				if(text.regionMatches(ignore_case, i, pattern, 0, pattern.length())) {
					return i;
				}
			}
			return -1;
		}
		int end = text.length() - pattern.length() + 1;
		for(int i = start; i < end;++i) {
			if(text.regionMatches(ignore_case, i, pattern, 0, pattern.length())) {
				return i;
			}
		}
		return -1;
	}
}
