package dino.ant.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DIntEditor;
import dino.ant.property.gui.DStringViewer;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;

/** 
 * Handler for an int property.
 */
public class DIntPropertyHandler extends DAntPropertyHandler implements DStandardInteractListener
{	
	/**
	 * Create an int property handler.
	 *
	 * @param p The property to handle.
	 */
	public	DIntPropertyHandler(DIntProperty p)
	{
		super(p);
	}
	
	/**
	 * Create an int property handler.
	 *
	 * @param p The property to handle.
	 */
	public	DIntPropertyHandler(DAntProperty p)
	{
		super(p);
	}
	
	/**
	 * Create a new integer property tab.
	 * 
	 * @return A new editor for an integer property.
	 */
	protected DAntPropertyEditor createEditor()
	{
		DIntEditor ip = null;

		// With no property the editor starts at 0.
		if(getProperty() == null)
			ip = new DIntEditor(0);
		else
			ip = new DIntEditor(((DIntProperty) getProperty()).getInt());

		ip.addDStandardInteractListener(this);

		return ip;	
	}
	
	/**
	 * Create a component which displays a DIntProperty
	 * 
	 * @return a view component for an int property.
	 */
	protected Component createViewComponent()
	{
		// A missing property shows as an empty string.
		if(getProperty() == null)
			return new DStringViewer("");
		
		return new DStringViewer(Integer.toString(((DIntProperty) getProperty()).getInt()));
	}
	
	/**
	 * Returns an object copy of this property. If editor
	 * is "unset" null is returned.
	 * 
	 * @param o An editor of this property.
	 * @return DAntProperty The property which is represented 
	 * by the editor. Null if editor has invalid/unset values
	 */
	public DAntProperty getEditedProperty(DAntPropertyEditor o)
	{
		DIntEditor ispe = (DIntEditor) o;

		// An unset editor yields no property, so callers must handle null.
		if(ispe.isUnset())
			return null;

		int d = ispe.getInt();

		// Always editable, keeping the handler's property name.
		return new DIntProperty(getPropertyName(), d, true);
	}

	/**
	 * Returns true if editor information differ.
	 * 
	 * @param o DAntProperty The original value of the property.
	 * @param p DAntPropertyEditor A property editor.
	 * @return boolean <tt>False</tt> if information in property exactly matches the information in the editor.
	 */
	public boolean hasChanged(DAntProperty o, DAntPropertyEditor p)
	{
		// An unset editor counts as changed only when an original existed, that is, when the value
		// was cleared.
		if(((DIntEditor) p).isUnset())
		  return (o != null);
		// A set editor with no original is a new value.
		if(o == null)
		  return true;
		// Compares the handler's property, which must be a DIntProperty, with the editor's value.
		return (((DIntProperty) getProperty()).getInt() != ((DIntEditor) p).getInt());	
	}
	
	/**
	 *	This is how a DStandardInteractEvent is actually handled.<br>On each event the hooked
	 * component will notify <tt>stopEditing</tt> or <tt>cancelEditing</tt>.<br>
	 */
	public void interactionPerformed(DStandardInteractionEvent dsie)
	{
		// Types 0 and 3 commit; all others cancel.
		switch(dsie.getType())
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
