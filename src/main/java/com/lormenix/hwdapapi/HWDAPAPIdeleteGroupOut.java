package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDAPAPI.deleteGroup().
 */
public class HWDAPAPIdeleteGroupOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWDAPAPIdeleteGroupOut(long error) {
    error_ = new HWAPIError(error);
  }
}
