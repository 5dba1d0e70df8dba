package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDAPAPI.addGroup().
 */
public class HWDAPAPIaddGroupOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWDAPAPIaddGroupOut(long error) {
    error_ = new HWAPIError(error);
  }
}
