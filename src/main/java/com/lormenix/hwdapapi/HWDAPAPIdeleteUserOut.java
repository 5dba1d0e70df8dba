package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDAPAPI.deleteUser().
 */
public class HWDAPAPIdeleteUserOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWDAPAPIdeleteUserOut(long error) {
    error_ = new HWAPIError(error);
  }
}
