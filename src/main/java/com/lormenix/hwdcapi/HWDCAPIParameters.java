/*
 * Wraps a native key/value parameter collection behind a long handle. Values are inserted and
 * removed by string key. A value is read either by index into a caller's HWDCAPIValue, which
 * returns a string, or by key. Each native status code comes back as an HWAPIError, and finalize
 * frees the handle.
 */
package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIError;

public class HWDCAPIParameters {

  public HWDCAPIParameters()
  {
    // This no-argument form uses its own native constructor instead of passing 0L as the spec
    // wrappers do.
    native_parameters_=nativeNewParameters();
  }

  private native final long nativeNewParameters();

  public HWDCAPIParameters(long parameters)
  {
    native_parameters_=nativeNewParameters(parameters);
  }

  private native final long nativeNewParameters(long params);

  public HWAPIError insert(String key,HWDCAPIValue value)
  {
      HWAPIError retval=new HWAPIError(nativeInsert(native_parameters_,key,value.getNativeObjectPointer()));
      return retval;
  }

  private native final long nativeInsert(long handle,String key,long value);

  public HWAPIError remove(String key)
  {
      HWAPIError retval=new HWAPIError(nativeRemove(native_parameters_,key));
      return retval;
  }

  private native final long nativeRemove(long handle,String key);

  public int count()
  {
    return nativeCount(native_parameters_);
  }

  private native final int nativeCount(long native_parameters_);

  public String parameter(int index,HWDCAPIValue value)
  {
    // Passes value's native pointer along with the index and returns the native string result as
    // it is.
    String retval=nativeParameter(native_parameters_,index,value.getNativeObjectPointer());
    return retval;
  }

  private native final String nativeParameter(long native_parameters_, int index,long value);

  public HWAPIError parameter(String key,HWDCAPIValue value)
  {
      HWAPIError retval=new HWAPIError(nativeParameter(native_parameters_,key,value.getNativeObjectPointer()));
      return retval;
  }

  public HWDCAPIValue parameter(String key)
  {
    HWDCAPIValue retval=null;
    HWDCAPIValue value=new HWDCAPIValue();
    // A fresh value goes to the key lookup; if the returned HWAPIError reports an error, that
    // value is discarded and null is returned, otherwise the value is returned.
    if (!parameter(key,value).error())
    {
      retval=value;
    }
    return retval;
  }

  private native final long nativeParameter(long native_parameters_, String key,long value);


  public long getNativeObjectPointer()
  {
    return native_parameters_;
  }

  protected void finalize()
  {
    nativeDelete(native_parameters_);
  }

  private native final void nativeDelete(long native_parameters_);

  private long native_parameters_;
}
