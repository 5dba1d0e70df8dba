package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIObject;

/**
 * Output of HWDAPAPI.getUser().
 */
public class HWDAPAPIgetUserOut {

  private HWAPIError error_;
  private HWAPIObject user_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWDAPAPIgetUserOut(long error, long user) {
    error_ = new HWAPIError(error);
    user_ = new HWAPIObject(user);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Returns the user. */
  public HWAPIObject user() {
    return user_;
  }
}
