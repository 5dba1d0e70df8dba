/*
 * Wraps a native attribute list behind a long handle. Each public method forwards the handle, plus
 * attribute handles or names, to a private native method. Attributes read back are wrapped in new
 * HWAPIAttribute objects around the returned pointers. When the wrapper is collected, finalize
 * passes the handle to deleteNativeObject.
 */
package com.lormenix.hwapi;

/**
 * An HWAPIObject contains a list of {@link HWAPIAttribute attributes} and provides
 * methods to access the attributes.
 * 
 * @see HWAPIAttribute
 *
 */
public class HWAPIObject
{

	public HWAPIObject()
	{
		native_hwobject_object_= newNativeObject();
	}
	
	private native long newNativeObject();
	
	/**
	 * Adopts a handle produced elsewhere, for example one returned in an insert result, without
	 * allocating a new native object.
	 */
	public HWAPIObject(long native_hwobject_object)
	{
		this.native_hwobject_object_ = native_hwobject_object;
	}
	
	/**
	 * Only the attribute's native pointer is passed, so the call fails with a NullPointerException
	 * if attr is null.
	 */
	public void insert(HWAPIAttribute attr)
	{
		nativeInsert(native_hwobject_object_, attr.getNativeObjectPointer());
	}
	
	private native void nativeInsert(long ptr, long ptr_attr);
	
	public boolean remove(String name)
	{
		return nativeRemove(native_hwobject_object_, name);
	}	
	
	private native boolean nativeRemove(long ptr, String name);	
	
	public String value(String name)
	{
		return nativeValue(native_hwobject_object_, name);
	}	
	
	private native String nativeValue(long ptr, String name);
	
	public int count()
	{
		return nativeCount(native_hwobject_object_);
	}
	
	private native int nativeCount(long ptr);

    /**
     * A zero pointer at an index is treated as an internal failure and throws, whereas the lookup
     * by name below treats zero as "not present".
     */
    public HWAPIAttribute attribute(int index)
    {
		long ptr= nativeAttribute(native_hwobject_object_, index);
		if (ptr == 0) 
			throw new HWAPIInternalError("Attribute pointer is 0");
		return new HWAPIAttribute(ptr);
    }
    
    private native long nativeAttribute(long ptr, int index);
	
	/**
	 * Returns null when the native lookup yields 0, meaning no attribute has that name.
	 */
	public HWAPIAttribute attribute(String name)
	{
		long ptr= nativeAttribute(native_hwobject_object_, name);
		if (ptr == 0) 
			return null;
		return new HWAPIAttribute(ptr);
	}
	
	private native long nativeAttribute(long ptr, String name);
	
	/**
	 * Passes both the object's and the attribute's native handles, with the value and flag, and
	 * returns the native boolean.
	 */
	public boolean attributeEditable(HWAPIAttribute attribute, String value, boolean editable)
	{
		return nativeAttributeEditable(native_hwobject_object_, attribute.getNativeObjectPointer(), value, editable);
	}
	
	private native boolean nativeAttributeEditable(long ptr, long attrptr, String value, boolean editable);
	
	public boolean attributeEditable(String name, String value, boolean editable)
	{
		return nativeAttributeEditable(native_hwobject_object_, name, value, editable);
	}
	
	private native boolean nativeAttributeEditable(long ptr, String name, String value, boolean editable);
	
	public String title(String name)
	{
		return nativeTitle(native_hwobject_object_, name);
	}
	
	private native String nativeTitle(long ptr, String name);
	
	/**
	 * Frees the native list when the wrapper is collected; there is no explicit close method.
	 */
	protected void finalize()
	{
		deleteNativeObject(native_hwobject_object_);
	}
	
	private native void deleteNativeObject(long ptr);
	
	public long getNativeObjectPointer()
	{
		return native_hwobject_object_;
	}
	
	/**
	 * Emits one attribute per line, each followed by "\n", so an object with no attributes gives
	 * an empty string; count() is called again on each pass of the loop.
	 */
	public String toString()
	{
		StringBuffer result= new StringBuffer();
		for (int i= 0; i < this.count(); i++) {
			HWAPIAttribute attribute= attribute(i);
			result.append(attribute.toString()).append("\n");
		}
		return result.toString();
	}
	
	private long native_hwobject_object_;	

}
