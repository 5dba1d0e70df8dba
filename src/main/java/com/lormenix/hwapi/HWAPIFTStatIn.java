package com.lormenix.hwapi;

/**
 * Input for HWAPI.ftStat(): only the attributes to return.
 */
public class HWAPIFTStatIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected HWAPIStringArray attributeselector_;

  /** Constructs new object. */
  public HWAPIFTStatIn() {
  }

  /** Returns the attribute selector. */
  public HWAPIStringArray attributeSelector() {
    if (attributeselector_ == null) {
      attributeselector_ = new HWAPIStringArray();
    }
    return attributeselector_;
  }

  /** Sets the attribute selector. */
  public HWAPIFTStatIn setAttributeSelector(HWAPIStringArray arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    attributeselector_ = arg;
    return this;
  }
}
