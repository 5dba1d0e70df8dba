package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIObject;

/**
 * Input for HWDAPAPI.addUserToGroup().
 */
public class HWDAPAPIaddUserToGroupIn {

  /**
   * Fields stay null until first read; the getters then store an empty value, so they
   * never return null. Only the pointer of the user data reaches native code.
   */
  protected String uid_;
  protected String parentgid_;
  protected HWAPIObject user_data_;

  /** Constructs new object. */
  public HWDAPAPIaddUserToGroupIn() {
  }

  /** Returns the user id. */
  public String uid() {
    if (uid_ == null) {
      uid_ = "";
    }
    return uid_;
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
