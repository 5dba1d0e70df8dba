package com.lormenix.hwapi;

/**
 * Output of HWAPI.dcStat().
 */
public class HWAPIDCStatOut {

  private HWAPIError error_;
  private HWAPIObject object_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWAPIDCStatOut(long error, long object) {
    error_ = new HWAPIError(error);
    object_ = new HWAPIObject(object);
  }
}
