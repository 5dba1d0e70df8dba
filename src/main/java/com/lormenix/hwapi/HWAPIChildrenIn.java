package com.lormenix.hwapi;

/**
 * Input for HWAPI.children(): the collection whose children are listed.
 */
public class HWAPIChildrenIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected HWAPIStringArray attributeselector_;
  protected String objectquery_;
  protected HWAPIObject parameters_;

  /** Constructs new object. */
  public HWAPIChildrenIn() {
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

  /** Returns the object query. */
  public String objectQuery() {
    if (objectquery_ == null) {
      objectquery_ = "";
    }
    return objectquery_;
  }

  /** Returns the parameters. */
  public HWAPIObject parameters() {
    if (parameters_ == null) {
      parameters_ = new HWAPIObject();
    }
    return parameters_;
  }

  /** Sets the object identifier. */
  public HWAPIChildrenIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    objectidentifier_ = arg;
    return this;
  }

  /** Sets the attribute selector. */
  public HWAPIChildrenIn setAttributeSelector(HWAPIStringArray arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    attributeselector_ = arg;
    return this;
  }
}
