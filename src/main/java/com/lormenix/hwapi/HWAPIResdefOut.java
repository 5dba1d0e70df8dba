package com.lormenix.hwapi;

/**
 * Output for HWAPIResdefOut
 */
public class HWAPIResdefOut {

  /** Constructs new object. */
  HWAPIResdefOut(long /*ExtendedError*/ error_pointer) {
    // Wraps the native error pointer, which only callers in this package can supply.
    error_ = new HWAPIError(error_pointer);
  }

  /** Retrieves attribute error. */
  public HWAPIError error() {
    return error_;
  }

  /** Sets attribute error. */
  public HWAPIResdefOut setError(HWAPIError error) {
    error_ = error;
    return this;
  }


  protected HWAPIError error_;

}
