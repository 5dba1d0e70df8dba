/*
 * Mode for JavaScript sources built on ProgMode; init installs a JavaScriptHighLighter named
 * "JScript", the same name Mode lowercases to look up this mode's colors.
 */
package com.lormenix.editor;

import com.lormenix.editor.syntax.JavaScriptHighLighter;
import com.lormenix.editor.syntax.SyntaxDocument;
import com.lormenix.editor.syntax.SyntaxTextArea;

/**
 * Standard mode for JScript files.
 */
public class JavaScriptMode extends ProgMode {

  public String getModeName() {
    return "JScript";
  }

  public void init(SyntaxTextArea sta) {
    SyntaxDocument doc = (SyntaxDocument) sta.getDocument();
    doc.setHighlighter(new JavaScriptHighLighter(getModeName()));
  }
}
