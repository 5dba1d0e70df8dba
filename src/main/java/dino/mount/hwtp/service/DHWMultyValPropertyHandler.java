package dino.mount.hwtp.service;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.DStringArrayProperty;
import dino.ant.property.DStringProperty;
import dino.ant.property.DStringPropertyHandler;
import dino.ant.property.gui.DStringEditor;
import dino.mount.hwtp.property.DHWParameterArrayProperty;
import dino.mount.hwtp.property.DHWParameterProperty;
import dino.mount.hwtp.property.DHWParameterPropertyHandler;
import dino.mount.hwtp.property.DHWTitleEntryProperty;
import dino.mount.hwtp.property.DHWTitleEntryPropertyHandler;
import dino.mount.hwtp.property.DHWTitleProperty;
import dino.util.DStringComparator;

import java.awt.Component;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Editor for a multi-valued property. It keeps one child handler per value and rebuilds the whole
 * property from them. Child order gives the value order.
 */
public class DHWMultyValPropertyHandler
extends DAntPropertyHandler {

	/** the vector of all child property handlers */
	private Vector all_propertie_handlers_;

	/**
	 * creates the handler for the specified property
	 */
	public DHWMultyValPropertyHandler(DAntProperty property) {
		// getEditComponent runs before the vector is created, so createEditor must not touch
		// all_propertie_handlers_; it is still null then.
		super(property);
		
		// create edit component
		getEditComponent();
		all_propertie_handlers_ = new Vector();
	}
	
	/**
	 * creates an empty string editor
	 */
	protected DAntPropertyEditor createEditor() {
			return new DStringEditor("");
	}
	
	/**
	 * no view component
	 */
	protected Component createViewComponent() {
		return null;
	}
	
	/**
	 * returns the property
	 */
	public DAntProperty getEditedProperty(DAntPropertyEditor context) {
		// get all childs
	if (getProperty() instanceof DHWParameterArrayProperty) {
		// This branch must precede the DStringArrayProperty one. A parameter array is also a
		// string array, as hasChanged shows, and would otherwise be rebuilt as a plain string
		// array.
		Object[] handlers = all_propertie_handlers_.toArray();
		// write into array
		Vector v = new Vector();
		for (int i=0; i<handlers.length; ++i) {
			DHWParameterProperty p = (DHWParameterProperty)
			  ((DHWParameterPropertyHandler)handlers[i]).
			  getEditedProperty();
			// Children returning null are dropped, so the result may hold fewer values than there
			// are handlers.
			if (p != null) v.add(p.getString());
		}
		String[] params = new String[v.size()];
		v.toArray(params);
		return new DHWParameterArrayProperty(getProperty().getName(),
		  params, true);
	} else
	if (getProperty() instanceof DStringArrayProperty) {
		// get all childs
		Object[] handlers = all_propertie_handlers_.toArray();
		// write into array
		Vector v = new Vector();
		for (int i=0; i<handlers.length; ++i) {
			DStringProperty p = (DStringProperty)
			  ((DStringPropertyHandler)handlers[i]).
			  getEditedProperty();
			if (p != null) v.add(p.getString());
		}
		String[] arr = new String[v.size()];
		v.toArray(arr);
		return new DStringArrayProperty(getProperty().getName(),
		  arr, true);
	} else
	if (getProperty() instanceof DHWTitleProperty) {
		// get all childs
		Object[] handlers = all_propertie_handlers_.toArray();
		// write into array
		Vector v = new Vector();
		for (int i=0; i<handlers.length; ++i) {
			DHWTitleEntryProperty p = (DHWTitleEntryProperty)
			  ((DHWTitleEntryPropertyHandler)handlers[i]).
			  getEditedProperty();
			// Each title entry is joined as language:title, e.g. "en" and "Home" become "en:Home".
			if (p != null) v.add(p.getLanguage()+":"+p.getTitle());
		}
		String[] arr = new String[v.size()];
		v.toArray(arr);
		return new DHWTitleProperty(getProperty().getName(),
		  arr, true, null);
	} else
		throw new IllegalArgumentException("property is not supported: "+
		  getProperty());
	}
	
	/** returns true if any of the properties has been changed */
	public boolean hasChanged(DAntProperty property, DAntPropertyEditor e) {
		// The original values go into a set using DStringComparator. Each edited value must remove
		// a distinct entry, so a value given twice finds it already gone and counts as a change.
		if (getProperty() instanceof DStringArrayProperty) {
			String[] props = ((DStringArrayProperty)getProperty()).
			  getStrings();
			Object[] handlers = all_propertie_handlers_.toArray();
			// changed if not same length
			if (props.length != handlers.length) return true;
	
			// create set of all keys
			Set set = new TreeSet(DStringComparator.getComparator());
			for (int i=0; i<props.length; ++i) {
				set.add(props[i]);
			}
			if (getProperty() instanceof DHWParameterArrayProperty) {
			// changed if a value is missing or unknown
				for (int i=0; i<handlers.length; ++i) {
				// get next
					DHWParameterProperty p = (DHWParameterProperty)
					  ((DHWParameterPropertyHandler)handlers[i]).
					  getEditedProperty();
					if (p != null) {
						if (!set.remove(p.getString()))
							return true;
					} else return true;
				}
			} else {
			// changed if a value is missing or unknown
				for (int i=0; i<handlers.length; ++i) {
				// get next
					DStringProperty p = (DStringProperty)
					  ((DStringPropertyHandler)handlers[i]).
					  getEditedProperty();
					if (p != null) {
						if (!set.remove(p.getString()))
							return true;
					} else return true;
				}
			}
			// Entries left over are original values no longer present among the edited ones.
			return set.size() != 0;
		} else
		if (getProperty() instanceof DHWTitleProperty) {
			Map titles = ((DHWTitleProperty)getProperty()).getTitleMap();
			Object[] handlers = all_propertie_handlers_.toArray();
			if (titles.size() != handlers.length) return true;
			for (int i=0; i<handlers.length; ++i) {
			// get next
				DHWTitleEntryProperty p = (DHWTitleEntryProperty)
				  ((DHWTitleEntryPropertyHandler)handlers[i]).
				  getEditedProperty();
				if (p != null) {
					// Titles are matched by language and then compared with equals. A missing
					// language or a null child counts as a change.
					Object o = titles.remove(p.getLanguage());
					if (o != null) {
						if (!o.equals(p.getTitle())) return true;
					} else return true;
				} else return true;
			}
			return titles.size() != 0;
		} else return false;
	}

	/** insert new property value handler at specified position */
	public void insertPropertyHandler(int position, DAntPropertyHandler h) {
		// Positions follow Vector rules: insertion accepts 0 to size, and get and remove accept 0
		// to size - 1. Anything else throws ArrayIndexOutOfBoundsException.
		all_propertie_handlers_.insertElementAt(h, position);
	}

	/** get property value handler at specified position */
	public DAntPropertyHandler getPropertyHandlerAt(int position) {
		return (DAntPropertyHandler)all_propertie_handlers_.get(position);
	}

	/** remove the handler at specified position */
	public void removePropertyHandlerAt(int position) {
		all_propertie_handlers_.remove(position);
	}

}
