/*
 * Ties a DHWTitleEntryProperty to a DHWTitleEntryEditor for editing and to a DStringViewer for
 * display. The handler seeds the editor from the property's language, title and language list, and
 * registers itself as the editor's listener. Its interactionPerformed then stops or cancels
 * editing according to the event type. getEditedProperty builds a new read-only property from the
 * editor's current values, and hasChanged compares those values with a given property.
 */
package dino.mount.hwtp.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DStringViewer;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;

/**
 * DHWTitleEntryPropertyHandler
 *
 */
public class DHWTitleEntryPropertyHandler
	extends DAntPropertyHandler implements DStandardInteractListener {

	/**
	 * constructor
	 */
	public DHWTitleEntryPropertyHandler(DHWTitleEntryProperty property) {
		super(property);
	}

	/**
	 * creating an editor
	 */
	protected DAntPropertyEditor createEditor() {

		DHWTitleEntryEditor e = null;

		if (getProperty() == null) {
			// With no property, the editor starts with the first listed language, an empty title
			// and the configured language list.
			e = new DHWTitleEntryEditor(null,"",null);
		} else {
			DHWTitleEntryProperty property = (DHWTitleEntryProperty)getProperty();

			e =  new DHWTitleEntryEditor(property.getLanguage(),
				property.getTitle(), property.getLanguages());
		}

	    // Without this registration, Enter and Escape in the editor would never reach
	    // interactionPerformed.
	    e.addDStandardInteractListener (this);
	    return e;
	}

	/**
	 * creating a viewer
	 */
	protected Component createViewComponent() {
		if (getProperty() == null) {
			return new DStringViewer("");
		} else {
			DHWTitleEntryProperty property =
					(DHWTitleEntryProperty)getProperty();
			// Shows the language code and title together, e.g. "en" and "Hello" give "en : Hello".
			String content = property.getLanguage() + " : " +
					property.getTitle();

			return new DStringViewer(content);
		}
	}

	public DAntProperty getEditedProperty (DAntPropertyEditor editor) {

	    // The editor passed in must be a DHWTitleEntryEditor, or these casts throw.
	    String language = ((DHWTitleEntryEditor)editor).getLanguage();
	    String title = ((DHWTitleEntryEditor)editor).getTitle();
	    String[] languages = ((DHWTitleEntryEditor)editor).getLanguages();

	    if ((title == null)) {
		return null;
	    }

		// The name is the handler's property name, kept even after removeProperty. The
		// result is always read-only.
		return new DHWTitleEntryProperty (
			getPropertyName(),
			new String[] {language, title}, languages, 
			true);
	}


	public boolean hasChanged (DAntProperty property, DAntPropertyEditor editor) {

		DHWTitleEntryEditor	e = (DHWTitleEntryEditor)editor;

		if (property == null) {
			// With no property, any non-null title counts as a change, including the "" an
			// untouched editor returns.
			return e.getTitle() != null;
		}

		DHWTitleEntryProperty p = (DHWTitleEntryProperty)property;

		// Compares language codes as well as titles, e.g. property ("en", "Hi") against editor
		// ("ge", "Hi") reports a change.
		return (!p.getTitle().equals(e.getTitle()) ||
			   !p.getLanguage().equals(e.getLanguage()));

	}

	public void interactionPerformed(DStandardInteractionEvent e) {

		int type = e.getType();

		// types 0 and 3 confirm the edit, all others cancel it
		switch (type) {
			// Types 0 and 3 stop editing; every other type cancels it.
			case 0:
			case 3:
			{
				stopEditing(getEditor());
				break;
			}
			default:
			{
				cancelEditing(getEditor());
				break;
			}
		}

	}
}
