package dino.ant.property;

/**
 * Represents integer values.
 */
public class DIntProperty extends DBaseProperty
{	
	/**
	 * The actual value.
	 */
	protected int value;
	
	/**
	 * Flag if value is valid.
	 */
	protected boolean valid;
	
	/**
	 * Construct a new integer property.
	 * 
	 * @param name The name of this property.
	 * @param value The value of this property.
	 */
	public DIntProperty(String name, int value)
	{
		this(name, value, false);
	}

	/**
	 * Construct a new integer property.
	 * 
	 * @param name The name of this property.
	 * @param value The value of this property.
	 * @param editable Flag if property is editable.
	 */
	public DIntProperty(String name, int value, boolean editable)
	{
		super(name, editable);
		this.value = value;
	}
	
	/**
	* Returns the value of this property as an <tt>Integer</tt>.
	*
	* @return The value of the property.
	*/
	public Object getValue()
	{
		// Each call returns a new Integer.
		return new Integer(value);
	}

	/**
	 * Returns the real value of the property.
	 * @return The value of the property.
	 */
	public int getInt()
	{
		return this.value;
	}

	/**
	 * If another integer property has the same value it is declared as equal.
	 * @param o Object The other object.
	 */
	public boolean equals(Object o)
	{
		// Only the value is compared; name and editable flag are ignored.
		if (!(o instanceof DIntProperty)) 
			return false;
		if (((DIntProperty) o).value != this.value) 
			return false;
		return true;
	}
	
	/**
	 * For comparing of one intproperty with another.
	 * @return -1, 0 or 1 as this property is less than, equal to, or greater than the specified one.
	 */
	public int compareTo(DIntProperty p)
	{
		int t1 = this.value;
		int t2 = p.value;
		// Explicit comparison avoids overflow: for Integer.MIN_VALUE and 1, t1 - t2 would wrap to
		// Integer.MAX_VALUE and report the wrong order.
		if(t1 < t2)
			return -1;
		if(t1 == t2)
			return 0;
		return 1;
	}
	
	public int compareTo(Object o)
	{
		// A non-DIntProperty argument throws ClassCastException.
		return compareTo((DIntProperty) o);
	}
	
	public String toString()
	{
		return Integer.toString(value);
	}	
}
