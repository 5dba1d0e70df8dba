package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDAPAPI.addGroupToGroup().
 */
public class HWDAPAPIaddGroupToGroupOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWDAPAPIaddGroupToGroupOut(long error) {
    error_ = new HWAPIError(error);
  }
}
