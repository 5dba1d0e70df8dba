/*
 * Moves the caret to the start of a line number typed into an input dialog, then gives the text
 * area focus. Cancelled or blank input does nothing, and any failure is reported as an error on
 * the Editor's status line.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.Editor;

import dino.louse.DProperties;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.text.Document;
import javax.swing.text.Element;

public class GotoAction extends EditorAction {
    public GotoAction(String pszName, Image pImage) {
        super(pszName, pImage);
    }

    public void actionPerformed(ActionEvent evt) {
        final Editor pDlg = getEditor(evt);
        if (pDlg == null) {
            return;
        }

        try {
            String pIn = JOptionPane.showInputDialog(pDlg,
                                                     DProperties.getLangString("lblGoto"),
                                                     DProperties.getLangString("dlgEdGoto"),
                                                     JOptionPane.QUESTION_MESSAGE);
            if ((pIn == null) || "".equals(pIn.trim())) {
                return;
            }
            int           lineno = Integer.parseInt(pIn);
            Document      pDoc    = pDlg.text_area_.getDocument();
            // Input is 1-based and root elements are 0-based, so entering 12 selects element 11,
            // the twelfth line. Text that is not a valid line number fails while parsing or while
            // locating the element, and ends in the catch.
            Element       pElem   = pDoc.getDefaultRootElement().getElement(lineno - 1);
            pDlg.text_area_.setCaretPosition(pElem.getStartOffset());
            pDlg.text_area_.requestFocus();
        } catch (Exception exc) {
	    pDlg.status_line_.setError(DProperties.getLangString("errGoto"));
        }
    }
}
