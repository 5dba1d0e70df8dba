/*
 * Wraps a native enumeration spec held as a long handle. type and count describe it, namedValue(i)
 * wraps one entry, and element passes a caller's holder and value to native code. toString walks
 * the entries by index from 0 to count()-1. The handle is freed in finalize when the object is
 * collected.
 */
package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIError;

public class HWDCAPIEnumSpec {

  /**
   * Package-private native handle, set once by a constructor and passed to each query.
   */
  long enumspec_;

  public HWDCAPIEnumSpec()
  {
    enumspec_=nativeNewEnumSpec(0L);
  }

  public HWDCAPIEnumSpec(long enumspec)
  {
    enumspec_=nativeNewEnumSpec(enumspec);
  }

  private native final long nativeNewEnumSpec(long dcapiHdl);

  public int type()
  {
    return(nativetype(enumspec_));
  }

  private native final int nativetype(long enumspec_);

  public int count()
  {
    return(nativecount(enumspec_));
  }

  private native final int nativecount(long enumspec_);

  public HWDCAPINamedValue namedValue(int nIdx)
  {
    HWDCAPINamedValue retval=null;
    long namedvalueId=nativenamedValue(enumspec_,nIdx);
    // A zero handle is not wrapped, so the caller gets null instead of an object.
    if (namedvalueId != 0)
    {
      retval=new HWDCAPINamedValue(namedvalueId);
    }
    return retval;
  }

  private native final long nativenamedValue(long enumspec_,int nIdx);

  public HWAPIError element(BooleanHolder exists,
                                    HWDCAPIValue value)
  {
    // The holder and the native object behind value are passed to the native call, and its numeric
    // result is wrapped as an HWAPIError for the caller to inspect.
    long error=nativeelement(enumspec_,exists,value.getNativeObjectPointer());
    HWAPIError hwerror=new HWAPIError(error);
    return hwerror;
  }

  private native final long nativeelement(long enumspec_,
                                          BooleanHolder exists,
                                          long value);

  public boolean isSet()
  {
    return(nativeisset(enumspec_));
  }

  private native final boolean nativeisset(long enumspec_);

  public String toString()
  {
    String retval="(Values:[" + HWDCAPIType.toString(type()) + "]";

    // count() is queried again on each pass; for a count of 2 the text is the type tag, then
    // entries 0 and 1, then the closing parenthesis.
    for (int i=0;i<count();i++)
    {
      retval += namedValue(i).toString();
    }
    retval += ")";
    return retval;
  }

  protected void finalize()
  {
    nativeDeleteEnumSpec(enumspec_);
  }

  private native final void nativeDeleteEnumSpec(long enumspec_);
}
