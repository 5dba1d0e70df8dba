/*
 * Binds Tab to re-indenting through the buffer's editing mode. When nothing is selected, the
 * mode's indentLine receives the caret offset and the Tab character; when there is a selection,
 * the action does nothing.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.Buffer;
import com.lormenix.editor.DoubleKeyStroke;
import com.lormenix.editor.Editor;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class IndentTabAction extends EditorAction {
    public IndentTabAction(String pszName, Image pImage) {
        super(pszName, pImage);
    }    
    
    /**
     * The accelerator is fixed to plain Tab rather than read from properties, so setAcceleratorKey
     * does not change what these two getters report.
     */
    public String getAcceleratorString() {
	return "TAB";
    }

    public DoubleKeyStroke getAcceleratorKey() {
	return new DoubleKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0),
				   null);
    }

    public void actionPerformed(ActionEvent event) {
        final Editor pDlg = getEditor(event);
        if (pDlg == null) {
            return;
        }
	
	// The text area's document must be a Buffer, because the cast fails otherwise.
	Buffer       pBuffer    = (Buffer)pDlg.text_area_.getDocument();
	int          caret[]    = new int[1];
	caret[0] = pDlg.text_area_.getSelectionStart();
	if (caret[0] == pDlg.text_area_.getSelectionEnd()) {
		pBuffer.getMode().indentLine(pDlg.text_area_, caret[0], 
			(char)KeyEvent.VK_TAB);
	}
    }
}
