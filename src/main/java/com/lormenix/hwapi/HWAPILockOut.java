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
}
