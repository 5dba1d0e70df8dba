package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIStringArray;

/**
 * Input for HWDAPAPI.getUser().
 */
public class HWDAPAPIgetUserIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null. Only the pointer of the user data reaches native code.
   */
  protected String uid_;
  protected HWAPIStringArray attributeselector_;
  protected HWAPIObject user_data_;

  /** Constructs new object. */
  public HWDAPAPIgetUserIn() {
  }

  /** Returns the user id. */
  public String uid() {
    if (uid_ == null) {
      uid_ = "";
    }
    return uid_;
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

  /** Sets the user id. */
  public HWDAPAPIgetUserIn setUid(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    uid_ = arg;
    return this;
  }

  /** Sets the attribute selector. */
  public HWDAPAPIgetUserIn setAttributeSelector(HWAPIStringArray arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    attributeselector_ = arg;
    return this;
  }
}
