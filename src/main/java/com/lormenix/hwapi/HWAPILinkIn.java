package com.lormenix.hwapi;

/**
 * Input for HWAPI.link(): the object and the collection it is added to.
 */
public class HWAPILinkIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected String destinationparentidentifier_;

  /** Constructs new object. */
  public HWAPILinkIn() {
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

  /** Sets the object identifier. */
  public HWAPILinkIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    objectidentifier_ = arg;
    return this;
  }

  /** Sets the destination parent identifier. */
  public HWAPILinkIn setDestinationParentIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    destinationparentidentifier_ = arg;
    return this;
  }
}
