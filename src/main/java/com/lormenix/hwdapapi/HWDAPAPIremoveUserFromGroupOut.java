package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDAPAPI.removeUserFromGroup().
 */
public class HWDAPAPIremoveUserFromGroupOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWDAPAPIremoveUserFromGroupOut(long error) {
    error_ = new HWAPIError(error);
  }
}
