package com.lormenix.hwdcapi;

/**
 * Input for HWDCAPI.classDefinition(): the name of the class.
 */
public class HWDCAPIClassDefinitionIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String classname_;

  /** Constructs new object. */
  public HWDCAPIClassDefinitionIn() {
  }

  /** Returns the class name. */
  public String className() {
    if (classname_ == null) {
      classname_ = "";
    }
    return classname_;
  }

  /** Sets the class name. */
  public HWDCAPIClassDefinitionIn setClassName(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    classname_ = arg;
    return this;
  }
}
