package dino.ant.property;

/**
 * Represents an long property.
 */
public class DLongProperty extends DBaseProperty
{	
	/**
	 * The actual value.
	 */
	protected long value;
	
	/**
	 * Construct a new long property.
	 * 
	 * @param name The name of this property.
	 * @param value The value of this property.
	 */
	public DLongProperty(String name, long value)
	{
		// Both public constructors funnel into the private one; the one-argument form is not
		// editable.
		this(name, value, false, true);
	}

	/**
	 * Construct a new long property.
	 * 
	 * @param name The name of this property.
	 * @param value The value of this property.
	 * @param editable Flag if property is editable.
	 */
	public DLongProperty(String name, long value, boolean editable)
	{
		this(name, value, editable, true);
	}

	/**
	 * Construct a new long property.
	 * 
	 * @param name The name of this property.
	 * @param value The value of this property.
	 * @param editable Flag if property is editable.
	 * @param dummy A dummy flag to distinguish this constructor
	 * from the other constructor.
	 */
	private DLongProperty(String name, long value, boolean editable, boolean dummy)
	{
		// The dummy flag is ignored; only the parameter count sets this constructor apart.
		super(name, editable);
		this.value = value;
	}
	
	/**
	 * Returns the value of this property as a <tt>Long</tt>.
	 *
	 * @return The value of the property.
	 */
	public Object getValue()
	{
		return new Long(value);
	}
	
	/**
	 * Returns the real value of the property.
	 * 
	 * @return The value of the property.
	 */
	public long getLong()
	{
		return this.value;
	}

	/**
	 * If another long property has the same value it is declared as equal.
	 * @param o Object The other object.
	 */
	public boolean equals(Object o)
	{
		// A DFileLengthProperty is a DLongProperty, so it matches any long property with the same
		// value; names are ignored.
		if (!(o instanceof DLongProperty)) 
			return false;
		if (((DLongProperty) o).value != this.value) 
			return false;
		return true;
	}
	
	/**
	 * For comparing of one long property with another.
	 * @return -1, 0 or 1 as this property is less than, equal to, or greater than the specified one.
	 */
	public int compareTo(DLongProperty p)
	{
		long t1 = this.value;
		long t2 = p.value;
		// Explicit comparison avoids the overflow of subtracting longs, e.g. Long.MIN_VALUE - 1
		// wraps to Long.MAX_VALUE.
		if(t1 < t2)
			return -1;
		if(t1 == t2)
			return 0;
		return 1;
	}
	
	public int compareTo(Object o)
	{
		return compareTo((DLongProperty) o);
	}
	
	public String toString()
	{
		return Long.toString(value);
	}
}
