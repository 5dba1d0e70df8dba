/*
 * Wraps a native pointer handle that can report whether it is set, its object identifier, the
 * HWAPIObject it refers to and that object's HWDCAPIClassDefinition. object and classdef wrap new
 * handles on each call, toString returns the identifier, and finalize frees the handle.
 */
package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIObject;

public class HWDCAPIPointer {

  public HWDCAPIPointer()
  {
    // Unlike the spec wrappers, this no-argument form uses its own native constructor instead of
    // passing 0L.
    native_pointer_=nativeNewPointer();
  }

  private native final long nativeNewPointer();

  public HWDCAPIPointer(long pointer)
  {
    native_pointer_=nativeNewPointer(pointer);
  }

  private native final long nativeNewPointer(long pointer);


  public boolean isSet()
  {
    boolean retval=nativeIsSet(native_pointer_);
    return retval;
  }

  private native final boolean nativeIsSet(long native_pointer_);

  public String objectidentifier()
  {
    String retval=nativeObjectIdentifier(native_pointer_);
    return retval;
  }

  private native final String nativeObjectIdentifier(long native_pointer_);


  public HWAPIObject object()
  {
    long nativeobject=nativeObject(native_pointer_);
    // The handle is wrapped without checking isSet or zero, so this method never returns null;
    // classdef behaves the same way.
    HWAPIObject retval=new HWAPIObject(nativeobject);
    return retval;
  }

  private native final long nativeObject(long native_pointer_);

  public long getNativeObjectPointer()
  {
    return native_pointer_;
  }

  public HWDCAPIClassDefinition classdef()
  {
    long nativeclassdef=nativeClassDefinition(native_pointer_);
    HWDCAPIClassDefinition retval=new HWDCAPIClassDefinition(nativeclassdef);
    return retval;
  }

  private native final long nativeClassDefinition(long native_pointer_);

  protected void finalize()
  {
    nativeDelete(native_pointer_);
  }

  private native final void nativeDelete(long native_pointer_);

  public String toString()
  {
    return objectidentifier();
  }

  private long native_pointer_;
}
