/*
 * Wraps an existing Swing Action so it gets the EditorAction title, mnemonic and accelerator
 * handling, and forwards every event to the wrapped action unchanged.
 */
package com.lormenix.editor.action;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class DefaultAction extends EditorAction {
    private Action pAction_;

    public DefaultAction(Action pAction, Image pImage) {
        super((String)pAction.getValue(Action.NAME), pImage);
        pAction_ = pAction;
    }

    public void actionPerformed(ActionEvent evt) {
        pAction_.actionPerformed(evt);
    }
}
