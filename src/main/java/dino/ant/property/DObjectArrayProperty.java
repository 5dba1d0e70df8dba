package dino.ant.property;

import java.io.Serializable;

/**
 * A property whose payload is an Object array.
 */
public class DObjectArrayProperty extends DBaseProperty implements Serializable
{
	/**
	 * The original value.
	 */
	protected Object[] value = null;

	/**
	 * Constructor.
	 * 
	 * @param value Initial value.
	 */
	public DObjectArrayProperty(String name, Object[] value)
	{
		this(name, value, false);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param value Initial value.
	 */
	public DObjectArrayProperty(String name, Object[] value, boolean editable)
	{
		super(name, editable);
		
		// The array is stored without copying, so the caller's later changes to its elements show
		// through.
		if(value == null)
			throw new IllegalArgumentException("value is <null>");

		this.value = value;
	}

	/**
	 * @return A clone of the original array.
	 */
	public Object getValue()
	{
		return getObjectArray();		
	}

	/**
	 * @return A copy of the object array.
	 */
	public Object[] getObjectArray()
	{
		Object[] a = new Object[value.length];
		// A shallow copy: the new array refers to the same element objects.
		System.arraycopy(value, 0, a, 0, a.length);
		return a;
	}

	/**
	 * Compares this objects to another object.
	 * 
	 * @param o The other object to compare.
	 * @return True if data matches, false otherwise.
	 */
	public boolean equals(Object o)
	{
		if(!(o instanceof DObjectArrayProperty))
			return false;
		
		// The cast selects the typed overload rather than recursing into this method.
		return equals((DObjectArrayProperty) o);
	}
	
	/**
	 * Compares this objects to another object.
	 * 
	 * @param a The other object array to compare.
	 * @return True if data matches, false otherwise.
	 */
	public boolean equals(DObjectArrayProperty a)
	{
		if(a == null)
		  return false;
		
		Object[] o = a.value;
		
		if(value.length != o.length)
			return false;
		
		for(int i=0; i < value.length; i++)
		{
			// Elements of this array must not be null, since equals is called on each; elements
			// are compared in order.
			boolean tmp = (value[i].equals(o[i]));
			
			if(!tmp)
			  return tmp;
		}
		
		return true;
	}

	public String toString()
	{
		// Arrays do not override toString, so this gives the array type and identity hash, not the
		// elements.
		return value.toString();
	}
}
