package dino.handler.com.lormenix.hwdcapi;

import com.lormenix.hwdcapi.HWDCAPIPointer;

import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractionEvent;
import dino.awt.gui.editor.DHWDCAPIPointerEditor;
import dino.handler.DHandler;
import dino.handler.DInvalidValueException;
import dino.louse.DProperties;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * HWDCAPIPointerHandler is a companion handler for HWDCAPIPointer.
 * It collaborates with the custom control DHWDCAPIPointerEditor which
 * renders a HWDCAPIPointer and lets the user edit it.
 *
 * @see DStandardInteractable
 *
 * @link aggregation
 *   @associates DStandardInteractListener
 */
public class HWDCAPIPointerHandler extends DHandler
	implements DStandardInteractListener {
    /**
     * the editor used for editing a HWDCAPIPointer
     * @label collaborator
     */
    private Component editor_;

    /**
     * creates a HWDCAPIPointer handler
     */
    public HWDCAPIPointerHandler() {
	super();
    }

    /**
     * creates a new handler; default- and value are set to
     * the passed argument
     */
    public HWDCAPIPointerHandler(Object value) {
	super(value);
    }

    /**
     * Ends an editing session of the custom control.
     *
     * @return false (after showing a warning) if not all relevant fields
     *         are filled correctly.
     */
    public boolean stopEditing()  {
	// Without an editor there is nothing to read, so the value falls back to the default and the
	// session always counts as ended.
	if (editor_ == null) {
		setValue(getDefaultValue());
		return true;
	}
	else {
		try {
			((DHWDCAPIPointerEditor)editor_).stopEditing();
			// The value is taken over only after the editor's stopEditing returned normally; on
			// DInvalidValueException the handler keeps its previous value.
			setValue(((DHWDCAPIPointerEditor)editor_).getValue());
			return true;
                } catch (DInvalidValueException ex)  {
			// The warning is parented to the editor component, and returning false lets the caller
			// keep the session open.
			JOptionPane.showMessageDialog(editor_, ex.getMessage(), DProperties.getLangString("dlgWarningTitle") , JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
    }
    /**
     * returns the custom editor (AWT-Component) in case there is one.
     */
    public Component getCustomEditor() {
	// The editor is built once and then reused, so later changes to default, title, required flag
	// or persistence do not reach it.
	if (editor_ != null) return editor_;

	// The current value is only type-checked here; the editor is seeded from the default value.
	Object value = getValue();
	if ((value != null) && (! (value instanceof HWDCAPIPointer)))
		throw new IllegalArgumentException("value (" +value.getClass().getName() +") is not of type 'com.lormenix.hwdcapi.HWDCAPIPointer'");

	Object defaultValue = getDefaultValue();
	if ((defaultValue != null) && (! (defaultValue instanceof HWDCAPIPointer)))
		throw new IllegalArgumentException("default_value (" +defaultValue.getClass().getName() +") is not of type 'com.lormenix.hwdcapi.HWDCAPIPointer'");

	// Registering as listener lets interactionPerformed call stopEditing, so qualifying
	// interactions commit the editor's value.
	editor_ = new DHWDCAPIPointerEditor((HWDCAPIPointer) defaultValue, isRequired(),
		       getTitle(), getPersistence());
        ((DStandardInteractable) editor_).addDStandardInteractListener(this);
	return editor_;
    }
    /**
     * returns a programming language String to be included in another
     * program (e.g. during code generation) to initialize this bean
     *
     * @return Java code for initializing this bean
     */
    public String getJavaInitializationString() {
	// The value is inserted through its string form; a null value yields "new
	// HWDCAPIPointer(null)".
	return "new HWDCAPIPointer(" + getValue() + ")";
    }

    /**
     * Called when the user performs an interaction with control.
     */
    public void interactionPerformed(DStandardInteractionEvent event) {
	int interactionType = event.getType();
	if ((interactionType == 0) ||
		(interactionType == 0) ||
		(interactionType == 3)) {
		stopEditing();
	}
    }

}
