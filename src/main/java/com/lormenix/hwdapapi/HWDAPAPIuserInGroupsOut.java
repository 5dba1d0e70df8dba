package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDAPAPI.userInGroups().
 */
public class HWDAPAPIuserInGroupsOut {

  private HWAPIError error_;
  private boolean inGroups_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWDAPAPIuserInGroupsOut(long error, boolean inGroups) {
    error_ = new HWAPIError(error);
    inGroups_ = inGroups;
  }
}
