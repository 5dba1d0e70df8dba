package dino.handler.java.lang;

import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractionEvent;
import dino.awt.gui.editor.DIntegerEditor;
import dino.awt.gui.editor.DListEditor;
import dino.handler.DHandler;
import dino.handler.DInvalidValueException;
import dino.louse.DProperties;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * IntegerHandler is a companion handler for Integer.
 * It collaborates with the custom control DIntegerEditor which
 * renders an integer value and lets the user edit it.
 * To integrate this software you must use an AWT-component
 * to render a DIntegerHandler.
 *
 * @see DIntegerEditor
 * @see DListEditor
 *
 * @link aggregation
 *   @associates DStandardInteractListener
 */
public class IntegerHandler extends DHandler
	implements DStandardInteractListener {
    /**
     * the editor used for editing an Integer
     * @label collaborator
     */
    private Component editor_;

    /**
     * creates an Integer handler
     */
    public IntegerHandler() {
	super();
    }

    /**
     * creates a new handler; default- and value are set to
     * the passed argument
     */
    public IntegerHandler(Object value) {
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
			// editor_ is a DIntegerEditor or a DListEditor, depending on whether possible values
			// existed when the editor was built.
			if (editor_ instanceof DIntegerEditor) {
				((DIntegerEditor)editor_).stopEditing();
				setValue(((DIntegerEditor)editor_).getValue());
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
	// The editor is created once and cached, so later setMinimum, setMaximum or setPossibleValues
	// calls do not reach it.
	if (editor_ != null) return editor_;

	Object value = getValue();
	if ((value != null) && (! (value instanceof Integer)))
		throw new IllegalArgumentException("value (" +value.getClass().getName() +") is not of type 'java.lang.Integer'");

	Object defaultValue = getDefaultValue();
	if ((defaultValue != null) && (! (defaultValue instanceof Integer)))
		throw new IllegalArgumentException("default_value (" +defaultValue.getClass().getName() +") is not of type 'java.lang.Integer'");

	dino.handler.DListEntry possibleValues[] = getPossibleValues();
	// Only the first entry's value is type-checked; an empty array passes and leads to a
	// DListEditor.
	if ((possibleValues != null) && (possibleValues.length > 0) && (! (possibleValues[0].getValue() instanceof Integer)))
		throw new IllegalArgumentException("possible_values (" +possibleValues.getClass().getName() +") is not of type 'java.lang.Integer[]'");

	// Only this branch applies the range and registers the listener; a DListEditor's choice is
	// taken over only through an explicit stopEditing call.
	if (possibleValues == null) {
		editor_ = new DIntegerEditor((Integer) defaultValue, isRequired(), getTitle());
						
		// getMinimum and getMaximum must hold Integer values here, otherwise the cast throws
		// ClassCastException.
		if (getMinimum() != null)
			((DIntegerEditor) editor_).setMinRange((java.lang.Integer) getMinimum());
		if (getMaximum() != null)
			((DIntegerEditor) editor_).setMaxRange((java.lang.Integer) getMaximum());
		((DStandardInteractable) editor_).addDStandardInteractListener(this);
	}
	else {
		// The list editor receives the default uncast; it is only required to be an Integer or
		// null by the check above.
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
	return "new Integer(" + getValue() + ")";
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
    	JFrame frame = new JFrame("Integer Editor Test");
    	// BoxLayout is given the content pane itself because a BoxLayout may only lay out the
    	// container it was created for.
    	frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

    	IntegerHandler sh = new IntegerHandler();
	sh.setTitle("Test Name: ");
	sh.setRequired(true);
	sh.setExplanation("explanation");
	dino.handler.DListEntry ha[] = new dino.handler.DListEntry[3];
	ha[0] = new dino.handler.DListEntry("klein 1", new Integer(1));
	ha[1] = new dino.handler.DListEntry("mittel 3", new Integer(3));
	ha[2] = new dino.handler.DListEntry("gross 9", new Integer(9));
	// The default 3 is taken from the middle entry, so it is one of the offered choices.
	sh.setDefaultValue(ha[1].getValue());
	sh.setPossibleValues(ha);
	// Must come after setPossibleValues: the editor is built on this first call and cached.
	frame.getContentPane().add(sh.getCustomEditor());

    	sh = new IntegerHandler();
    	sh.setTitle("2nd Test Name: ");
    	sh.setRequired(false);
    	sh.setDefaultValue(new Integer(7));
    	sh.setExplanation("range: 1-9 default:7 optional");
    	// Range 1 to 9 with default 7 matches the explanation text; it is set before
    	// getCustomEditor reads it.
    	sh.setMinimum(new Integer(1));
    	sh.setMaximum(new Integer(9));
    	frame.getContentPane().add(sh.getCustomEditor());

    	frame.pack();
    	frame.show();
    }
}
