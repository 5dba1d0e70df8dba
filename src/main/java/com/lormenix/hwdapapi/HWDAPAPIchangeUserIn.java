package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIStringArray;

/**
 * Input for HWDAPAPI.changeUser().
 */
public class HWDAPAPIchangeUserIn {

  /**
   * Fields stay null until first read; the getters then store an empty value, so they
   * never return null. Only the pointer of the user data reaches native code.
   */
  protected String uid_;
  protected HWAPIStringArray changecommands_;
  protected HWAPIObject user_data_;

  /** Constructs new object. */
  public HWDAPAPIchangeUserIn() {
  }

  /** Returns the user id. */
  public String uid() {
    if (uid_ == null) {
      uid_ = "";
    }
    return uid_;
  }

  /** Returns the change commands. */
  public HWAPIStringArray changeCommands() {
    if (changecommands_ == null) {
      changecommands_ = new HWAPIStringArray();
    }
    return changecommands_;
  }

  /** Returns the user data. */
  public HWAPIObject user_data() {
    if (user_data_ == null) {
      user_data_ = new HWAPIObject();
    }
    return user_data_;
  }
}
