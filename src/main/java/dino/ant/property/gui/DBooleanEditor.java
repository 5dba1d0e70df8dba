/*
 * A check box that edits a boolean property and keeps the last accepted value. stopEditing takes
 * the current selection as that value, and cancelEditing puts the box back to it. The constructor
 * registers the box as its own key listener, so Enter and Escape reach keyPressed and become
 * interactions for the registered listeners.
 */
package dino.ant.property.gui;

import dino.ant.DAntPropertyEditor;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractableSupport;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;

/**
 * A check box for a boolean property. Not editable, it only shows the value.
 */
public class DBooleanEditor extends JCheckBox implements DAntPropertyEditor,KeyListener{
    /**
     * The value cancelEditing restores; it is set in the constructor and by each stopEditing.
     */
    private boolean valid_value_;
    private DStandardInteractableSupport interact_support_;

    public DBooleanEditor(boolean value, boolean editable){
        super();
        interact_support_=new DStandardInteractableSupport();
        valid_value_=value;
        setSelected(value);
        // With editable false the box is disabled, so the user can't toggle it.
        setEnabled(editable);
        addKeyListener(this);
    }

    public boolean getBoolean() {
        return isSelected();
    }

    public Component getEditComponent() {
        return this;
    }

    public boolean stopEditing() {
        // Any selection is accepted, so this never refuses to stop.
        valid_value_=isSelected();
        return true;
    }

    public void cancelEditing() {
        setSelected(valid_value_);
    }

    public void addDStandardInteractListener(DStandardInteractListener d) {
        interact_support_.addDStandardInteractListener(d);
    }

    // KeyListener implementation
    public void keyTyped(KeyEvent e) {}

    public void keyPressed(KeyEvent e){
        int key_code=e.getKeyCode();
        // Enter fires interaction type 0 and returns; Escape fires type 2; other keys do nothing.
        if (key_code==KeyEvent.VK_ENTER) {
            interact_support_.fireInteraction(this,0);
            return;
        }
        if (key_code==KeyEvent.VK_ESCAPE){
            interact_support_.fireInteraction(this,2);
        }
    }

    public void keyReleased(KeyEvent e) {}
}
