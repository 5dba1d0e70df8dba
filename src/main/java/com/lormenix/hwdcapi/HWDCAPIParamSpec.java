/*
 * Wraps a native parameter spec behind a long handle. Scalar attributes (type, name, necessity,
 * inout, prompt) come straight from native calls. The sub-specs for default, enumeration, range
 * and caption are wrapped in new objects on each call. parse hands a string to native code and
 * returns its result as an HWAPIError. toString combines all of these into one line, and finalize
 * frees the handle.
 */
package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIError;

public class HWDCAPIParamSpec
{
  public HWDCAPIParamSpec()
  {
    // Unlike the other spec wrappers, this class has no constructor that takes an existing handle;
    // HWDCAPIParamSpecs creates instances this way and passes their pointer to its lookups.
    paramspec_=nativeNewParamSpec();
  }

  private native long nativeNewParamSpec();

  public int type()
  {
    return nativetype(paramspec_);
  }

  private native int nativetype(long paramspec_);
  public String name()
  {
    String name=null;
    name=nativename(paramspec_);
    return name;
  }

  private native String nativename(long paramspec_);

  /**
   * toString compares necessity() against these values, and any other value prints as <error>.
   */
  public static final int NEC_REQUIRED=0;
  public static final int NEC_OPTIONAL=1;

  public int necessity()
  {
    int necessity=nativenecessity(paramspec_);
    return necessity;
  }

  private native int nativenecessity(long paramspec_);
  /**
   * toString compares inout() against these values; for example 2 prints as inout, and anything
   * outside 0 to 2 prints as <error>.
   */
  public static final int IO_IN=0;
  public static final int IO_OUT=1;
  public static final int IO_INOUT=2;

  public int inout()
  {
    int inout=nativeinout(paramspec_);
    return inout;
  }

  private native int nativeinout(long paramspec_);

  public HWDCAPIDefaultSpec def()
  {
    HWDCAPIDefaultSpec retval=null;
    retval=new HWDCAPIDefaultSpec(nativedef(paramspec_));
    return retval;
  }

  private native final long nativedef(long handle);

  public HWDCAPIEnumSpec eNum()
  {
    HWDCAPIEnumSpec retval=null;
    long enumspecId=nativeeNum(paramspec_);
    retval=new HWDCAPIEnumSpec(enumspecId);
    return retval;
  }

  private native final long nativeeNum(long paramspec_);

  public HWDCAPIRangeSpec range()
  {
    HWDCAPIRangeSpec retval=null;
    long rangespecId=nativerange(paramspec_);
    retval=new HWDCAPIRangeSpec(rangespecId);
    return retval;
  }

  private native final long nativerange(long paramspec_);

  public HWDCAPICaptionSpec caption()
  {
    long captionId=nativecaption(paramspec_);
    HWDCAPICaptionSpec retval=new HWDCAPICaptionSpec(captionId);
    return retval;
  }

  private native final long nativecaption(long paramspec_);

  public boolean prompt()
  {
    boolean prompt=nativeprompt(paramspec_);
    return prompt;
  }

  private native boolean nativeprompt(long paramspec_);

  public HWAPIError parse(String parameter)
  {
    HWAPIError retval=new HWAPIError(nativeparse(paramspec_,parameter));
    return retval;
  }

  private native long nativeparse(long paramspec_,String parameter);

  public long getNativeObjectPointer()
  {
    return paramspec_;
  }

  public String toString()
  {
    // Each accessor is called again where it is used, so name(), caption() and def() reach native
    // code twice here, and every sub-spec call also creates a wrapper.
    String retval="HW_ReqChildAttr = (Type:"+HWDCAPIType.toString(type()) + ")";
    if (name() != null)
    {
      retval += "(Name:" + name() +")";
    }
    if (caption() != null)
    {
      retval += caption();
    }
    retval += "(Necessity:";
    switch(necessity())
    {
      case NEC_REQUIRED:retval+="required";break;
      case NEC_OPTIONAL:retval+="optional";break;
      default:retval += "<error>";
    }
    retval += ")";
    retval += "(Inout:";
    switch(inout())
    {
      case IO_IN:retval+="in";break;
      case IO_OUT:retval+="out";break;
      case IO_INOUT:retval+="inout";break;
      default:retval += "<error>";
    }
    retval += ")";

    if (def() != null)
    {
      retval += def().toString();
    }
    retval += "(Prompt:" + (prompt()?"true":"false") + ")";
    // range() and eNum() are appended without null checks; both always return a new wrapper.
    retval += range().toString();
    retval += eNum().toString();
    return retval;
  }

  protected void finalize()
  {
    nativeDeleteParamSpec(paramspec_);
  }

  private native void nativeDeleteParamSpec(long subid_);

  private long paramspec_;
}
