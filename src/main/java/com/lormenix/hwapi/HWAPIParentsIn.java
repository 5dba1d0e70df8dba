package com.lormenix.hwapi;

/**
 * Input for HWAPI.parents(): the object whose parent collections are listed.
 */
public class HWAPIParentsIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected HWAPIStringArray attributeselector_;
  protected String objectquery_;

  /** Constructs new object. */
  public HWAPIParentsIn() {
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

  /** Sets the object identifier. */
  public HWAPIParentsIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    objectidentifier_ = arg;
    return this;
  }
}
