package dino.ant.property;

import dino.ant.DAntProperty;
import dino.ant.property.gui.DStringViewer;

import java.awt.Component;

/**
 * A property handler which displays a file length as a string.
 */
public class DFileLengthPropertyHandler extends DLongPropertyHandler
{
	/**
	 * Constructs a new filelength property handler.
	 * 
	 * @param p The property to handle.
	 */
	public DFileLengthPropertyHandler(DFileLengthProperty p)
	{
		super(p);
	}

	/**
	 * Constructs a new filelength property handler.
	 *
	 * @param p The property to handle.
	 */
	public DFileLengthPropertyHandler(DAntProperty p)
	{
		super(p);
	}

	/**
	 * Returns a string viewer corresponding
	 * to the property.
	 * 
	 * @return A string viewer.
	 */
	protected Component createViewComponent()
	{
		// Shows the formatted text instead of the raw long; the property must be a
		// DFileLengthProperty, not just a DLongProperty. Editing is inherited and produces a plain
		// DLongProperty.
		return new DStringViewer(((DFileLengthProperty) getProperty()).toString());
	}
}
