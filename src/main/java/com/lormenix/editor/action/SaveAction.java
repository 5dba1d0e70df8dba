/*
 * Saves the editor's document through its Buffer. It then enables this action only while the
 * buffer still reports unsaved changes.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.Buffer;
import com.lormenix.editor.Editor;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class SaveAction extends EditorAction {

  public SaveAction(String _name, Image _icon) {
    super(_name, _icon);
  }

  public void actionPerformed(ActionEvent _e) {
    Editor editor = getEditor(_e);
    if (editor == null)
      return;
    Buffer bufferInfo = (Buffer)editor.text_area_.getDocument();
    bufferInfo.saveDocument();
    // If isSaved() is still false after saving, the action stays enabled.
    SaveAction.this.setEnabled(!bufferInfo.isSaved());
  }
}
