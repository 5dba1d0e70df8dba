package dino.ant.property;

import java.io.Serializable;

/**
 * A binary datatype which contains an array of bytes.
 */
public class DByteArrayProperty extends DBaseProperty implements Serializable
{
	/**
	 * The value of the property.
	 */
	protected byte[] value;
	
	/**
	 * Creates a new byte array property.
	 * 
	 * @param name The name of the property.
	 */
	public DByteArrayProperty(String name)
	{
		// value starts as an empty array until setValue is called, since getValue and equals read its length.
		super(name, false);
		this.value = new byte[0];
	}

	/**
	 * Creates a new byte array property with a
	 * given vaule.
	 * 
	 * @param name The name of the property.
	 * @param value The value of the property.
	 */
	public DByteArrayProperty(String name, byte[] value)
	{
		this(name, value, false);
	}

	/**
	 * Creates a new byte array property.
	 * 
	 * @param name The name of the property.
	 * @param value The value of the property.
	 * @param editable Flag if property is editable.
	 */
	public DByteArrayProperty(String name, byte[] value, boolean editable)
	{
		super(name, editable);

		// value must not be null. The array is copied so later changes by the caller do not reach
		// this property.
		this.value = new byte[value.length];
		
		System.arraycopy(value, 0, this.value, 0, value.length);
	}

	/**
	 * If this property is editable
	 * and is edited, one can set the new value
	 * using this method. The contents of <tt>value</tt>
	 * will be copied.
	 * 
	 * @param value The new value of this property.
	 */
	public void setValue(byte[] value)
	{
		this.value = new byte[value.length];

		System.arraycopy(value, 0, this.value, 0, value.length);
	}

	/**
	 * Returns a copy of the value of the property.
	 * 
	 * @return The value of the property.
	 */
	public Object getValue()
	{
		// Returns a fresh copy on each call, so callers cannot alter the stored bytes.
		byte[] bytes = new byte[value.length];
		System.arraycopy(value, 0, bytes, 0, value.length);
		
		return bytes;
	}

	/**
	 * Compares the data representation.
	 * 
	 * @param o The other object.
	 * @return <tt>true</tt> if the data matches, <tt>false</tt> otherwise.
	 */
	public boolean equals(Object o)
	{
		// Any subclass instance, including DImageIconProperty, passes this check and matches if
		// its bytes are equal.
		if(!(o instanceof DByteArrayProperty))
			return false;
		
		byte[] f = ((DByteArrayProperty) o).value;

		// Arrays of different length differ; two empty arrays are equal.
		if(value.length != f.length)
			return false;
		
		for(int i=0; i < value.length; i++)
		{
			if(this.value[i] != f[i])
			  return false;
		}
		
		return true;
	}

	public String toString()
	{
		return "DByteArrayProperty";
	}
}
