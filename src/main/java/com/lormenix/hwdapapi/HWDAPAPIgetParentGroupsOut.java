package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIObjectArray;

/**
 * Output of HWDAPAPI.getParentGroups().
 */
public class HWDAPAPIgetParentGroupsOut {

  private HWAPIError error_;
  private HWAPIObjectArray groups_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWDAPAPIgetParentGroupsOut(long error, long groups) {
    error_ = new HWAPIError(error);
    groups_ = new HWAPIObjectArray(groups);
  }
}
