package com.lormenix.hwapi;

/**
 * Output of HWAPI.link().
 */
public class HWAPILinkOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWAPILinkOut(long error) {
    error_ = new HWAPIError(error);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }
}
