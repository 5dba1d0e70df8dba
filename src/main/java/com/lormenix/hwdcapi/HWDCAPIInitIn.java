package com.lormenix.hwdcapi;

/**
 * Input for HWDCAPI.init(): the context the class layer is set up for.
 */
public class HWDCAPIInitIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String context_;

  /** Constructs new object. */
  public HWDCAPIInitIn() {
  }

  /** Returns the context. */
  public String context() {
    if (context_ == null) {
      context_ = "";
    }
    return context_;
  }

  /** Sets the context. */
  public HWDCAPIInitIn setContext(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    context_ = arg;
    return this;
  }
}
