/*
 * Handler for HWAPILanguageString values, edited through a DHWAPILanguageStringEditor that is
 * created once on demand together with a list of default language codes. Interaction events of
 * type 0 or 3 from that editor commit the edit through stopEditing, which copies the editor's
 * value into this handler and notifies listeners.
 */
package dino.handler.com.lormenix.hwapi;

import com.lormenix.hwapi.HWAPILanguageString;

import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractionEvent;
import dino.awt.gui.editor.DHWAPILanguageStringEditor;
import dino.handler.DHandler;
import dino.handler.DInvalidValueException;
import dino.louse.DProperties;

import java.awt.Component;

import javax.swing.JOptionPane;

public class HWAPILanguageStringHandler extends DHandler implements DStandardInteractListener {
    private Component editor_;
    /**
     * Passed to the editor when it is built; starts as the English and German codes.
     */
    private String[] default_language_ = {"en", "de"};

    public HWAPILanguageStringHandler() {
        super();
    }

    public HWAPILanguageStringHandler(Object source) {
        super(source);
    }

    /**
     * Takes effect only if the editor has not been created yet, since getCustomEditor builds it
     * once and reuses it.
     */
    public void setDefaultLanguages(String[] languages) {
        default_language_ = languages;
    }

    /**
     * With no editor yet, the default value becomes the value. On a DInvalidValueException a
     * warning dialog is shown, and returning false keeps editing open with the old value still in
     * place.
     */
    public boolean stopEditing() {
        if (editor_ == null) {
            setValue(getDefaultValue());
            return true;
        }

        try {
            ((DHWAPILanguageStringEditor) editor_).stopEditing();
            setValue(((DHWAPILanguageStringEditor) editor_).getValue());
            return true;
        } catch (DInvalidValueException invalid) {
            JOptionPane.showMessageDialog(editor_, invalid.getMessage(), DProperties.getLangString("dlgWarningTitle"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    public Component getCustomEditor() {
        if (editor_ != null) {
            return editor_;
        }

        Object value = getValue();
        // Non-null values of another type are rejected with IllegalArgumentException before the
        // editor is built; only the default value seeds the editor.
        if (value != null && !(value instanceof HWAPILanguageString))
            throw new IllegalArgumentException(
                    "value (" + value.getClass().getName() + ") is not of type " +
                            "'com.lormenix.hwapi.HWAPILanguageString'");

        Object default_value = getDefaultValue();
        if (default_value != null && !(default_value instanceof HWAPILanguageString))
            throw new IllegalArgumentException(
                    "default_value (" + default_value.getClass().getName() + ") " +
                            "is not of type 'com.lormenix.hwapi.HWAPILanguageString'");

        editor_ = new DHWAPILanguageStringEditor(
                (HWAPILanguageString) default_value,
                isRequired(),
                getTitle(),
                default_language_
        );
        ((DStandardInteractable) editor_).addDStandardInteractListener(this);
        return editor_;
    }

    public String getJavaInitializationString() {
        return "new HWAPILanguageString(" + getValue() + ")";
    }

    /**
     * Returns early for every type except 0 and 3. For example, type 2 returns, while type 0 skips
     * all the tests and commits.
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
