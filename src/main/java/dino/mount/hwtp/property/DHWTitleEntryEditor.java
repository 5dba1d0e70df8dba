/*
 * A Swing panel for editing one title in one language: a combo box of language display names sits
 * left of a title text field. The combo lists the names that DHWUtilities gives for the language
 * codes, and getLanguage maps the selected index back into the code array, so both arrays must be
 * in the same order. Enter and Escape in the title field are passed as interaction types 0 and 2
 * to the support object. The handler registered there treats 0 as confirm and other types as
 * cancel.
 */
package dino.mount.hwtp.property;

import dino.ant.DAntPropertyEditor;
import dino.ant.service.DInteractable;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractableSupport;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * DHWTitleEntryEditor
 * 
 */
public class DHWTitleEntryEditor extends JPanel 
					implements DAntPropertyEditor, DInteractable,
								KeyListener {

	private DStandardInteractableSupport 	interact_support_;

	private JTextField title_field_;
	private JComboBox  language_selector_;
	private String[]   all_selectable_languages_;

	public DHWTitleEntryEditor (String language, String title, String[] languages) {

		all_selectable_languages_ = languages;
		// A null or empty list is replaced by the "application.hwlanguage.supported" setting from
		// DProperties, with {"en", "ge"} passed as the fallback. This keeps the combo and
		// getLanguage working on a non-empty array.
		if ((all_selectable_languages_ == null)
		    ||(all_selectable_languages_.length==0))
				all_selectable_languages_ = DProperties.
					getStrings("application.hwlanguage.supported",
						new String[] {"en", "ge"});


		String[] pretty_languages = 
			DHWUtilities.getLanguageNames(all_selectable_languages_); 

		language_selector_ = new JComboBox(pretty_languages);
		// A Swing combo built from an array starts at index 0, and a non-editable combo ignores
		// setSelectedItem for a name it does not list, so an unknown language leaves the first
		// entry selected.
		if (language != null)
			language_selector_.setSelectedItem(
				DHWUtilities.getLanguageName(language));
		else
			language_selector_.setSelectedIndex(0);

		// A null title becomes "", so the field starts empty rather than failing.
		if (title == null)
			title = "";

		title_field_ = new JTextField(title);
		// Only the title field gets this listener, so Enter and Escape take effect only while it
		// has focus.
		title_field_.addKeyListener(this);

		setLayout(new BorderLayout());

		add(language_selector_, BorderLayout.WEST);
		add(title_field_, BorderLayout.CENTER);

		// Listeners can only be added after construction, through addDStandardInteractListener.
		interact_support_ = new DStandardInteractableSupport();

	}

	public Component getEditComponent() {
		return this;
	}

	/**
	 * Confirming never rejects the input, and cancelling has nothing to undo, because the getters
	 * read the widgets on demand.
	 */
	public boolean stopEditing() {
		return true;
	}

	public void cancelEditing() {
	}

	public String getLanguage() {
		return all_selectable_languages_[
			language_selector_.getSelectedIndex()];
	}

	public String getTitle() {
		return title_field_.getText();
	}

	/**
	 * Returns the same array the editor holds, either the one passed in or the configured list.
	 */
	public String[] getLanguages() {
		return all_selectable_languages_;
	}
		

	/**
     * registers an  DStandardInteractListener object
     *
     * @param listener the listener to be notified
     *
     */
 	public void addDStandardInteractListener (DStandardInteractListener listener) {
		interact_support_.addDStandardInteractListener(listener);
	}


    /**
     * removes a  DStandardInteractListener object
     *
     * @param listener the listener to be removed from
     *			notification
     *
     */
 	public void removeDStandardInteractListener (DStandardInteractListener listener) {
		interact_support_.removeDStandardInteractListener(listener);
	}

    /**
     * interact method as of DInteractable
     *
     * @param interaction_type the type of interaction
     * @param interaction_data data associated to the interaction
     *
     */
 	public boolean interact (
			int   interaction_type,
			Object	  interaction_data) {

		// interaction types 3 and 0 confirm the edit, all others cancel it
		if ((interaction_type == 3)||
			(interaction_type == 0))
			return stopEditing();

		// A cancel still reports success by returning true.
		cancelEditing();
		return true;
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {

        int key_code = e.getKeyCode();

        // enter confirms the edit
        if (key_code == KeyEvent.VK_ENTER) {
			// Type 0 is one of the two types the handler's interactionPerformed treats as confirm.
			interact_support_.fireInteraction(
					this,
                    0);
			return;
		}

        // escape cancels the edit
        if (key_code == KeyEvent.VK_ESCAPE) {
			// Type 2 falls to the handler's default branch, which cancels the edit.
			interact_support_.fireInteraction(
					this,
                    2);
			return;
		}

	}

	public void keyReleased(KeyEvent e) {
	}

	public void requestFocus()
	{
		// Focus goes straight to the title field, so typing starts there and the key listener is
		// active.
		title_field_.requestFocus();
	}
}
