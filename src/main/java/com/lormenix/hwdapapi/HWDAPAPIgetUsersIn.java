package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIStringArray;

/**
 * Input for HWDAPAPI.getUsers().
 */
public class HWDAPAPIgetUsersIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null. Only the pointer of the user data reaches native code.
   */
  protected String keyquery_;
  protected HWAPIStringArray attributeselector_;
  protected HWAPIObject user_data_;

  /** Constructs new object. */
  public HWDAPAPIgetUsersIn() {
  }

  /** Returns the key query. */
  public String keyquery() {
    if (keyquery_ == null) {
      keyquery_ = "";
    }
    return keyquery_;
  }

  /** Returns the attribute selector. */
  public HWAPIStringArray attributeSelector() {
    if (attributeselector_ == null) {
      attributeselector_ = new HWAPIStringArray();
    }
    return attributeselector_;
  }

  /** Returns the user data. */
  public HWAPIObject user_data() {
    if (user_data_ == null) {
      user_data_ = new HWAPIObject();
    }
    return user_data_;
  }

  /** Sets the key query. */
  public HWDAPAPIgetUsersIn setKeyquery(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    keyquery_ = arg;
    return this;
  }
}
