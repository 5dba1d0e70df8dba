package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIObjectArray;

/**
 * Output of HWDAPAPI.getUsers().
 */
public class HWDAPAPIgetUsersOut {

  private HWAPIError error_;
  private HWAPIObjectArray users_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWDAPAPIgetUsersOut(long error, long users) {
    error_ = new HWAPIError(error);
    users_ = new HWAPIObjectArray(users);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Returns the users. */
  public HWAPIObjectArray users() {
    return users_;
  }
}
