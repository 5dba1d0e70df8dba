package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDAPAPI.addUser().
 */
public class HWDAPAPIaddUserOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWDAPAPIaddUserOut(long error) {
    error_ = new HWAPIError(error);
  }
}
