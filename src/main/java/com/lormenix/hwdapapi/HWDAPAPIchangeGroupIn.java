package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIStringArray;

/**
 * Input for HWDAPAPI.changeGroup().
 */
public class HWDAPAPIchangeGroupIn {

  /**
   * Fields stay null until first read; the getters then store an empty value, so they
   * never return null. Only the pointer of the user data reaches native code.
   */
  protected String gid_;
  protected HWAPIStringArray changecommands_;
  protected HWAPIObject user_data_;

  /** Constructs new object. */
  public HWDAPAPIchangeGroupIn() {
  }

  /** Returns the group id. */
  public String gid() {
    if (gid_ == null) {
      gid_ = "";
    }
    return gid_;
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
