package dino.ant.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DDateEditor;
import dino.ant.property.gui.DStringViewer;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;
import java.util.Date;

/**
 * Handles a datetime property.
 */
public class DDatePropertyHandler extends DAntPropertyHandler implements DStandardInteractListener
{
	/**
	 * Creates a date property handler.
	 *
	 * @param p The property which is handled.
	 */
	public	DDatePropertyHandler(DDateProperty p)
	{
		super(p);
	}
	
	/**
	 * Creates a date property handler.
	 *
	 * @param p The property which is handled.
	 */
	public	DDatePropertyHandler(DAntProperty p)
	{
		super(p);
	}
	
	/**
	 * Create a new date property editor.
	 * 
	 * @return A date property editor.
	 */
	protected DAntPropertyEditor createEditor()
	{
		DDateEditor ddp = null;
				
		// With no property the editor starts without a date.
		if(getProperty() == null)
			ddp = new DDateEditor(null);
		else
			ddp = new DDateEditor(((DDateProperty)getProperty()).getDate());

		ddp.addDStandardInteractListener(this);

		return ddp;
	}
	
	/**
	 * Create a view component for a date property.
	 */
	protected Component createViewComponent()
	{
		// A missing property shows as an empty string; otherwise the date is formatted by
		// getLocalizedDateString.
		if(getProperty() == null)
			return new DStringViewer("");
		
		return new DStringViewer(((DDateProperty) getProperty()).getLocalizedDateString());
	}
	
	/**
	 * Returns a new property with the date of the editor.
	 * 
	 * @return A new date property.<br>
	 *			  If the editor holds no date, null is returned.
	 */
	public DAntProperty getEditedProperty(DAntPropertyEditor po)
	{
		DDateEditor ispe = (DDateEditor) po;

		Date d = ispe.getDate();

		// An empty editor yields no property rather than one holding a null date.
		if(d == null)
		  return null;

		// The new property is always editable and keeps the handler's property name.
		return new DDateProperty(getPropertyName(), d, true);
	}
	
	/**
	 * Returns true if editor information differ.
	 * 
	 * @param o DAntProperty The original value of this property.
	 * @param p A property editor.
	 * @return False if information in property exactly matches the information in the editor.
	 */
	public boolean hasChanged(DAntProperty o, DAntPropertyEditor p)
	{
		// With no property, only a date entered in the editor counts as a change.
		if(getProperty() == null)
		  return (((DDateEditor) p).getDate() != null);

		// An empty editor compared with an existing date counts as changed, since
		// Date.equals(null) is false.
		return !(((DDateProperty) getProperty()).getDate().equals(((DDateEditor) p).getDate()));
	}

	/**
	 * This is how a DStandardInteractEvent is actually handled. On each event the hooked
	 * component will notify <tt>stopEditing</tt> or <tt>cancelEditing</tt>.
	 * 
	 * @param dsie The event to handle.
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
