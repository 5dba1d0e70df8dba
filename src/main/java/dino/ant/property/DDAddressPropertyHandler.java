package dino.ant.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DStringViewer;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;

/**
 * Handles an address property.
 */
public class DDAddressPropertyHandler extends DAntPropertyHandler implements DStandardInteractListener
{
	/**
	 * Constructs an <tt>DDAddressPropertyHandler</tt> with the
	 * given property.
	 * 
	 * @param property The property to manage.
	 */
	public DDAddressPropertyHandler(DDAddressProperty property)
	{
		super(property);
	}

	/**
	 * Constructs an <tt>DDAddressPropertyHandler</tt> with the
	 * given property.
	 * 
	 * @param property The property to manage.
	 */
	public DDAddressPropertyHandler(DAntProperty property)
	{
		super(property);
	}

	/**
	 * No editor, read only.
	 */
	protected DAntPropertyEditor createEditor()
	{
		return null;
	}

	/**
	 * Returns a viewer for the property.
	 * 
	 * @return The Viewer.
	 */
	protected Component createViewComponent()
	{
		// A missing property is shown as an empty string rather than failing.
		if (getProperty() == null)
			return new DStringViewer("");

		return new DStringViewer(((DDAddressProperty) getProperty()).toString());
	}

	/**
	 * Always returns <tt>null</tt> (since it
	 * is not editable).
	 * @return <tt>null</tt>
	 */
	public DAntProperty getEditedProperty(DAntPropertyEditor editor)
	{
		// Returns null, not the handled property as the byte array and image handlers do, because
		// nothing can be edited.
		return	null;
	}

	/**
	 * Property cannot be altered.
	 * @return <tt>false</tt>
	 */
	public boolean hasChanged(DAntProperty p, DAntPropertyEditor ispe)
	{
		return false;
	}


	/**
	 *	This is how a DStandardInteractEvent is actually handled. On each event the hooked
	 * component will notify <tt>stopEditing</tt> or <tt>cancelEditing</tt>.<br>
	 */
	public void interactionPerformed(DStandardInteractionEvent dsie)
	{
		// Types 0 and 3 commit; every other type cancels.
		switch (dsie.getType())
		{
			case 0 :
			case 3 :
				stopEditing(getEditor());
				break;

			default :
				cancelEditing(getEditor());
		}
	}
}
