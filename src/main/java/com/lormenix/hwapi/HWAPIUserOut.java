package com.lormenix.hwapi;

/**
 * Output of HWAPI.user().
 */
public class HWAPIUserOut {

  private HWAPIError error_;
  private HWAPIObject object_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWAPIUserOut(long error, long object) {
    error_ = new HWAPIError(error);
    object_ = new HWAPIObject(object);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Returns the object. */
  public HWAPIObject object() {
    return object_;
  }
}
