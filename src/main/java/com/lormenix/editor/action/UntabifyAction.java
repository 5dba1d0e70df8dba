/*
 * Replaces every tab in the editor's text with a fixed run of tabWidth spaces, without aligning to
 * tab stops. It then sets the text and moves the caret to the start.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.Editor;

import java.awt.Image;
import java.awt.event.ActionEvent;

/**
 *  Expands all tabs
 *
 */
public class UntabifyAction extends EditorAction {

  public UntabifyAction(String _name, Image _icon) {
    super(_name, _icon);
  }

  public void actionPerformed(ActionEvent _e) {

    Editor editor = getEditor(_e);
    if (editor == null)
      return;

    StringBuffer buffer = new StringBuffer();
    String text = editor.text_area_.getText();
    int tabWidth = editor.text_area_.getTabWidth();
    String spaces="";
    // A tab width of 0 or less leaves spaces empty, so tabs are simply removed.
    for (int i = 0; i < tabWidth; i++) {
      spaces += " ";
    }

    int startPosition = 0;
    int nextPosition = text.indexOf('\t', startPosition);

    // Copies the text before each tab, then the spaces. For example, "a\tb" with width 4 becomes
    // "a    b".
    while (nextPosition >= 0) {
      buffer.append(text.substring(startPosition, nextPosition));
      buffer.append(spaces);
      startPosition = nextPosition + 1;
      nextPosition = text.indexOf('\t', startPosition);
    }
    try {
      buffer.append(text.substring(startPosition));
    } catch (IndexOutOfBoundsException _ignored) { }
    editor.text_area_.setText(buffer.toString());
    editor.text_area_.setCaretPosition(0);
  }
}
