package com.lormenix.hwapi;

/**
 * Output of HWAPI.userlist().
 */
public class HWAPIUserListOut {

  private HWAPIError error_;
  private HWAPIObjectArray objects_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWAPIUserListOut(long error, long objects) {
    error_ = new HWAPIError(error);
    objects_ = new HWAPIObjectArray(objects);
  }
}
