package dino.ant.property;

/**
 * Represents a boolean value.
 */
public class DBooleanProperty extends DBaseProperty
{	
	/**
	 * The actual value.
	 */
	protected boolean value;	

	/**
	 * Flag if value is valid.
	 */
	protected boolean valid;
	
	/**
	 * Create a new, non-editable boolean property simply with
	 * a given boolean value.
	 * 
	 * @param name The name of the new property.
	 * @param value The value which is returned by <tt>getBoolean</tt>
	 */
	public DBooleanProperty(String name, boolean value)
	{
		this(name, value, false);
	}
	
	
	/**
	 * Create a new boolean property simply with
	 * a given boolean value.
	 * 
	 * @param name The name of the new property.
	 * @param value The value which is returned by <tt>getBoolean</tt>
	 * @param editable Flag if property is editable.
	 */
	public DBooleanProperty(String name, boolean value, boolean editable)
	{
		super(name, editable);
		this.value = value;
	}

	/**
	 * Returns the value of this property. This is the
	 * method which should mostly be used by component
	 * implementors.
	 * 
	 * @return The value of the property.
	 */
	public boolean getBoolean()
	{
		return this.value;
	}

	/**
	 * Needed to fullfill <tt>DAntProperty</tt> contract.
	 */
	public Object getValue()
	{
		// Each call returns a new Boolean wrapping the current value.
		return new Boolean(value);
	}

	/**
	 * If another boolean property has the same value
	 * it is declared as equal.
	 * 
	 * @param o The other object.
	 */
	public boolean equals(Object o)
	{
		// Equality compares only the boolean value; name and editable flag are ignored, so two
		// differently named properties can be equal.
		if (!(o instanceof DBooleanProperty)) return false;
		
		if (((DBooleanProperty) o).value != this.value) return false;
		
		return true;
	}

	public int hashCode()
	{
		return value ? 1231 : 1237;
	}

	public String toString()
	{
		return value?"true":"false";
	}
}
