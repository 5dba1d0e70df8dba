/*
 * Holds only an attribute selector. The private field is created as an empty array on first read
 * and kept, and the setter rejects null.
 */
package com.lormenix.hwapi;

public class HWAPIInfoIn {
  private HWAPIStringArray attributeselector_;

  public HWAPIInfoIn() {
  }

  public HWAPIStringArray attributeSelector() {
    if (attributeselector_ == null) {
      attributeselector_ = new HWAPIStringArray();
    }
    return attributeselector_;
  }

  public HWAPIInfoIn setAttributeSelector(HWAPIStringArray arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      attributeselector_ = arg;
      return this;
    }
  }

}
