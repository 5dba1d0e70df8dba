package com.lormenix.hwdcapi;

/**
 * Input for HWDCAPI.construct(): the class to make an instance of, its parameters and the context.
 */
public class HWDCAPIConstructIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String classname_;
  protected HWDCAPIParameters parameters_;
  protected String context_;

  /** Constructs new object. */
  public HWDCAPIConstructIn() {
  }

  /** Returns the class name. */
  public String className() {
    if (classname_ == null) {
      classname_ = "";
    }
    return classname_;
  }

  /** Returns the parameters. */
  public HWDCAPIParameters parameters() {
    if (parameters_ == null) {
      parameters_ = new HWDCAPIParameters();
    }
    return parameters_;
  }

  /** Returns the context. */
  public String context() {
    if (context_ == null) {
      context_ = "";
    }
    return context_;
  }

  /** Sets the class name. */
  public HWDCAPIConstructIn setClassName(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    classname_ = arg;
    return this;
  }

  /** Sets the parameters. */
  public HWDCAPIConstructIn setParameters(HWDCAPIParameters arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    parameters_ = arg;
    return this;
  }

  /** Sets the context. */
  public HWDCAPIConstructIn setContext(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    context_ = arg;
    return this;
  }
}
