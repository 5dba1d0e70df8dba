package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIObject;

/**
 * Output of HWDAPAPI.getGroup().
 */
public class HWDAPAPIgetGroupOut {

  private HWAPIError error_;
  private HWAPIObject group_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWDAPAPIgetGroupOut(long error, long group) {
    error_ = new HWAPIError(error);
    group_ = new HWAPIObject(group);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Returns the group. */
  public HWAPIObject group() {
    return group_;
  }
}
