package com.lormenix.hwapi;

/**
 * Input for HWAPI.copy(): the object, the collection the copy goes to and the attributes of the copy to return.
 */
public class HWAPICopyIn {

  /**
   * Fields stay null until first read; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected String destinationparentidentifier_;
  protected HWAPIStringArray attributeselector_;

  /** Constructs new object. */
  public HWAPICopyIn() {
  }

  /** Returns the object identifier. */
  public String objectIdentifier() {
    if (objectidentifier_ == null) {
      objectidentifier_ = "";
    }
    return objectidentifier_;
  }

  /** Returns the destination parent identifier. */
  public String destinationParentIdentifier() {
    if (destinationparentidentifier_ == null) {
      destinationparentidentifier_ = "";
    }
    return destinationparentidentifier_;
  }

  /** Returns the attribute selector. */
  public HWAPIStringArray attributeSelector() {
    if (attributeselector_ == null) {
      attributeselector_ = new HWAPIStringArray();
    }
    return attributeselector_;
  }
}
