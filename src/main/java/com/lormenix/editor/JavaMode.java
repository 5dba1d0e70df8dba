/*
 * Mode for Java sources built on ProgMode; init installs a JavaHighLighter, labelled with the mode
 * name "Java", on the text area's SyntaxDocument.
 */
package com.lormenix.editor;

import com.lormenix.editor.syntax.JavaHighLighter;
import com.lormenix.editor.syntax.SyntaxDocument;
import com.lormenix.editor.syntax.SyntaxTextArea;

/**
 * Standard mode for Java files.
 */
public class JavaMode extends ProgMode {

  public String getModeName() {
    return "Java";
  }

  public void init(SyntaxTextArea sta) {
    SyntaxDocument doc = (SyntaxDocument) sta.getDocument();
    doc.setHighlighter(new JavaHighLighter(getModeName()));
  }
}
