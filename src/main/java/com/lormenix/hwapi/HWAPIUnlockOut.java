package com.lormenix.hwapi;

/**
 * Output of HWAPI.unlock().
 */
public class HWAPIUnlockOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWAPIUnlockOut(long error) {
    error_ = new HWAPIError(error);
  }
}
