/*
 * Wraps a native array of member specs. Each lookup comes in two forms: a boolean form that passes
 * a caller's HWDCAPIMemberSpec to native code by its pointer, and a convenience form that creates
 * a new spec, calls the boolean form, and returns that spec or null. append adds a spec by
 * pointer, and finalize frees the array's handle.
 */
package com.lormenix.hwdcapi;

public class HWDCAPIMemberSpecArray {

  public HWDCAPIMemberSpecArray()
  {
    memberspecarray_=nativeNewMemberSpecArray(0L);
  }

  public HWDCAPIMemberSpecArray(long memberspecarray_id)
  {
    memberspecarray_=nativeNewMemberSpecArray(memberspecarray_id);
  }

  private native final long nativeNewMemberSpecArray(long dcapihdl);

  public int count()
  {
    int type=nativecount(memberspecarray_);
    return type;
  }

  private native final int nativecount(long memberspecarray_);

  public boolean spec(int index,HWDCAPIMemberSpec memberspec)
  {
    boolean retval=nativespec(memberspecarray_,index,memberspec.getNativeObjectPointer());
    return retval;
  }

  private native final boolean nativespec(long memberspecarray_,int index,long memberspec);

  /**
   * When the boolean form returns false, the new spec is dropped and null is returned.
   */
  public HWDCAPIMemberSpec spec(int index)
  {
    HWDCAPIMemberSpec spec=new HWDCAPIMemberSpec();
    if (spec(index,spec))
    {
      return spec;
    }
    return null;
  }

  public boolean spec(String name,HWDCAPIMemberSpec memberspec)
  {
    boolean retval=nativespec(memberspecarray_,name,memberspec.getNativeObjectPointer());
    return retval;
  }

  public HWDCAPIMemberSpec spec(String name)
  {
    HWDCAPIMemberSpec spec=new HWDCAPIMemberSpec();
    if (spec(name,spec))
    {
      return spec;
    }
    return null;
  }

  private native final boolean nativespec(long memberspecarray_,String name,long memberspec);

  /**
   * Only the spec's native pointer reaches native code; this class keeps no reference to the Java
   * wrapper.
   */
  public void append(HWDCAPIMemberSpec memberspec)
  {
    nativeappend(memberspecarray_,memberspec.getNativeObjectPointer());
  }

  private native final void nativeappend(long memberspecarray_,long memberspec);

  public long getNativeObjectPointer()
  {
    return memberspecarray_;
  }

  protected void finalize()
  {
    nativeDeleteMemberSpecArray(memberspecarray_);
  }

  private native final void nativeDeleteMemberSpecArray(long memberspecarray_);

  private long memberspecarray_;
}
