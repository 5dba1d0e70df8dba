/*
 * Wraps a native array of methods. Lookups by index or by name come in a boolean form that works
 * on a caller's HWDCAPIMethod and a convenience form that creates a method and returns it or null.
 * append adds a method by its native pointer, and finalize frees the array's handle.
 */
package com.lormenix.hwdcapi;

public class HWDCAPIMethodArray {

  public HWDCAPIMethodArray()
  {
    methodarray_=nativeNewMethodArray(0L);
  }

  public HWDCAPIMethodArray(long methodarray_id)
  {
    methodarray_=nativeNewMethodArray(methodarray_id);
  }

  private native final long nativeNewMethodArray(long dcapihdl);

  public int count()
  {
    int type=nativecount(methodarray_);
    return type;
  }

  private native final int nativecount(long methodarray_);

  public boolean method(int index,HWDCAPIMethod method)
  {
    boolean retval=nativemethod(methodarray_,index,method.getNativeObjectPointer());
    return retval;
  }

  private native final boolean nativemethod(long methodarray_,int index,long method);

  public HWDCAPIMethod method(int index)
  {
    // The new method is returned only when the native lookup reports true; otherwise null is
    // returned and the object is left for collection, where its finalize frees its handle.
    HWDCAPIMethod method=new HWDCAPIMethod();
    if (method(index,method))
    {
      return method;
    }
    return null;
  }

  public boolean method(String name,HWDCAPIMethod method)
  {
    boolean retval=nativemethod(methodarray_,name,method.getNativeObjectPointer());
    return retval;
  }

  private native final boolean nativemethod(long methodarray_,String name,long method);

  public HWDCAPIMethod method(String name)
  {
    HWDCAPIMethod method=new HWDCAPIMethod();
    if (method(name,method))
    {
      return method;
    }
    return null;
  }

  public void append(HWDCAPIMethod method)
  {
    nativeappend(methodarray_,method.getNativeObjectPointer());
  }

  private native final void nativeappend(long methodarray_,long method);

  public long getNativeObjectPointer()
  {
    return methodarray_;
  }

  protected void finalize()
  {
    nativeDeleteMethodArray(methodarray_);
  }

  private native final void nativeDeleteMethodArray(long methodarray_);

  /**
   * Package-private, so classes in this package can read the handle directly.
   */
  long methodarray_;
}
