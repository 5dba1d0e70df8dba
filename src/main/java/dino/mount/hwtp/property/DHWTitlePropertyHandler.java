/*
 * Ties a DHWTitleProperty to a DHWTitleEditor for editing and to a DHWTitleViewer that shows the
 * default title. The editor receives a copy of the title map and reports Enter and Escape to this
 * handler. getEditedProperty flattens the editor's map into "language:title" strings and parses
 * them into a new read-only property. hasChanged compares the editor's map with a property's map
 * entry by entry.
 */
package dino.mount.hwtp.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;
import dino.util.DStringComparator;

import java.awt.Component;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * DHWTitlePropertyHandler
 *
 */
public class DHWTitlePropertyHandler
	extends DAntPropertyHandler implements DStandardInteractListener {

	/**
	 * constructor
	 */
	public DHWTitlePropertyHandler(DHWTitleProperty property) {
		super(property);
	}

	/**
	 * creating an editor
	 */
	protected DAntPropertyEditor createEditor() {

		DHWTitleEditor e = null;

		if (getProperty() == null) {
			// With no property, the editor starts from an empty map that uses the same comparator
			// as the property's map.
			e = new DHWTitleEditor(new TreeMap(
					DStringComparator.getComparator()));
		} else {
			DHWTitleProperty property = (DHWTitleProperty)getProperty();
			// getTitleMap returns a copy, so edits in the editor leave the property unchanged
			// until a new one is built.
			e =  new DHWTitleEditor(property.getTitleMap());
		}

	    e.addDStandardInteractListener (this);
	    return e;
	}

	/**
	 * creating a viewer
	 */
	protected Component createViewComponent() {
		if (getProperty() == null) {
			return new DHWTitleViewer("");
		} else {
			DHWTitleProperty property = (DHWTitleProperty)getProperty();
			return new DHWTitleViewer(property.getDefaultTitle());
		}
	}

	public DAntProperty getEditedProperty (DAntPropertyEditor editor) {

	    Map new_titles = ((DHWTitleEditor)editor).getTitles();

		String[] titles = new String[new_titles.size()];

		int index = 0;
		Iterator iterator = new_titles.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry e = (Map.Entry)iterator.next();
			String key = (String)e.getKey();
			String content = (String)e.getValue();
			// Each entry becomes "key:content" for the property constructor to split again, e.g.
			// en to Hi gives "en:Hi". An empty key would give ":Hi", which the constructor stores
			// under its default language.
			titles[index++] = key + ":" + content;
		}

		// An editor with no titles gives null rather than an empty property.
		if (index <= 0)
	    	return null;

		// With a null mounter, the new property uses "en" as default language and {"en", "ge"} as
		// its languages.
		return new DHWTitleProperty (
			getPropertyName(),
			titles,
			true,
			null);
	}


	public boolean hasChanged (DAntProperty property, DAntPropertyEditor editor) {

		Map new_titles = ((DHWTitleEditor)editor).getTitles();

	    if (property == null) {
			// With no property, any title at all counts as a change.
			return (new_titles.size() > 0);
		}

		Map old_titles = ((DHWTitleProperty)property).getTitleMap();

		// Sizes must match first; then each new key must be present in the old copy with an equal
		// title. Removing entries only affects that copy.
		if (new_titles.size() != old_titles.size())
			return true;

		Iterator iterator = new_titles.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry e = (Map.Entry)iterator.next();
			String key = (String)e.getKey();
			String new_content = (String)e.getValue();
			Object old_content;

			if ((old_content = old_titles.remove(key)) == null)
				return true;

			if (!old_content.equals(new_content))
				return true;

		}

		return false;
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
