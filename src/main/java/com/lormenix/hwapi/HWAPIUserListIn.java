package com.lormenix.hwapi;

/**
 * Input for HWAPI.userlist(): only the attributes to return.
 */
public class HWAPIUserListIn {

  /**
   * Fields stay null until first read; the getters then store an empty value, so they
   * never return null.
   */
  protected HWAPIStringArray attributeselector_;

  /** Constructs new object. */
  public HWAPIUserListIn() {
  }

  /** Returns the attribute selector. */
  public HWAPIStringArray attributeSelector() {
    if (attributeselector_ == null) {
      attributeselector_ = new HWAPIStringArray();
    }
    return attributeselector_;
  }
}
