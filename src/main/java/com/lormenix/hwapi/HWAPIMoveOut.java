package com.lormenix.hwapi;

/**
 * Output of HWAPI.move().
 */
public class HWAPIMoveOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWAPIMoveOut(long error) {
    error_ = new HWAPIError(error);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }
}
