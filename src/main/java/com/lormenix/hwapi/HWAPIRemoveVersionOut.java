package com.lormenix.hwapi;

/**
 * Output for HWAPIRemoveVersionOut
 */
public class HWAPIRemoveVersionOut {

  /** Constructs new object. */
  HWAPIRemoveVersionOut(long /*ExtendedError*/ error_pointer) {
    // Wraps the native error pointer, which only callers in this package can supply.
    error_ = new HWAPIError(error_pointer);
  }

  /** Retrieves attribute error. */
  public HWAPIError error() {
    return error_;
  }

  /** Sets attribute error. */
  public HWAPIRemoveVersionOut setError(HWAPIError error) {
    error_ = error;
    return this;
  }


  private HWAPIError error_;

}
