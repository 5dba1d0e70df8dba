/*
 * Closes the current buffer of the Editor that contains the event source, through closeBuffer; the
 * event is ignored when no Editor is found.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.Editor;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class CloseAction extends EditorAction {
    public CloseAction(String pszName, Image pImage) {
        super(pszName, pImage);
    }

    public void actionPerformed(ActionEvent evt) {
        final Editor pDlg = getEditor(evt);
        if (pDlg != null) {
            pDlg.closeBuffer();
        }
    }
}
