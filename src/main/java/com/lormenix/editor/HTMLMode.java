/*
 * Mode for HTML documents: init installs an HTML highlighter named after the mode on the text
 * area's SyntaxDocument, and indentLine does no indenting, it only inserts the typed character
 * over the selection.
 */
package com.lormenix.editor;

import com.lormenix.editor.syntax.HTMLHighLighter;
import com.lormenix.editor.syntax.SyntaxDocument;
import com.lormenix.editor.syntax.SyntaxTextArea;

/**
 * Standard mode for HTML files.
 */
public class HTMLMode extends Mode {

  public void init(SyntaxTextArea sta) {
    SyntaxDocument doc = (SyntaxDocument) sta.getDocument();
    doc.setHighlighter(new HTMLHighLighter(getModeName()));
  }

  public String getModeName() {
    return "HTML";
  }

  public void indentLine(SyntaxTextArea sta, int line, char ch) {
    sta.replaceSelection(String.valueOf(ch));
  }
}
