package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIObjectArray;

/**
 * Output of HWDAPAPI.getGroups().
 */
public class HWDAPAPIgetGroupsOut {

  private HWAPIError error_;
  private HWAPIObjectArray groups_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWDAPAPIgetGroupsOut(long error, long groups) {
    error_ = new HWAPIError(error);
    groups_ = new HWAPIObjectArray(groups);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Returns the groups. */
  public HWAPIObjectArray groups() {
    return groups_;
  }
}
