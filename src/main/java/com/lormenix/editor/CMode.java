package com.lormenix.editor;

import com.lormenix.editor.syntax.CHighLighter;
import com.lormenix.editor.syntax.SyntaxDocument;
import com.lormenix.editor.syntax.SyntaxTextArea;

/**
 * Mode for text/c and text/cc buffers; init expects the text area's document to be a
 * SyntaxDocument.
 */
public class CMode extends ProgMode {


    public CMode() {
	super();
    }



    /**
     * Also passed to the CHighLighter, so renaming the mode changes the highlighter's name.
     */
    public String getModeName() {
	return "C/C++";
    }

    /**
    * Sets the Document for the given text_area to a new CHighLighter
    * to visualize the keywords.
    */
    public void init(SyntaxTextArea text_area_) {
		((SyntaxDocument)text_area_.getDocument())
		    .setHighlighter(new CHighLighter(getModeName()));
    }
}
