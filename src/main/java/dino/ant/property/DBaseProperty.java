package dino.ant.property;

import dino.ant.DAntProperty;

/**
 * This is the base class for all properties. Properties
 * can be added to DAnt component and should be self-contained
 * objects which contain their value as an <tt>Object</tt>.
 * <p>
 * One can find the properties that are supported by
 * default below.
 * 
 * @see     DBooleanProperty
 * @see     DDateProperty
 * @see     DDAddressProperty
 * @see     DFileLengthProperty
 * @see     DImageIconProperty
 * @see     DIntProperty
 */
public abstract class DBaseProperty implements DAntProperty
{
	/**
	 * Hiding the default constructor.
	 */
	private DBaseProperty()
	{
		// NOP
	}

	/**
	 * Craete a new property.
	 * 
	 * @param name The name of the new property.
	 * @param editable Is property editable?
	 */
	public DBaseProperty(String name, boolean editable)
	{
		// The no-argument constructor is private, so every subclass must supply a name and the
		// editable flag through this constructor.
		this.name = name;
		this.editable = editable;
	}

	/** 
	 * The name of this property.
	 */
	private String name;

	/**
	 * Flag if property is editable.
	 */
	private boolean editable;

	/**
	 * Returns the name of this property.
	 * 
	 * @return The name of the property.
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Sets the name of this property.
	 * 
	 * @param name The new name of the property.
	 */
	public void setName(String name)
	{
		// Renaming does not affect equality in the shown subclasses; their equals methods compare
		// only values.
		this.name = name;
	}

	/**
	 * Sets if this value is supposed to be editable.
	 * 
	 * @param editable True if property is editable.
	 */
	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	/**
	 * Returns the editable state.
	 */
	public boolean isEditable()
	{
		return this.editable;
	}

	/**
	 * Has to be implemented to return the value of the
	 * property.
	 * 
	 * @return An object with the values of the property.
	 */
	public abstract Object getValue();
}
