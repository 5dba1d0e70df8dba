/*
 * Wraps a native collection of parameter specs. Specs are looked up by index or by name, either
 * into a caller's HWDCAPIParamSpec through its pointer or into a new one that is returned, or
 * replaced by null. parse passes a native string array in one call, and filldefaults passes an
 * HWDCAPI handle; both return the native code as an HWAPIError.
 */
package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIStringArray;

public class HWDCAPIParamSpecs {

  public HWDCAPIParamSpecs()
  {
    paramspecs_=nativeNewParamSpecs(0L);
  }

  public HWDCAPIParamSpecs(long paramspecs)
  {
    paramspecs_=nativeNewParamSpecs(paramspecs);
  }

  private native final long nativeNewParamSpecs(long dcapihdl);

  public int count()
  {
    int type=nativecount(paramspecs_);
    return type;
  }

  private native final int nativecount(long paramspecs_);

  public boolean spec(int index,HWDCAPIParamSpec spec)
  {
    boolean retval=nativespec(paramspecs_,index,spec.getNativeObjectPointer());
    return retval;
  }

  private native final boolean nativespec(long paramspecs_,int index,long spec);

  public HWDCAPIParamSpec spec(int index)
  {
    HWDCAPIParamSpec spec=new HWDCAPIParamSpec();
    if (spec(index,spec))
    {
      return spec;
    }
    return null;
  }

  public boolean spec(String name,HWDCAPIParamSpec spec)
  {
    boolean retval=nativespec(paramspecs_,name,spec.getNativeObjectPointer());
    return retval;
  }

  private native final boolean nativespec(long paramspecs_,String name,long spec);

  public HWDCAPIParamSpec spec(String name)
  {
    HWDCAPIParamSpec spec=new HWDCAPIParamSpec();
    if (spec(name,spec))
    {
      return spec;
    }
    return null;
  }

  public HWAPIError parse(HWAPIStringArray reqparams)
  {
    HWAPIError retval=new HWAPIError(nativeparse(paramspecs_,reqparams.getNativeObjectPointer()));
    return retval;
  }

  private native final long nativeparse(long paramspecs_, long reqparams);

  public HWAPIError filldefaults(String name,HWDCAPI dcapi)
  {
   // The monitor of the given dcapi is held for the whole native call, so the call cannot overlap
   // any other block synchronized on that same HWDCAPI instance.
   synchronized(dcapi)
   {
    long error=nativefilldefaults(paramspecs_,name,dcapi.getNativeObjectPointer());
    HWAPIError hwerror=new HWAPIError(error);
    return hwerror;
   }
  }

  private native final long nativefilldefaults(long paramspecs_,String name,long dcapi);

  public String toString()
  {
    String retval="";
    // Each pass calls count() and spec(i) again; with two specs the result is two lines, each
    // starting with HW_ReqChildAttr = and ending with a newline.
    for (int i=0;i<count();i++)
    {
      retval+="HW_ReqChildAttr = " + spec(i).toString() + "\n";
    }
    return retval;
  }

  private long paramspecs_;

  public long getNativeObjectPointer()
  {
    return paramspecs_;
  }

  protected void finalize()
  {
    nativeDeleteParamSpecs(paramspecs_);
  }

  private native final void nativeDeleteParamSpecs(long paramspecs_);
}
