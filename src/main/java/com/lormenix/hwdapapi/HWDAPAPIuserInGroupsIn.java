package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIStringArray;

/**
 * Input for HWDAPAPI.userInGroups().
 */
public class HWDAPAPIuserInGroupsIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null. Only the pointer of the user data reaches native code.
   */
  protected String uid_;
  protected HWAPIStringArray gids_;
  protected HWAPIObject user_data_;

  /** Constructs new object. */
  public HWDAPAPIuserInGroupsIn() {
  }

  /** Returns the user id. */
  public String uid() {
    if (uid_ == null) {
      uid_ = "";
    }
    return uid_;
  }

  /** Returns the gids. */
  public HWAPIStringArray gids() {
    if (gids_ == null) {
      gids_ = new HWAPIStringArray();
    }
    return gids_;
  }

  /** Returns the user data. */
  public HWAPIObject user_data() {
    if (user_data_ == null) {
      user_data_ = new HWAPIObject();
    }
    return user_data_;
  }

  /** Sets the user id. */
  public HWDAPAPIuserInGroupsIn setUid(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    uid_ = arg;
    return this;
  }

  /** Sets the gids. */
  public HWDAPAPIuserInGroupsIn setGids(HWAPIStringArray arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    gids_ = arg;
    return this;
  }

  /** Sets the user data. */
  public HWDAPAPIuserInGroupsIn setUserData(HWAPIObject arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    user_data_ = arg;
    return this;
  }
}
