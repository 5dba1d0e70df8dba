/*
 * Wraps a native method description behind a long handle. Scalar queries such as name, access,
 * language, context, signature and isStatic return native results directly. params, caption and
 * classDefinition each wrap a returned handle in a new Java object. HWDCAPIMethodArray passes this
 * object's pointer into its native lookups, and finalize frees the handle.
 */
package com.lormenix.hwdcapi;

public class HWDCAPIMethod {

  public HWDCAPIMethod()
  {
    // HWDCAPIMethodArray creates instances this way before passing their pointer to a native
    // lookup.
    method_=nativeNewMethod(0L);
  }

  public HWDCAPIMethod(long method_id)
  {
    method_=nativeNewMethod(method_id);
  }

  private native final long nativeNewMethod(long dcapihdl);

  public String name()
  {
    String retval=null;
    retval=nativename(method_);
    return retval;
  }

  private native final String nativename(long method_);

  public int access()
  {
    int type=nativeaccess(method_);
    return type;
  }

  private native final int nativeaccess(long method_);

  public HWDCAPIParamSpecs params()
  {
   HWDCAPIParamSpecs retval=null;
   long paramspecsId=nativeparams(method_);
   // The handle goes to the HWDCAPIParamSpecs constructor without a check, so this method never
   // returns null; the same is true of caption and classDefinition.
   retval=new HWDCAPIParamSpecs(paramspecsId);
   return retval;
  }

  private native final long nativeparams(long method_);

  public HWDCAPICaptionSpec caption()
  {
    HWDCAPICaptionSpec retval=null;
    long captionId=nativecaption(method_);
    retval=new HWDCAPICaptionSpec(captionId);
    return retval;
  }

  private native final long nativecaption(long method_);

  public String language()
  {
    String retval=null;
    retval=nativelanguage(method_);
    return retval;
  }

  private native final String nativelanguage(long method_);

  public String context()
  {
    String retval=null;
    retval=nativecontext(method_);
    return retval;
  }

  private native final String nativecontext(long method_);

  public String signature()
  {
    String retval=null;
    retval=nativesignature(method_);
    return retval;
  }

  private native final String nativesignature(long method_);

  public HWDCAPIClassDefinition classDefinition()
  {
    HWDCAPIClassDefinition retval=null;
    long classdefId=nativeclassDefinition(method_);
    retval=new HWDCAPIClassDefinition(classdefId);
    return retval;
  }

  private native final long nativeclassDefinition(long method_);

  public boolean isStatic()
  {
    boolean retval=nativeisstatic(method_);
    return retval;
  }

  private native final boolean nativeisstatic(long method_);


  /**
   * Other wrappers pass this raw handle to their own native calls, as HWDCAPIMethodArray.append
   * does.
   */
  public long getNativeObjectPointer()
  {
    return method_;
  }

  protected void finalize()
  {
    nativeDeleteMethod(method_);
  }

  private native final void nativeDeleteMethod(long method_);

  private long method_;
}
