package dino.ant.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DByteArrayViewer;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;

/**
 * Managing adding, editing, replacing and removing
 * a DByteArrayProperty.
 */
public class DByteArrayPropertyHandler extends DAntPropertyHandler implements DStandardInteractListener
{

	/**
	 * Constructs an <tt>DByteArrayPropertyHandler</tt> with the
	 * given property.
	 * 
	 * @param property The property to manage.
	 */
	public DByteArrayPropertyHandler(DByteArrayProperty property)
	{
		super(property);
	}

	/**
	 * Constructs an <tt>DByteArrayPropertyHandler</tt> with the
	 * given property.
	 * 
	 * @param property The property to manage.
	 */
	public DByteArrayPropertyHandler(DAntProperty property)
	{
		super(property);
	}

	/**
	 * No editor, read only.
	 */
	protected DAntPropertyEditor createEditor()
	{
		// Returning null marks this property as read only; there is no editor to register with.
		return null;
	}

	/**
	 * Returns a viewer for the binary data.
	 * 
	 * @return The DByteArrayViewer.
	 */
	protected Component createViewComponent()
	{
		// The property must be present and a DByteArrayProperty. getValue hands the viewer its own
		// copy of the bytes.
		return new DByteArrayViewer(( (byte[]) ( (DByteArrayProperty) getProperty()).getValue()));
	}

	/**
	 * Always returns the handled property (since it
	 * is not editable).
	 * @return The handled property.
	 */
	public DAntProperty getEditedProperty(DAntPropertyEditor editor)
	{		
		// Unlike the address handler, which returns null, this hands back the unchanged property.
		return this.getProperty();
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
		// Types 0 and 3 commit; all other types cancel.
		switch (dsie.getType())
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
