/*
 * Wraps a native list of objects behind a long handle. Counting, reading by index, appending and
 * sorting each go through a private native method. Elements are returned as new HWAPIObject
 * wrappers around the pointers the native side gives back. finalize passes the handle to
 * deleteNativeObject.
 */
package com.lormenix.hwapi;

/**
 * This class represents a list of {@link HWAPIObject}s.
 *
 */
public class HWAPIObjectArray
{

	public HWAPIObjectArray()
	{
		native_hwobjectarray_object_= newNativeObject();
	}
	
	private native long newNativeObject();
	
	/**
	 * Wraps an existing native list, such as one returned by a query, without allocating a new
	 * one.
	 */
	public HWAPIObjectArray(long native_hwobjectarray_object)
	{
		this.native_hwobjectarray_object_ = native_hwobjectarray_object;
	}
	
	public int count()
	{
		return nativeCount(native_hwobjectarray_object_);
	}	
	
	private native int nativeCount(long ptr);	
	
	/**
	 * A zero pointer means the native side returned no object for that index, which is reported as
	 * HWAPIInternalError instead of a null result.
	 */
	public HWAPIObject object(int index)
	{
		long ptr= nativeObject(native_hwobjectarray_object_, index);
		if (ptr == 0)
			throw new HWAPIInternalError("HWAPIObject pointer is 0");
		return new HWAPIObject(ptr);
	}	
	
	private native long nativeObject(long ptr, int index);

	/**
	 * Passes only the object's native pointer to the native list.
	 */
	public void append(HWAPIObject object)
	{
		nativeAppend(native_hwobjectarray_object_, object.getNativeObjectPointer());
	}
	
	private native void nativeAppend(long ptr, long object_ptr);	
	
	/**
	 * Sorting is done on the native side using the native handle of the given sort parameters.
	 */
	public void sort(HWAPISortParams sortparams)
	{
		nativeSort(native_hwobjectarray_object_, sortparams.getNativeObjectPointer());
	}
	
	private native void nativeSort(long ptr, long sortparams_ptr);	
	
	protected void finalize()
	{
		deleteNativeObject(native_hwobjectarray_object_);
	}
	
	private native void deleteNativeObject(long ptr);
	
	public long getNativeObjectPointer()
	{
		return native_hwobjectarray_object_;
	}
	
	private long native_hwobjectarray_object_;

}
