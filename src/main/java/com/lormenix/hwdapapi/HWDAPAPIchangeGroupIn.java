package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIStringArray;

/**
 * Input for HWDAPAPI.changeGroup().
 */
public class HWDAPAPIchangeGroupIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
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

  /** Sets the group id. */
  public HWDAPAPIchangeGroupIn setGid(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    gid_ = arg;
    return this;
  }

  /** Sets the change commands. */
  public HWDAPAPIchangeGroupIn setChangeCommands(HWAPIStringArray arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    changecommands_ = arg;
    return this;
  }

  /** Sets the user data. */
  public HWDAPAPIchangeGroupIn setUserData(HWAPIObject arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    user_data_ = arg;
    return this;
  }
}
