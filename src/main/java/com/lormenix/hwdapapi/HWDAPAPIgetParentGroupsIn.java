package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIObject;

/**
 * Input for HWDAPAPI.getParentGroups().
 */
public class HWDAPAPIgetParentGroupsIn {

  /**
   * Fields stay null until first read; the getters then store an empty value, so they
   * never return null. Only the pointer of the user data reaches native code.
   */
  protected String uid_;
  protected String gid_;
  protected int mode_;
  protected HWAPIObject user_data_;

  /** Constructs new object. */
  public HWDAPAPIgetParentGroupsIn() {
  }

  /** Returns the user id. */
  public String uid() {
    if (uid_ == null) {
      uid_ = "";
    }
    return uid_;
  }

  /** Returns the group id. */
  public String gid() {
    if (gid_ == null) {
      gid_ = "";
    }
    return gid_;
  }

  /** Returns the mode. */
  public int mode() {
    return mode_;
  }

  /** Returns the user data. */
  public HWAPIObject user_data() {
    if (user_data_ == null) {
      user_data_ = new HWAPIObject();
    }
    return user_data_;
  }
}
