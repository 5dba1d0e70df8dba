package dino.ant.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DBooleanEditor;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;

/** 
 * Handler for a boolean property.
 * 
 * @see DBooleanEditor
 */
public class DBooleanPropertyHandler extends DAntPropertyHandler implements DStandardInteractListener
{
	/**
	 * Creates a boolean property handler.
	 *
	 * @param property The property which is handled.
	 */
	public	DBooleanPropertyHandler(DBooleanProperty property)
	{
		super(property);
	}
	
	/**
	 * Creates a boolean property handler.
	 *
	 * @param property The property which is handled.
	 */
	public	DBooleanPropertyHandler(DAntProperty property)
	{
		super(property);
	}
	
	/**
	 * Create a new boolean property editor.
	 * 
	 * @return A boolean property editor.
	 */
	protected DAntPropertyEditor createEditor()
	{
		DBooleanEditor ib = null;

		// With no property the editor starts at false; otherwise the handled property must be a
		// DBooleanProperty or the cast fails.
		if(getProperty() == null)
		  ib = new DBooleanEditor(false, true);
		else
		  ib = new DBooleanEditor(((DBooleanProperty) getProperty()).getBoolean(), true);
		
		// Registering lets interactionPerformed end or cancel editing on the editor's events.
		ib.addDStandardInteractListener(this);

		return ib;
	}

	/**
	 * Create a view component for a boolean component.
	 */
	protected Component createViewComponent()
	{
		DBooleanEditor ib = null;

		// The same editor class serves as viewer; only the second constructor argument differs
		// from createEditor.
		if(getProperty() == null)
		  ib = new DBooleanEditor(false, false);
		else
		  ib = new DBooleanEditor(((DBooleanProperty) getProperty()).getBoolean(), false);
		
		return ib;
	}
	
	/**
	 * Returns a new property with the value of the editor.
	 */
	public DAntProperty getEditedProperty(DAntPropertyEditor editor)
	{
		boolean b = ((DBooleanEditor) editor).getBoolean();

		// The result is always editable and keeps the handler's property name.
		return new DBooleanProperty(getPropertyName(), b, true);
	}

	/**
	 * Returns true if editor information differ.
	 * @return False if information in property exactly matches the
	 * information in the editor.
	 */
	public boolean hasChanged(DAntProperty originalProperty, DAntPropertyEditor editor)
	{
		// A missing original always counts as a change.
		if(originalProperty == null)
		  return true;

		return (((DBooleanProperty) getProperty()).getBoolean() != ((DBooleanEditor) editor).getBoolean());
	}

	/**
	 *	This is how a DStandardInteractEvent is actually handled. On each event the hooked
	 * component will notify <tt>stopEditing</tt> or <tt>cancelEditing</tt>.<br>
	 */
	public void interactionPerformed(DStandardInteractionEvent event)
	{
		// Types 0 and 3 commit the edit; every other type cancels it.
		switch(event.getType())
		{
			case 0:
			case 3:
			  stopEditing(getEditor());
			break;
			default:
			  cancelEditing(getEditor());
		}
	}
}
