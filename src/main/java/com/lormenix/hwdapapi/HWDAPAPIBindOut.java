package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDAPAPI.bind().
 */
public class HWDAPAPIBindOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWDAPAPIBindOut(long error) {
    error_ = new HWAPIError(error);
  }
}
