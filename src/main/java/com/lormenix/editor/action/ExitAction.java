/*
 * Asks the Editor that contains the event source to exit the application through exitApp; does
 * nothing when no Editor is found.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.Editor;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ExitAction extends EditorAction {
    public ExitAction(String pszName, Image pImage) {
        super(pszName, pImage);
    }

    public void actionPerformed(ActionEvent evt) {
        final Editor pDlg = getEditor(evt);

        if (pDlg != null) {
            pDlg.exitApp();
        }
    }
}
