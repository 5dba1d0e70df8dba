/*
 * Owns a native class definition and answers queries about it: its name, whether it is deriveable,
 * whether it is a given class, and its superclass, members, methods and captions. Each query that
 * yields another object wraps the returned native pointer in a new Java wrapper. finalize frees
 * this wrapper's own native object.
 */
package com.lormenix.hwdcapi;

public class HWDCAPIClassDefinition
{

  private long classdefinition_;

  public HWDCAPIClassDefinition()
  {
    classdefinition_ = nativeNewClassDefinition(0);
  }

  public HWDCAPIClassDefinition(long pClassDefinition)
  {
    classdefinition_ = nativeNewClassDefinition(pClassDefinition);
  }
  private final native long nativeNewClassDefinition(long pClassDefinition);

  public boolean deriveable()
  {
    return nativeisderiveable(classdefinition_);
  }
  private final native boolean nativeisderiveable(long classdefinition);

  /**
   * Compares against another definition through its native pointer. A null argument throws
   * NullPointerException before the native call.
   */
  public boolean isa(HWDCAPIClassDefinition definition_to_check)
  {
    return nativeisa(classdefinition_,definition_to_check.getNativeObjectPointer());
  }
  private final native boolean nativeisa(long classdefinition,long other_classdef);

  public boolean isa(String checking_classname)
  {
    return nativeisa(classdefinition_,checking_classname);
  }
  private final native boolean nativeisa(long classdefinition,String checking_classname);

  public String name()
  {
    return nativename(classdefinition_);
  }
  private final native String nativename(long classdefinition);

  /**
   * The returned pointer goes through the HWDCAPIClassDefinition constructor into
   * nativeNewClassDefinition. The result therefore holds its own native object and frees it on
   * finalize independently of this one.
   */
  public HWDCAPIClassDefinition superclass()
  {
    return new HWDCAPIClassDefinition(nativesuperclass(classdefinition_));
  }
  private final native long nativesuperclass(long classdefinition);

  public HWDCAPIMemberSpecArray members()
  {
    return new HWDCAPIMemberSpecArray(nativemembers(classdefinition_));
  }
  private final native long nativemembers(long classdefinition);

  public HWDCAPIMethodArray methods()
  {
    return new HWDCAPIMethodArray(nativemethods(classdefinition_));
  }
  private final native long nativemethods(long classdefinition);

  public HWDCAPIMethodArray methodsByName(String name)
  {
    return new HWDCAPIMethodArray(nativemethodsbyname(classdefinition_,name));
  }
  private final native long nativemethodsbyname(long classdefinition,String name);

  public HWDCAPICaptionSpec caption()
  {
    return new HWDCAPICaptionSpec(nativecaption(classdefinition_));
  }
  private final native long nativecaption(long classdefinition_);

  /**
   * The pointer is only valid while this wrapper stays reachable, because finalize deletes the
   * native object it points to.
   */
  public long getNativeObjectPointer()
  {
    return classdefinition_;
  }


  protected void finalize()
  {
    nativeDeleteClassDefinition(classdefinition_);
  }
  private final native void nativeDeleteClassDefinition(long classdefinition);

}
