package com.lormenix.hwapi;

/**
 * Output of HWAPI.copy().
 */
public class HWAPICopyOut {

  private HWAPIError error_;
  private HWAPIObject object_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWAPICopyOut(long error, long object) {
    error_ = new HWAPIError(error);
    object_ = new HWAPIObject(object);
  }
}
