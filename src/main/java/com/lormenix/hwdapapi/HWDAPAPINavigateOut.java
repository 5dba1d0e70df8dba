package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIObjectArray;

/**
 * Output of HWDAPAPI.navigate().
 */
public class HWDAPAPINavigateOut {

  private HWAPIError error_;
  private HWAPIObjectArray objects_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWDAPAPINavigateOut(long error, long objects) {
    error_ = new HWAPIError(error);
    objects_ = new HWAPIObjectArray(objects);
  }
}
