package com.lormenix.editor.action;

import com.lormenix.editor.Editor;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Shows a fixed about box over the editor that sent the event; events from outside an editor show
 * nothing.
 */
public class AboutAction extends EditorAction {
    public AboutAction(String pszName, Image pImage) {
        super(pszName, pImage);
    }

    public void actionPerformed(ActionEvent evt) {
        final Editor pDlg = getEditor(evt);

        if (pDlg != null) {
            JOptionPane.showMessageDialog(pDlg,
                    "Example Editor" + "\n\n" +
                    " Version 2.0.0" +  "\n\n" +
                    "Copyright (c) 2001" + "\n\n" +
                    "Example Software Ltd" + "\n\n",
                    "About Editor",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
