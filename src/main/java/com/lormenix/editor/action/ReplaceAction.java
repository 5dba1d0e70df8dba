/*
 * Opens a replace dialog on the editor's text area. The dialog is built once, with its last flag
 * set to true, and is only made visible again on later calls.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.Editor;
import com.lormenix.editor.SearchDialog;

import dino.louse.DProperties;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ReplaceAction extends EditorAction {

  private SearchDialog replace_dlg_;

  public ReplaceAction(String _name, Image _icon) {
    super(_name, _icon);
  }

  public void actionPerformed(ActionEvent _e) {
    Editor editor = getEditor(_e);
    if (editor == null)
      return;
    // The dialog is kept per action, so later calls reuse the editor and text area it was first
    // built with.
    if (replace_dlg_ == null)
      replace_dlg_ = new SearchDialog(DProperties.getLangString("dlgEdReplace"), editor, editor.text_area_, true);
    else
      replace_dlg_.setVisible(true);
  }
}
