package com.lormenix.hwapi;

/**
 * Output of HWAPI.lock().
 */
public class HWAPILockOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWAPILockOut(long error) {
    error_ = new HWAPIError(error);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Sets the error object; null is accepted. */
  public HWAPILockOut setError(HWAPIError arg) {
    error_ = arg;
    return this;
  }
}
