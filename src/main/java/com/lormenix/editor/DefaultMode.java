/*
 * Plain-text mode named Default with an empty init; indentLine inserts either a newline or
 * tab-width whitespace.
 */
package com.lormenix.editor;

import com.lormenix.editor.syntax.SyntaxTextArea;

public class DefaultMode extends Mode {
  public DefaultMode() {
    super();
  }

  public void init(SyntaxTextArea textArea){
  }

  public String getModeName(){
    return "Default";
  }

  public void indentLine(SyntaxTextArea textArea, int pos, char newChar) {
   int tabwidth = textArea.getTabWidth();

   // Any character other than a newline is replaced by whitespace from Utils.makeWhiteSpace, not
   // inserted itself.
   if (newChar == '\n')
     textArea.replaceSelection("\n");
   else
     textArea.replaceSelection(Utils.makeWhiteSpace(tabwidth, use_tabs_?tabwidth:0));
  }
}
