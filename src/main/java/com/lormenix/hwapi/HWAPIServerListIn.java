package com.lormenix.hwapi;

/**
 * Input for serverlist API function
 */
public class HWAPIServerListIn {

  /** Constructs new object. */
  public HWAPIServerListIn() {
  }

  /** Retrieves attribute attribute_selector. */
  public HWAPIStringArray attributeSelector() {
    // An empty selector is created once and kept, so the caller can fill the returned array in
    // place.
    if (attributeselector_ == null)
      attributeselector_ = new HWAPIStringArray();
    return attributeselector_;
  }

  /** Sets attribute attribute_selector. */
  public HWAPIServerListIn setAttributeSelector(HWAPIStringArray attributeselector) {
    // Null is rejected, so attributeSelector() always returns the instance set here.
    if (attributeselector == null)
      throw new IllegalArgumentException("null");
    attributeselector_ = attributeselector;
    return this;
  }


  protected HWAPIStringArray attributeselector_;

}
