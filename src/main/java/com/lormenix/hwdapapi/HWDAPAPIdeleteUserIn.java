package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIObject;

/**
 * Input for HWDAPAPI.deleteUser().
 */
public class HWDAPAPIdeleteUserIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null. Only the pointer of the user data reaches native code.
   */
  protected String uid_;
  protected HWAPIObject user_data_;

  /** Constructs new object. */
  public HWDAPAPIdeleteUserIn() {
  }

  /** Returns the user id. */
  public String uid() {
    if (uid_ == null) {
      uid_ = "";
    }
    return uid_;
  }

  /** Returns the user data. */
  public HWAPIObject user_data() {
    if (user_data_ == null) {
      user_data_ = new HWAPIObject();
    }
    return user_data_;
  }

  /** Sets the user id. */
  public HWDAPAPIdeleteUserIn setUid(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    uid_ = arg;
    return this;
  }
}
