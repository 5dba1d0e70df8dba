/*
 * Wraps a native named value, a value paired with a caption, behind a long handle. value and
 * caption wrap a fresh handle on every call, toString joins their text in parentheses, and
 * finalize frees the handle.
 */
package com.lormenix.hwdcapi;

public class HWDCAPINamedValue {

  public HWDCAPINamedValue()
  {
    namedvalue_=nativeNewNamedValue(0L);
  }

  public HWDCAPINamedValue(long namedvalue)
  {
    namedvalue_=nativeNewNamedValue(namedvalue);
  }

  private native final long nativeNewNamedValue(long dcapihdl);

  public HWDCAPIValue value()
  {
    HWDCAPIValue retval=new HWDCAPIValue(nativevalue(namedvalue_));
    return retval;
  }

  private native final long nativevalue(long namedvalue_);

  public HWDCAPICaptionSpec caption()
  {
    HWDCAPICaptionSpec retval=new HWDCAPICaptionSpec(nativecaptions(namedvalue_));
    return retval;
  }

  private native final long nativecaptions(long namedvalue_);

  public String toString()
  {
    // Builds two temporary wrappers on each call, one for the value and one for the caption.
    String retval="(" + value().toString() + caption().toString() + ")";
    return retval;
  }

  protected void finalize()
  {
    nativeDeleteNamedValue(namedvalue_);
  }

  private native final void nativeDeleteNamedValue(long namedValue);

  private long namedvalue_;



}
