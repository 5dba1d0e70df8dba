package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDAPAPI.removeGroupFromGroup().
 */
public class HWDAPAPIremoveGroupFromGroupOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWDAPAPIremoveGroupFromGroupOut(long error) {
    error_ = new HWAPIError(error);
  }
}
