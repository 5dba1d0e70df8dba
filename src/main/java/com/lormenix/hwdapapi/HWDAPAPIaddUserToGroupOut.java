package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDAPAPI.addUserToGroup().
 */
public class HWDAPAPIaddUserToGroupOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWDAPAPIaddUserToGroupOut(long error) {
    error_ = new HWAPIError(error);
  }
}
