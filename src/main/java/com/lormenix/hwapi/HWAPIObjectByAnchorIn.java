package com.lormenix.hwapi;

/**
 * Input for HWAPI.objectByAnchor(): the anchor whose document is read.
 */
public class HWAPIObjectByAnchorIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected HWAPIStringArray attributeselector_;

  /** Constructs new object. */
  public HWAPIObjectByAnchorIn() {
  }

  /** Returns the object identifier. */
  public String objectIdentifier() {
    if (objectidentifier_ == null) {
      objectidentifier_ = "";
    }
    return objectidentifier_;
  }

  /** Returns the attribute selector. */
  public HWAPIStringArray attributeSelector() {
    if (attributeselector_ == null) {
      attributeselector_ = new HWAPIStringArray();
    }
    return attributeselector_;
  }

  /** Sets the object identifier. */
  public HWAPIObjectByAnchorIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    objectidentifier_ = arg;
    return this;
  }
}
