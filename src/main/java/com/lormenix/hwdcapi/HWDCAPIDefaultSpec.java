/*
 * Wraps a native default-value spec behind a long handle: a constructor obtains the handle, isSet
 * and value query it, toString reports the value in parentheses, and finalize releases the handle.
 */
package com.lormenix.hwdcapi;

public class HWDCAPIDefaultSpec {

  public HWDCAPIDefaultSpec()
  {
    // Passes 0L where the other constructor forwards a handle supplied by the caller.
    defaultspec_=nativeNewDefaultSpec(0L);
  }

  public HWDCAPIDefaultSpec(long defaultspec)
  {
    defaultspec_=nativeNewDefaultSpec(defaultspec);
  }

  private native final long nativeNewDefaultSpec(long dcapihdl);


  public boolean isSet()
  {
    return(nativeisset(defaultspec_));
  }

  private native final boolean nativeisset(long defaultspec_);

  public HWDCAPIValue value()
  {
    // Each call wraps the returned handle in a new HWDCAPIValue, so repeated calls yield distinct
    // Java objects.
    HWDCAPIValue retval=new HWDCAPIValue(nativevalue(defaultspec_));
    return retval;
  }

  private native final long nativevalue(long defaultspec_);

  public String toString()
  {
    HWDCAPIValue v=value();
    String retval="(Default:" + v.toString() + ")";
    return retval;
  }

  protected void finalize()
  {
    nativeDeleteDefaultSpec(defaultspec_);
  }

  private native final void nativeDeleteDefaultSpec(long defaultspec_);

  private long defaultspec_;



}
