package dino.ant.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DLongEditor;
import dino.ant.property.gui.DStringViewer;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;

/** 
 * Handler for a long property.
 */
public class DLongPropertyHandler extends DAntPropertyHandler implements DStandardInteractListener
{	
	/**
	 * Constructs a long property handler.
	 *
	 * @param p The property to manage.
	 */
	public	DLongPropertyHandler(DLongProperty p)
	{
		super(p);
	}
	
	/**
	 * Constructs a long property handler.
	 *
	 * @param p The property to manage.
	 */
	public	DLongPropertyHandler(DAntProperty p)
	{
		super(p);
	}
	
	/**
	 * Creates a new editor to modify the property.
	 * 
	 * @return A new property editor.
	 */
	protected DAntPropertyEditor createEditor()
	{
		// Unlike the int handler there is no null check: the handled property must exist and be a
		// DLongProperty.
		DLongEditor lp = new DLongEditor(((DLongProperty) getProperty()).getLong());
		lp.addDStandardInteractListener(this);

		return lp;	
	}

	/**
	 * Returns a view component to display the property.
	 * 
	 * @return A new property viewer.
	 */
	protected Component createViewComponent()
	{
		return new DStringViewer(Long.toString(((DLongProperty) getProperty()).getLong()));
	}

	/**
	 * Returns an object copy of this property. If editor
	 * is "unset" null is returned.
	 * 
	 * @param o The editor to obtain the data from.
	 * @return A new long property.
	 */
	public DAntProperty getEditedProperty(DAntPropertyEditor o)
	{
		DLongEditor ispe = (DLongEditor) o;
		// An unset editor yields no property.
		if(ispe.isUnset()) 
			return null;
		long d = ispe.getLong();
		// Always a plain, editable DLongProperty, even when the handled property is a
		// DFileLengthProperty; the name is read from the handled property, so it must be present.
		return new DLongProperty(getProperty().getName(), d, true);
	}
	
	/**
	 * Returns true if editor information differ.
	 * 
	 * @param o The property to compare.
	 * @param p The view component to compare.
	 * @return If the data has changed.
	 */
	public boolean hasChanged(DAntProperty o, DAntPropertyEditor p)
	{
		// An unset editor counts as changed only when an original existed.
		if(((DLongEditor) p).isUnset()) 
			return (o != null);
		// Compares the handler's property with the editor's value.
		return (((DLongProperty) getProperty()).getLong() != ((DLongEditor) p).getLong());	
	}
	
	/**
	 *	This is how a DStandardInteractEvent is actually handled. On each event the hooked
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
