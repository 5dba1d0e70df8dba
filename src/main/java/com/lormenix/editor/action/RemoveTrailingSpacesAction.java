/*
 * Strips trailing whitespace from each line of the editor's text. It splits the text at '\n' and
 * trims each piece from its end. It then rejoins the pieces with '\n', replaces the whole text and
 * moves the caret to the start.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.Buffer;
import com.lormenix.editor.Editor;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class RemoveTrailingSpacesAction extends EditorAction {

  public RemoveTrailingSpacesAction(String _name, Image _icon) {
    super(_name, _icon);
  }

  public void actionPerformed(ActionEvent _e) {

    Editor editor = getEditor(_e);
    if (editor == null)
      return;

    StringBuffer buffer = new StringBuffer();
    String text = editor.text_area_.getText();
    ((Buffer)editor.text_area_.getDocument()).getMode().isUseingTabs();
    editor.text_area_.getTabWidth();
    int textLength = text.length();

    int startPosition = 0;
    int nextPosition = text.indexOf('\n');
    // text without any line break is a single last line
    if (nextPosition == -1)
      nextPosition = textLength;

    while (nextPosition != - 1) {
      String newLine = text.substring(startPosition, nextPosition);

      // Walks back from the last character. For a blank line, length ends at -1, so substring(0,
      // 0) gives an empty line. For example, "ab \t" stops at index 1 and keeps "ab". Since '\r'
      // counts as whitespace, a CRLF ending is dropped too.
      int length = newLine.length() - 1;
      while (length > -1 && Character.isWhitespace(newLine.charAt(length))) {
        --length;
      }

      newLine = newLine.substring(0, length+1);

      buffer.append(newLine);
      // Only the segment ending at textLength gets no '\n'. For "a\n", this appends "a\n" and then
      // an empty final segment, so the trailing break survives.
      if (nextPosition != textLength)
        buffer.append('\n');

      startPosition = nextPosition+1;
      // After the final segment nextPosition equals textLength, so the else branch sets -1 and
      // ends the loop. For empty text this happens after a single pass.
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
