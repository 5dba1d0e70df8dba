package com.lormenix.editor.action;

import com.lormenix.editor.Editor;
import com.lormenix.editor.Utils;

import java.awt.Image;
import java.awt.event.ActionEvent;

/**
 *  This action reformats the text. It trims every line and rebuilds the leading
 *  whitespace of each line for the current tab width.
 *
 */
public class TabifyAction extends EditorAction {

  public TabifyAction(String _name, Image _icon) {
    super(_name, _icon);
  }

  public void actionPerformed(ActionEvent _e) {

    Editor editor = getEditor(_e);
    if (editor == null)
      return;

    StringBuffer buffer = new StringBuffer();
    String text = editor.text_area_.getText();
    int tabWidth = editor.text_area_.getTabWidth();
    int textLength = text.length();

    int startPosition = 0;
    int nextPosition = text.indexOf('\n');
    // text without any line break is a single last line
    if (nextPosition == -1)
      nextPosition = textLength;

    while (nextPosition != - 1) {
      String newLine = text.substring(startPosition, nextPosition);

      // The old indentation is measured as a width using tabWidth and rebuilt for that width.
      // trim() drops the old indentation and any trailing whitespace or control characters.
      buffer.append(Utils.makeWhiteSpace(Utils.getLeadingWhithespacesWidth(newLine, tabWidth), tabWidth));
      buffer.append(newLine.trim());
      // A newline follows only lines that had one, so the text keeps its final line break if it
      // had one and stays without one if not.
      if (nextPosition != textLength)
        buffer.append('\n');

      startPosition = nextPosition+1;
      int followingPosition = text.indexOf('\n', startPosition);
      // the last line has no line break; process it once more up to the end of the text
      if (followingPosition == -1 && nextPosition < textLength )
        nextPosition = textLength;
      else
        nextPosition = followingPosition;
    }

    editor.text_area_.setText(buffer.toString());
    editor.text_area_.setCaretPosition(0);
  }
}
