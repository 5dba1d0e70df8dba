/*
 * Handler for HWAPIContent values that edits them through a DHWAPIContentEditor. The editor is
 * built once, on the first getCustomEditor call, and this handler subscribes to its interaction
 * events. Some of those events commit the edit via stopEditing, which copies the editor's value
 * into the handler and fires a Value change.
 */
package dino.handler.com.lormenix.hwapi;

import com.lormenix.hwapi.HWAPIContent;

import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractionEvent;
import dino.awt.gui.editor.DHWAPIContentEditor;
import dino.handler.DHandler;
import dino.handler.DInvalidValueException;
import dino.louse.DProperties;

import java.awt.Component;

import javax.swing.JOptionPane;

public class HWAPIContentHandler extends DHandler implements DStandardInteractListener {
    private Component editor_;

    public HWAPIContentHandler() {
        super();
    }

    public HWAPIContentHandler(Object source) {
        super(source);
    }

    /**
     * With no editor, the default value is committed. An invalid entry shows a warning dialog with
     * a localized title and returns false, leaving the handler's value unchanged.
     */
    public boolean stopEditing() {
        if (editor_ == null) {
            setValue(getDefaultValue());
            return true;
        }

        try {
            ((DHWAPIContentEditor) editor_).stopEditing();
            setValue(((DHWAPIContentEditor) editor_).getValue());
            return true;
        } catch (DInvalidValueException invalid) {
            JOptionPane.showMessageDialog(editor_, invalid.getMessage(), DProperties.getLangString("dlgWarningTitle"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    /**
     * The value and the default must each be null or an HWAPIContent, otherwise
     * IllegalArgumentException is thrown. The editor starts from the default value, not the
     * current one.
     */
    public Component getCustomEditor() {
        if (editor_ != null) {
            return editor_;
        }

        Object value = getValue();
        if (value != null && !(value instanceof HWAPIContent)) {
            throw new IllegalArgumentException(
                    "value (" + value.getClass().getName() + ") is not of " +
                            "type 'com.lormenix.hwapi.HWAPIContent'");
        }

        Object default_value = getDefaultValue();
        if (default_value != null && !(default_value instanceof HWAPIContent)) {
            throw new IllegalArgumentException(
                    "default_value (" + default_value.getClass().getName() + ") " +
                            "is not of type 'com.lormenix.hwapi.HWAPIContent'");
        }

        getPossibleValues();
        editor_ = new DHWAPIContentEditor(
                (HWAPIContent) default_value,
                isRequired(),
                getTitle()
        );
        ((DStandardInteractable) editor_).addDStandardInteractListener(this);
        return editor_;
    }

    /**
     * Embeds the value's string form, so a null value gives new HWAPIContent(null).
     */
    public String getJavaInitializationString() {
        return "new HWAPIContent(" + getValue() + ")";
    }

    /**
     * The nested tests reduce to: commit on type 0 or 3 and ignore every other type. For example,
     * type 3 passes both outer checks, fails the inner one and reaches stopEditing.
     */
    public void interactionPerformed(DStandardInteractionEvent event) {
        int type = event.getType();
        if (type != 0) {
            if (type != 0) {
                if (type != 3) {
                    return;
                }
            }
        }
        stopEditing();
    }
}
