/*
 * Request object for HWDCAPI.call, built with chained setters that each return this. Setters
 * reject null. Getters replace an unset string with an empty string, or an unset parameter set
 * with a new HWDCAPIParameters, and store it so later reads return the same object.
 */
package com.lormenix.hwdcapi;

public class HWDCAPICallIn
{
  final public static int NORMAL=0;
  final public static int SIGNATURE=1;
  /**
   * These are the bounds used by setMode. They equal NORMAL and SIGNATURE, so the accepted modes
   * are exactly 0 and 1.
   */
  final private static int DEFAULT=0;
  final private static int HIGHEST=1;

  protected String object_identifier_,class_name_,function_name_,context_;
  protected HWDCAPIParameters parameters_;

  protected int mode_ = NORMAL;
  protected String signature_;

  public HWDCAPICallIn() {}

  public String objectIdentifier()
  {
    // Storing the empty string means the field is non-null from the first read onward.
    if (object_identifier_ == null)
      object_identifier_ = "";
    return object_identifier_;
  }
  public HWDCAPICallIn setObjectIdentifier(String pObjectIdentifier)
  {
    if (pObjectIdentifier == null)
      throw new IllegalArgumentException("null");
    else
      object_identifier_ = pObjectIdentifier;
    return this;
  }

  public String className()
  {
    if (class_name_ == null)
      class_name_ = "";
    return class_name_;
  }
  public HWDCAPICallIn setClassName(String pClassName)
  {
    if (pClassName == null)
      throw new IllegalArgumentException("null");
    else
      class_name_ = pClassName;
    return this;
  }


  public String methodName()
  {
    if (function_name_ == null)
      function_name_ = "";
    return function_name_;
  }
  public HWDCAPICallIn setMethodName(String pFunctionName)
  {
    if (pFunctionName == null)
      throw new IllegalArgumentException("null");
    else
      function_name_ = pFunctionName;
    return this;
  }

  public HWDCAPIParameters parameters()
  {
    // Because the created object is stored, callers can fill parameters() in place, and that
    // filled set is what call sends.
    if (parameters_ == null)
      parameters_ = new HWDCAPIParameters();
    return parameters_;
  }
  public HWDCAPICallIn setParameters(HWDCAPIParameters pParameters)
  {
    if (pParameters == null)
      throw new IllegalArgumentException("null");
    else
      parameters_ = pParameters;
    return this;
  }

  public String context()
  {
    if (context_ == null)
      context_ = "";
    return context_;
  }
  public HWDCAPICallIn setContext(String pContext)
  {
    if (pContext == null)
      throw new IllegalArgumentException("null");
    else
      context_ = pContext;
    return this;
  }


  public int mode()
  {
    return mode_;
  }
  public HWDCAPICallIn setMode(int pMode)
  {
    // Example: setMode(1) stores SIGNATURE, while setMode(2) or setMode(-1) throws
    // IllegalArgumentException and leaves mode_ unchanged.
    if (pMode >= DEFAULT && pMode <= HIGHEST)
      mode_ = pMode;
    else
      throw new IllegalArgumentException("null");
    return this;
  }


  public String signature()
  {
    if (signature_ == null)
      signature_ = "";
    return signature_;
  }
  public HWDCAPICallIn setSignature(String pSignature)
  {
    if (pSignature == null)
      throw new IllegalArgumentException("null");
    else
      signature_ = pSignature;
    return this;
  }
}
