package dino.ant;

import dino.ant.event.DAntPropertyEditorChangeEvent;
import dino.ant.event.DAntPropertyEditorListener;
import dino.ant.event.DAntPropertyEditorVetoException;
import dino.ant.event.DAntPropertyEditorVetoableChangeEvent;
import dino.ant.event.DAntPropertyEditorVetoableListener;

import java.awt.Component;
import java.util.Vector;

/**
 * A property handler vends components which inhibit property
 * specific knowledge and editing capabilities.
 *
 */
abstract public class DAntPropertyHandler {
	/**
	 * Holds the handled property. It is null after removeProperty or with the default constructor,
	 * and then no view or edit component is handed out.
	 */
	private DAntProperty property_;
	private DAntPropertyEditor editor_;
	private Component viewer_;
	/**
	 * Listener lists are created on first registration. They are transient, so after
	 * deserialization they are null and nothing is notified until listeners register again.
	 */
	private transient Vector listeners_;
	private transient Vector veto_listeners_;
	/**
	 * Kept apart from property_ so the name is still known after removeProperty.
	 */
	private String property_name_;

/**
 * default constructor
 */
public DAntPropertyHandler () {}

/**
 * constructor
 *
 * @param 	property	the property
 */
public DAntPropertyHandler (DAntProperty property) {
	if (property==null) {
		throw new IllegalArgumentException("property is <null>");
	}
	property_=property;
	property_name_=property.getName();
}

/**
 * refers to a new property
 */
public final void setProperty (DAntProperty property) {
	if (property==null) {
		throw new IllegalArgumentException("property is <null>");
	}
	// Setting an equal property returns early and keeps the name taken from the current one.
	if (property.equals(property_)) {
		return;
	}
	property_=property;
	property_name_=property.getName();
}

/**
 * method to account for the eventuality of a property
 * disappearing during an edit operation
 */
public final void removeProperty (String property_name) {
	// The given name replaces the stored one; nothing here checks it against the removed property.
	property_=null;
	property_name_=property_name;
}

/**
 * get the handled property
 *
 * @return			the property
 */
public final DAntProperty getProperty () {
	return property_;
}

/**
 * get the name of the handled property
 */
public final String getPropertyName () {
	return property_name_;
}

/**
 * get the edit component for this property, uses a "propertyeditor" to do this.
 * <p>
 *
 * Get a gui component which can be used to edit the object.
 * It might return <CODE>null</CODE> which indicates that the object can not be edited.
 * </p>
 *
 * @return The edit component associated for this property
 */
public Component getEditComponent () {
	if (property_!=null && property_.isEditable()) {
	    // The editor is created once and reused by later calls, by stopEditing and by
	    // cancelEditing.
	    if (editor_==null) {
			editor_=createEditor();
		}
		if (editor_!=null) {
			return editor_.getEditComponent();
		} else {
			// Without an editor, an editable property gets a new view component on each call, not
			// the cached viewer_.
			return createViewComponent();
		}
	} else {
		return null;
	}
}

/**
 * get the view component for this property.
 *
 * <p>
 * Get a gui component which can be used to view the object.
 * It is used for rendering the property in a tree or a table.
 * </p>
 *
 * @return  The Component associated for this property.
 */
public Component getViewComponent () {
	// Checked before the cache, so a cached viewer is not returned once the property is removed.
	if (property_==null) return null;
	if (viewer_==null) {
		viewer_=createViewComponent();
	}
	return viewer_;
}

/**
 * get the editor used
 *
 * @return			the <CODE>PropertyEditor</CODE> object used for editing
 */
public DAntPropertyEditor getEditor () {
	return editor_;
}

/**
 * The underlying property is editable.
 *
 * <p>
 * This method returns <CODE>true</CODE> if the property is editable.
</p>
 *
 * @return	<CODE>true</CODE> if the property is editable,
 * 			<CODE>false</CODE> otherwise.
 */
public boolean isEditable () {
	if (property_==null) return false;
	return property_.isEditable();
}

/**
 * create a new property editor.
 *
 * @return	a new property editor
 */
abstract protected DAntPropertyEditor createEditor ();

/**
 * create a gui component which is only used for view.
 * This representation is used for example in a tree render.
 * This is general a simple reprentation like <CODE>JLabel</CODE>.
 *
 * @return	a new generated gui component for view only
 */
abstract protected Component createViewComponent ();

/**
 * get the edited property.
 *
 * @return the edited property
 */
public final DAntProperty getEditedProperty () {
	return getEditedProperty(editor_);
}

/**
 * get the edited property from a property editor.
 *
 * @param editor	the editor
 * @return the new property
 */
abstract protected DAntProperty getEditedProperty (DAntPropertyEditor editor);

/**
 * has the value of the underlying property changed.
 *
 * @return <CODE>true</CODE> if the property has changed, <CODE>false</CODE> otherwise
 */
public final boolean hasChanged () {
	// No editor means no edit has started, so nothing can have changed.
	if (editor_==null) {
		return false;
	}
	return hasChanged(property_,editor_);
}

/**
 * has a property changed.
 *
 * @param property		the old property
 * @param editor			the property editor
 * @return <CODE>true</CODE> if the property has changed, <CODE>false</CODE> otherwise
 */
abstract protected boolean hasChanged (DAntProperty property,DAntPropertyEditor editor);

/**
 * register a <CODE>PropertyEditorListener</CODE>
 *
 * @param listener		the <CODE>PropertyEditorListener</CODE> to register
 */
public synchronized void addPropertyEditorListener (DAntPropertyEditorListener listener) {
	if (listeners_==null) {
		listeners_=new Vector();
	}
	// Vector accepts the same listener twice; it is then notified twice and needs two removals.
	listeners_.addElement(listener);
}

/**
 * unregister a <CODE>PropertyEditorListener</CODE>
 *
 * @param listener		the <CODE>PropertyEditorListener</CODE> to unregister
 */
public synchronized void removePropertyEditorListener (DAntPropertyEditorListener listener) {
	if (listeners_==null) {
		return;
	}
	listeners_.removeElement(listener);
}

/**
 * register a  <CODE>PropertyEditorVetoableListener</CODE>
 *
 * @param listener		the <CODE>PropertyEditorVetoableListener</CODE> to register
 */
public synchronized void addPropertyEditorVetoableListener (DAntPropertyEditorVetoableListener listener) {
	if (veto_listeners_==null) {
		veto_listeners_=new Vector();
	}
	veto_listeners_.addElement(listener);
}

/**
 * unregister a <CODE>PropertyEditorVetoableListener</CODE>
 *
 * @param listener		the <CODE>PropertyEditorVetoableListener</CODE> to unregister
 */
public synchronized void removePropertyEditorVetoableListener (DAntPropertyEditorVetoableListener listener) {
	if (veto_listeners_==null) {
		return;
	}
	veto_listeners_.removeElement(listener);
}

/**
 * try to finish a edit operation
 *
 * @param invoker	the invoker
 * @return <CODE>true</CODE> if the editing was successfully ended, <CODE>false</CODE> if the operation was vetod.
 */
public boolean stopEditing (Object invoker) {
	if (invoker==null) {
		throw new IllegalArgumentException("invoker is <null>");
	}
	try {
		// Veto listeners are asked first. A veto leaves the editor untouched and fires no event.
		fireVetoableEditingStopped(invoker);
	} catch(DAntPropertyEditorVetoException ex){
		return false;
	}
	if (editor_==null) {
		// Without an editor there is nothing to commit, so stopping succeeds without notifying
		// listeners.
		return true;
	}
	boolean ok=editor_.stopEditing();
	if (ok) {
		// Listeners hear of the stop only when the editor accepted it.
		fireEditingStopped(invoker);
	}
	return ok;
}

/**
 * cancel a edit operation
 *
 * @param invoker	the invoker
 * @return <CODE>true</CODE> if the editing was canceled, <CODE>false</CODE> if the operation was vetod.
 */
public boolean cancelEditing (Object invoker) {
	if (invoker==null) {
		throw new IllegalArgumentException("invoker is <null>");
	}
	try {
		fireVetoableEditingCanceled(invoker);
	} catch(DAntPropertyEditorVetoException ex){
		return false;
	}
	if (editor_==null) {
		return true;
	}
	// The editor's cancel has no result here, so cancellation is reported whenever no veto came.
	editor_.cancelEditing();
	fireEditingCanceled(invoker);
	return true;
}

/**
 * send change event
 *
 * @param invoker	the invoker
 */
protected void fireEditingStopped (Object invoker) {
	if (listeners_ == null) return;
	Object[] listeners;
	// Dispatching over a copy lets listeners add or remove themselves during the loop without
	// affecting it.
	synchronized (listeners_) {
		listeners = listeners_.toArray();
	}
	DAntPropertyEditorChangeEvent event = new DAntPropertyEditorChangeEvent(invoker);
	for (int i = 0; i < listeners.length; i++) {
	((DAntPropertyEditorListener)listeners[i]).editingStopped(event);
	}
}

/**
 * send change event
 *
 * @param invoker	the invoker
 */
protected void fireEditingCanceled (Object invoker) {
	if (listeners_ == null) return;
	Object[] listeners;
	synchronized (listeners_) {
		listeners = listeners_.toArray();
	}
	DAntPropertyEditorChangeEvent event = new DAntPropertyEditorChangeEvent(invoker);
	for (int i = 0; i < listeners.length; i++) {
		((DAntPropertyEditorListener)listeners[i]).editingCanceled(event);
	}
}

/**
 * send change event
 *
 * @param invoker	the invoker
 */
protected void fireVetoableEditingStopped (Object invoker)  throws DAntPropertyEditorVetoException{
	if (veto_listeners_ == null) return;
	Object[] veto_listeners;
	synchronized (veto_listeners_) {
		veto_listeners = veto_listeners_.toArray();
	}
	DAntPropertyEditorVetoableChangeEvent event = new DAntPropertyEditorVetoableChangeEvent(invoker);
	// The first veto ends the loop. Later listeners are not asked, and the exception reaches the
	// caller.
	for (int i = 0; i < veto_listeners.length; i++) {
		((DAntPropertyEditorVetoableListener)veto_listeners[i]).vetoableEditingStopped(event);
	}
}

/**
 * send change event.
 *
 * @param invoker	the invoker
 */
protected void fireVetoableEditingCanceled (Object invoker)  throws DAntPropertyEditorVetoException{
	if (veto_listeners_ == null) return;
	Object[] veto_listeners;
	synchronized (veto_listeners_) {
		veto_listeners = veto_listeners_.toArray();
	}
	DAntPropertyEditorVetoableChangeEvent event = new DAntPropertyEditorVetoableChangeEvent(invoker);
	for (int i = 0; i < veto_listeners.length; i++) {
		((DAntPropertyEditorVetoableListener)veto_listeners[i]).vetoableEditingCanceled(event);
	}
}

};
