package dino.handler.java.lang;

import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractionEvent;
import dino.awt.gui.editor.DBooleanEditor;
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
 * BooleanHandler is a companion handler for Boolean.
 * It collaborates with the custom control DBooleanEditor which
 * renders a boolean value and lets the user edit it.
 * To integrate this software you must use an AWT-component
 * to render a DBooleanHandler.
 *
 * @see DStandardInteractable
 * @see DListEditor
 *
 * @link aggregation
 *   @associates DStandardInteractListener
 */
public class BooleanHandler extends DHandler
	implements DStandardInteractListener {
    /**
     * the editor used for editing a Boolean
     * @label collaborator
     */
    private Component editor_;

    /**
     * creates a Boolean handler
     */
    public BooleanHandler() {
	super();
    }

    /**
     * creates a new handler; default- and value are set to
     * the passed argument
     */
    public BooleanHandler(Object value) {
	super(value);
    }

    /**
     * Ends an editing session of the custom control.
     *
     * @return false (after showing a warning) if not all relevant fields
     *         are filled correctly.
     */
    public boolean stopEditing()  {
	// Without an editor there is nothing to read, so the default becomes the value and the session
	// always counts as ended.
	if (editor_ == null) {
		setValue(getDefaultValue());
		return true;
	}
	else {
		try {
			// editor_ is a DBooleanEditor or a DListEditor, depending on whether possible values
			// existed when getCustomEditor first ran.
			if (editor_ instanceof DBooleanEditor) {
				((DBooleanEditor)editor_).stopEditing();
				setValue(((DBooleanEditor)editor_).getValue());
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
	if ((value != null) && (! (value instanceof Boolean)))
		throw new IllegalArgumentException("value (" +value.getClass().getName() +") is not of type 'java.lang.Boolean'");

	Object defaultValue = getDefaultValue();
	if ((defaultValue != null) && (! (defaultValue instanceof Boolean)))
		throw new IllegalArgumentException("default_value (" +defaultValue.getClass().getName() +") is not of type 'java.lang.Boolean'");

	// Only the first entry's value is type-checked; an empty array passes and leads to a
	// DListEditor.
	dino.handler.DListEntry possibleValues[] = getPossibleValues();
	if ((possibleValues != null) && (possibleValues.length > 0) && (! (possibleValues[0].getValue() instanceof Boolean)))
		throw new  IllegalArgumentException("possible_values (" +possibleValues.getClass().getName() +") is not of type 'java.lang.Boolean[]'");

	// Only the free boolean editor is registered as interaction source, so a DListEditor's choice
	// is taken over only through an explicit stopEditing call.
	if (possibleValues == null) {
		editor_ = new DBooleanEditor((Boolean) defaultValue, isRequired(),
			       getTitle());
		((DStandardInteractable) editor_).addDStandardInteractListener(this);
	}
	else {
		// The list editor receives the default uncast; it is only required to be a Boolean or null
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
	return "new Boolean(" + getValue() + ")";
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
    	// Builds two handlers: a list of three entries, and a free boolean editor defaulting to
    	// false.
    	JFrame frame = new JFrame("Boolean Editor Test");
    	frame.getContentPane().setLayout(new BorderLayout());

	Container body = new JPanel();
	body.setLayout(new BoxLayout(body, BoxLayout.Y_AXIS));

    	BooleanHandler bh = new BooleanHandler();
	bh.setTitle("Was ist hier richtig? ");
	bh.setRequired(true);
	bh.setExplanation("Waehlen Sie eine richtige Antwort aus!");
	dino.handler.DListEntry ha[] = new dino.handler.DListEntry[3];
	ha[0] = new dino.handler.DListEntry("Schweiz liegt in Afrika", new Boolean(false));
	ha[1] = new dino.handler.DListEntry("Alaska liegt in USA", new Boolean(true));
	ha[2] = new dino.handler.DListEntry("Mallorca liegt in Deutschland", new Boolean(false));
	// The default is taken from an entry's value, so it is one of the offered choices.
	bh.setDefaultValue(ha[2].getValue());
	bh.setPossibleValues(ha);
	// Must come after setPossibleValues: the editor is built on this first call and cached.
	body.add(bh.getCustomEditor());

	// No possible values are set, so this handler gets a DBooleanEditor.
	bh = new BooleanHandler();
	bh.setTitle("2nd Test Name: ");
	bh.setRequired(false);
	bh.setDefaultValue(new Boolean(false));
	bh.setExplanation("explanation 2");
	body.add(bh.getCustomEditor());

    	// "North" keeps the panel at its preferred height at the top of the BorderLayout.
    	frame.getContentPane().add(body, "North");
    	frame.pack();
    	frame.show();
    }
}
