package com.lormenix.hwdcapi;

/**
 * Input for HWDCAPI.construct(): the class to make an instance of, its parameters and the context.
 */
public class HWDCAPIConstructIn {

  /**
   * Fields stay null until first read; the getters then store an empty value, so they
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
}
