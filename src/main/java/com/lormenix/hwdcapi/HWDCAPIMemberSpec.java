/*
 * Wraps a native member spec behind a long handle and exposes its type, name and access along with
 * sub-specs for enumeration, range, default and caption. Each sub-spec accessor fetches a raw
 * handle and wraps it in a new Java object, and finalize releases this object's own handle.
 */
package com.lormenix.hwdcapi;

public class HWDCAPIMemberSpec {

  public HWDCAPIMemberSpec()
  {
    // HWDCAPIMemberSpecArray creates instances this way and passes their pointer to its native
    // lookups.
    memberspec_=nativeNewMemberSpec(0L);
  }

  public HWDCAPIMemberSpec(long memberspec)
  {
    memberspec_=nativeNewMemberSpec(memberspec);
  }

  private native final long nativeNewMemberSpec(long dcapihdl);

  public int type()
  {
    return(nativetype(memberspec_));
  }

  private native final int nativetype(long memberspec_);

  public String name()
  {
    String retval=null;
    retval=nativename(memberspec_);
    return retval;
  }

  private native final String nativename(long memberspec_);

  public HWDCAPIEnumSpec eNum()
  {
    HWDCAPIEnumSpec retval=null;
    long enumspecId=nativeeNum(memberspec_);
    // Unlike HWDCAPIEnumSpec.namedValue, no zero check is made here, so this method never returns
    // null; the same holds for range, def and caption.
    retval=new HWDCAPIEnumSpec(enumspecId);
    return retval;
  }

  private native final long nativeeNum(long memberspec_);

  public HWDCAPIRangeSpec range()
  {
    HWDCAPIRangeSpec retval=null;
    long rangespecId=nativerange(memberspec_);
    retval=new HWDCAPIRangeSpec(rangespecId);
    return retval;
  }

  private native final long nativerange(long paramspec_);
 
  public HWDCAPIDefaultSpec def()
  {
   HWDCAPIDefaultSpec retval=null;
   long defspecId=nativedef(memberspec_);
   retval=new HWDCAPIDefaultSpec(defspecId);
   return retval;
  }

  private native final long nativedef(long paramspec_);

  public int access()
  {
    int retval=nativeaccess(memberspec_);
    return retval;
  }

  private native final int nativeaccess(long memberspec_);

  public HWDCAPICaptionSpec caption()
  {
    long captionId=nativecaption(memberspec_);
    HWDCAPICaptionSpec retval=new HWDCAPICaptionSpec(captionId);
    return retval;
  }

  private native final long nativecaption(long memberspec_);

  public long getNativeObjectPointer()
  {
    return memberspec_;
  }

  protected void finalize()
  {
    nativeDeleteMemberSpec(memberspec_);
  }

  private native final void nativeDeleteMemberSpec(long memberspec_);

  private long memberspec_;
}
