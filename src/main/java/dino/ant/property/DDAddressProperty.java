package dino.ant.property;

import dino.ant.DAddress;

import java.io.Serializable;

/**
 * Represents a DAddress as property.
 */
public class DDAddressProperty extends DBaseProperty implements Serializable
{
	/**
	 * The original value.
	 */
	protected DAddress value = null;

	/**
	 * Constructor.
	 * 
	 * @param value Initial value.
	 */
	public DDAddressProperty(String name, DAddress value)
	{
		this(name, value, false);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param value Initial value.
	 */
	public DDAddressProperty(String name, DAddress value, boolean editable)
	{
		super(name, editable);
		this.value = value;
	}

	public Object getValue()
	{
		// getValue returns value.clone(), while getDAddress returns the stored instance itself.
		return value.clone();
	}

	/**
	 * Gives back the DAddress.
	 */
	public DAddress getDAddress()
	{
		return value;
	}

	public boolean equals(Object o)
	{
		// equals, compareTo and toString all need a non-null value.
		if (!(o instanceof DDAddressProperty))
			return false;
		return value.equals(((DDAddressProperty) o).value);
	}

	public int compareTo(Object o)
	{
		// Comparing with anything but a DDAddressProperty throws ClassCastException.
		return value.compareTo(((DDAddressProperty) o).value);
	}

	public String toString()
	{
		return value.toString();
	}
}
