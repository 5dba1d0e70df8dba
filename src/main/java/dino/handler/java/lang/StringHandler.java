package dino.handler.java.lang;

import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractionEvent;
import dino.awt.gui.editor.DListEditor;
import dino.awt.gui.editor.DStringEditor;
import dino.handler.DHandler;
import dino.handler.DInvalidValueException;
import dino.louse.DProperties;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * StringHandler is a companion handler for String.
 * It collaborates with the custom control DStringEditor which
 * renders a String and lets the user edit it.
 * To integrate this software you must use an AWT-component
 * to render a DString.
 *
 * @see DStandardInteractable
 * @see DListEditor
 *
 * @link aggregation
 *   @associates DStandardInteractListener
 */
public class StringHandler extends DHandler
	implements DStandardInteractListener {
    /**
     * the editor used for editing a String
     * @label collaborator
     */
    private Component editor_;

    /**
     * creates a String handler
     */
    public StringHandler() {
	super();
    }

    /**
     * creates a new handler; default- and value are set to
     * the passed argument
     */
    public StringHandler(Object value) {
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
			// editor_ is a DStringEditor or a DListEditor, depending on whether possible values
			// existed when the editor was built.
			if (editor_ instanceof DStringEditor) {
				((DStringEditor)editor_).stopEditing();
				setValue(((DStringEditor)editor_).getValue());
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
	// The editor is created once and cached, so settings changed afterwards are not seen by it.
	if (editor_ != null) return editor_;

	Object value = getValue();
	if ((value != null) && (! (value instanceof String)))
		throw new IllegalArgumentException("value (" +value.getClass().getName() +") is not of type 'java.lang.String'");

	Object defaultValue = getDefaultValue();
	if ((defaultValue != null) && (! (defaultValue instanceof String)))
		throw new IllegalArgumentException("default_value (" +defaultValue.getClass().getName() +") is not of type 'java.lang.String'");

	dino.handler.DListEntry possibleValues[] = getPossibleValues();
	// Only the first entry's value is type-checked; an empty array passes and leads to a
	// DListEditor.
	if ((possibleValues != null) && (possibleValues.length > 0) && (! (possibleValues[0].getValue() instanceof String)))
		throw new  IllegalArgumentException("possible_values (" +possibleValues.getClass().getName() +") is not of type 'java.lang.String[]'");

	// Only the free string editor is registered as interaction source, so a DListEditor's choice
	// is taken over only through an explicit stopEditing call.
	if (possibleValues == null) {
		editor_ = new DStringEditor((String) defaultValue, isRequired(),
			       getTitle());
		((DStandardInteractable) editor_).addDStandardInteractListener(this);
	}
	else {
		// The list editor receives the default uncast; it is only required to be a String or null
		// by the check above.
		if (possibleValues instanceof dino.handler.DListEntry[])
			editor_ = new DListEditor(getPossibleValues(), getDefaultValue(),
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
	return "new String(\"" + getValue() + "\")";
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
        JFrame frame = new JFrame("String Editor Test");
        frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

        StringHandler sh = new StringHandler();
        sh.setTitle("Test Name: ");
        sh.setRequired(true);
		sh.setExplanation("explanation");
        dino.handler.DListEntry ha[] = new dino.handler.DListEntry[3];
        // Entries are given null titles, which DListEntry accepts; only the values carry text.
        ha[0] = new dino.handler.DListEntry(null, new String("flocky"));
        ha[1] = new dino.handler.DListEntry(null, new String("mausi"));
        ha[2] = new dino.handler.DListEntry(null, new String("wuzzi"));
        sh.setDefaultValue(ha[1].getValue());
        sh.setPossibleValues(ha);
        frame.getContentPane().add(sh.getCustomEditor());

        sh = new StringHandler();
        sh.setTitle("2nd Test Name: ");
        sh.setRequired(false);
        // No possible values are set, so this handler gets a DStringEditor seeded with this
        // default.
        sh.setDefaultValue("flocky 2");
        sh.setExplanation("explanation 2");
        frame.getContentPane().add(sh.getCustomEditor());

        frame.pack();
        frame.show();
    }
}
