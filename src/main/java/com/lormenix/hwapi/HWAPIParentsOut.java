package com.lormenix.hwapi;

/**
 * Output of HWAPI.parents().
 */
public class HWAPIParentsOut {

  private HWAPIError error_;
  private HWAPIObjectArray objects_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWAPIParentsOut(long error, long objects) {
    error_ = new HWAPIError(error);
    objects_ = new HWAPIObjectArray(objects);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Returns the objects. */
  public HWAPIObjectArray objects() {
    return objects_;
  }
}
