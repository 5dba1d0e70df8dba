package dino.ant.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DImageIconViewer;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;

/**
 * Handles an Image Icon Property. 
 */
public class DImageIconPropertyHandler extends DAntPropertyHandler
{
	/**
	 * Contructs an instance of an ImageIcon Property Handler.
	 * 				  
	 * @param p 
	 */
	public	DImageIconPropertyHandler(DImageIconProperty p)
	{
		super(p);	
	}

	/**
	 * Contructs an instance of an ImageIcon Property Handler.
	 * 				  
	 * @param p 
	 */
	public	DImageIconPropertyHandler(DAntProperty p)
	{
		super(p);	
	}
	
	/**
	* No editor, read only.
	* @return <tt>null</tt>
	*/
	protected DAntPropertyEditor createEditor()
	{
		return	null;
	}

	/**
	 * Returns the viewer for an image icon.
	 */
	protected Component createViewComponent()
	{
		// The property must be present and a DImageIconProperty; the viewer receives a copy of the
		// bytes.
		return new DImageIconViewer((byte[]) ((DImageIconProperty) getProperty()).getValue());
	}

	/**
	 * @return the property
	 */
	public DAntProperty getEditedProperty(DAntPropertyEditor po)
	{
		//		No editor.
		return this.getProperty();
	}
	
	/**
	 * Image Icons cannot be altered.
	 * @return <tt>false</tt>
	 */ 
	public boolean hasChanged(DAntProperty p, DAntPropertyEditor ispe)
	{
		// Always false, so the unchanged property from getEditedProperty is never treated as an
		// edit.
		return false;
	}
	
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
