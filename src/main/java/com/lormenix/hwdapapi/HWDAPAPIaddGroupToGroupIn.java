package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIObject;

/**
 * Input for HWDAPAPI.addGroupToGroup().
 */
public class HWDAPAPIaddGroupToGroupIn {

  /**
   * Fields stay null until first read; the getters then store an empty value, so they
   * never return null. Only the pointer of the user data reaches native code.
   */
  protected String gid_;
  protected String parentgid_;
  protected HWAPIObject user_data_;

  /** Constructs new object. */
  public HWDAPAPIaddGroupToGroupIn() {
  }

  /** Returns the group id. */
  public String gid() {
    if (gid_ == null) {
      gid_ = "";
    }
    return gid_;
  }

  /** Returns the parent group id. */
  public String parentGid() {
    if (parentgid_ == null) {
      parentgid_ = "";
    }
    return parentgid_;
  }

  /** Returns the user data. */
  public HWAPIObject user_data() {
    if (user_data_ == null) {
      user_data_ = new HWAPIObject();
    }
    return user_data_;
  }
}
