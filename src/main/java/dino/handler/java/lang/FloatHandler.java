package dino.handler.java.lang;

import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractionEvent;
import dino.awt.gui.editor.DFloatEditor;
import dino.awt.gui.editor.DListEditor;
import dino.handler.DHandler;
import dino.handler.DInvalidValueException;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * FloatHandler is a companion handler for Float.
 * It collaborates with the custom control DFloatEditor which
 * renders a float value and lets the user edit it.
 * To integrate this software you must use an AWT-component
 * to render a DFloat.
 *
 * @see DStandardInteractable
 * @see DListEditor
 *
 * @link aggregation
 *   @associates DStandardInteractListener
 */
public class FloatHandler extends DHandler
	implements DStandardInteractListener {
    /**
     * the editor used for editing a Float
     * @label collaborator
     */
    private Component editor_;

    /**
     * creates a Float handler
     */
    public FloatHandler() {
	super();
    }

    /**
     * creates a new handler; default- and value are set to
     * the passed argument
     */
    public FloatHandler(Object value) {
	super(value);
    }

    /**
     * Ends an editing session of the custom control.
     *
     * @return false (after showing a warning) if not all relevant fields
     *         are filled correctly.
     */
    public boolean stopEditing()  {
	if (editor_ == null) {
		setValue(getDefaultValue());
		return true;
	}
	else {
		try {
			// editor_ is a DFloatEditor or a DListEditor, depending on whether possible values
			// existed when the editor was built.
			if (editor_ instanceof DFloatEditor) {
				((DFloatEditor)editor_).stopEditing();
				setValue(((DFloatEditor)editor_).getValue());
			}
			else {
				((DListEditor)editor_).stopEditing();
				setValue(((DListEditor)editor_).getValue());
			}
			return true;
                } catch (DInvalidValueException ex)  {
			// The warning is parented to the editor; returning false leaves the handler's previous
			// value in place.
			JOptionPane.showMessageDialog(editor_, ex.getMessage(), DProperties.getLangString("dlgWarningTitle") , JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
    }
    /**
     * returns the custom editor (AWT-Component) in case there is one.
     */
    public Component getCustomEditor() {
	// The editor is created once and cached, so minimum, maximum or list changes made afterwards
	// are ignored.
	if (editor_ != null) return editor_;

	Object value = getValue();
	if ((value != null) && (! (value instanceof Float)))
		throw new IllegalArgumentException("value (" +value.getClass().getName() +") is not of type 'java.lang.Float'");

	Object defaultValue = getDefaultValue();
	if ((defaultValue != null) && (! (defaultValue instanceof Float)))
		throw new IllegalArgumentException("default_value (" +defaultValue.getClass().getName() +") is not of type 'java.lang.Float'");

	dino.handler.DListEntry possibleValues[] = getPossibleValues();
	// Only the first entry's value is type-checked; an empty array passes and leads to a
	// DListEditor.
	if ((possibleValues != null) && (possibleValues.length > 0) && (! (possibleValues[0].getValue() instanceof Float)))
		throw new IllegalArgumentException("possible_values (" +possibleValues.getClass().getName() +") is not of type 'java.lang.Float'");

	// Minimum and maximum are applied only in this branch; a list editor does not receive them.
	if (possibleValues == null) {
		editor_ = new DFloatEditor((Float) defaultValue, isRequired(),
									getTitle());
		// getMinimum and getMaximum must hold Float values here, otherwise the cast throws
		// ClassCastException.
		if (getMinimum() != null)
			((DFloatEditor) editor_).setMinRange( (Float) getMinimum());
		if (getMaximum() != null)
			((DFloatEditor) editor_).setMaxRange( (Float) getMaximum());
		((DStandardInteractable) editor_).addDStandardInteractListener(this);
	}
	else {
		// The list editor receives the default uncast; it is only required to be a Float or null
		// by the check above.
		if (possibleValues instanceof dino.handler.DListEntry[])
			editor_ = new DListEditor(possibleValues, getDefaultValue(),
				       isRequired(), getTitle());
		else
			throw new IllegalArgumentException("possible_values (" +possibleValues.getClass().getName() +") are not of type DListEntry[]");
	}
	return editor_;
    }
    /**
     * returns a programming language String to be included in another
     * program (e.g. during code generation) to initialize this bean
     *
     * @return Java code for initializing this bean
     */
    public String getJavaInitializationString() {
	return "new Float(" + getValue() + ")";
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

    /**
     * Test-Method
     */
    public static void main(String[] args) {
    	JFrame frame = new JFrame("Float Editor Test");
    	frame.getContentPane().setLayout(new BorderLayout());

	Container body = new JPanel();
	body.setLayout(new BoxLayout(body, BoxLayout.Y_AXIS));
    	FloatHandler sh = new FloatHandler();
	sh.setTitle("Test Name: ");
	sh.setRequired(false);
	dino.handler.DListEntry ha[] = new dino.handler.DListEntry[3];
	ha[0] = new dino.handler.DListEntry("klein 1.7", new Float(1.7));
	ha[1] = new dino.handler.DListEntry("mittel 3.1", new Float(3.1));
	ha[2] = new dino.handler.DListEntry("gross 9.9", new Float(9.9));
	sh.setDefaultValue(ha[1].getValue());
	sh.setPossibleValues(ha);
	sh.setExplanation("explanation");
	// Prints the handler's toString before its editor exists.
	System.err.println("handler="+sh);
	body.add(sh.getCustomEditor());

	sh = new FloatHandler();
	sh.setTitle("2nd Test Name: ");
	sh.setRequired(true);
	// The default -7.93 lies below the minimum 1.1 set next, so the editor starts with a value
	// outside its range.
	sh.setDefaultValue(new Float(-7.93));
	sh.setExplanation("explanation 2");
	// The range must be set before getCustomEditor, which reads it only when it builds the editor.
	sh.setMinimum(new Float(1.1));
	sh.setMaximum(new Float(9.9));
	body.add(sh.getCustomEditor());

    	frame.getContentPane().add(body, "North");
    	frame.pack();
    	frame.show();
    }
}
