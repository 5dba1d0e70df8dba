package com.lormenix.hwapi;

/**
 * Input for HWAPI.dstOfSrcAnchor(): the source anchor whose destination is read.
 */
public class HWAPIDstOfSrcAnchorIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected HWAPIStringArray attributeselector_;

  /** Constructs new object. */
  public HWAPIDstOfSrcAnchorIn() {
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
  public HWAPIDstOfSrcAnchorIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    objectidentifier_ = arg;
    return this;
  }
}
