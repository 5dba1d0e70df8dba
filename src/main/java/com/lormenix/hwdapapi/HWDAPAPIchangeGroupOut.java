package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDAPAPI.changeGroup().
 */
public class HWDAPAPIchangeGroupOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWDAPAPIchangeGroupOut(long error) {
    error_ = new HWAPIError(error);
  }
}
