package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIStringArray;

/**
 * Input for HWDAPAPI.search().
 */
public class HWDAPAPISearchIn {

  /**
   * Fields stay null until first read; the getters then store an empty value, so they
   * never return null. Only the pointer of the user data reaches native code.
   */
  protected String searchstring_;
  protected HWAPIStringArray attributeselector_;
  protected HWAPIObject user_data_;

  /** Constructs new object. */
  public HWDAPAPISearchIn() {
  }

  /** Returns the search string. */
  public String searchString() {
    if (searchstring_ == null) {
      searchstring_ = "";
    }
    return searchstring_;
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
}
