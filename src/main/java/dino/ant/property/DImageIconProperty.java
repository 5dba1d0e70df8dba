package dino.ant.property;

import java.io.Serializable;

/**
 * A property to represent an image icon. The only
 * difference to the underlying byte array property
 * is that another viewer is used internally.
 */
public class DImageIconProperty extends DByteArrayProperty implements Serializable
{
	/**
	 * Creates a new image icon property.
	 * 
	 * @param name The name of the property.
	 */
	public DImageIconProperty(String name, byte[] imageICon)
	{
		// The superclass copies the byte array; imageICon must not be null.
		super(name, imageICon, false);
	}
	
	/**
	 * Creates a new image icon property.
	 * 
	 * @param name The name of the property.
	 */
	public DImageIconProperty(String name, byte[] imageICon, boolean editable)
	{
		super(name, imageICon, editable);
	}	
	
	/**
	 * Compares the data representation.
	 * 
	 * @param o The other object.
	 * @return <tt>true</tt> if the data matches, <tt>false</tt> otherwise.
	 */
	public boolean equals(Object o)
	{
		// Only another DImageIconProperty can match; a plain DByteArrayProperty with the same
		// bytes is not equal here.
		if(!(o instanceof DImageIconProperty))
			return false;
		
		byte[] f = ((DImageIconProperty) o).value;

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
		return "DImageIconProperty";
	}
}
