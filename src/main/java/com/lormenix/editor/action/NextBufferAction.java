/*
 * Switches the containing Editor to its next buffer through nextBuffer; events whose source has no
 * Editor ancestor are ignored.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.Editor;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class NextBufferAction extends EditorAction {
    public NextBufferAction(String pszName, Image pImage) {
        super(pszName, pImage);
    }
    
    public void actionPerformed(ActionEvent evt) {
        final Editor pDlg = getEditor(evt);
        if (pDlg != null) {
            pDlg.nextBuffer();
        }
    }
}
