package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDAPAPI.changeUser().
 */
public class HWDAPAPIchangeUserOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWDAPAPIchangeUserOut(long error) {
    error_ = new HWAPIError(error);
  }
}
