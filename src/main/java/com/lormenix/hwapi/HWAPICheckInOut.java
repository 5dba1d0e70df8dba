package com.lormenix.hwapi;

/**
 * Output of HWAPI.checkIn().
 */
public class HWAPICheckInOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWAPICheckInOut(long error) {
    error_ = new HWAPIError(error);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }
}
