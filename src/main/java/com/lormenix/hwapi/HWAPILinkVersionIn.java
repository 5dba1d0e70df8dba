package com.lormenix.hwapi;

/**
 * Input for HWAPI.linkVersion(): one version of an object and the collection it is linked into.
 */
public class HWAPILinkVersionIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected String destinationparentidentifier_;
  protected String version_;

  /** Constructs new object. */
  public HWAPILinkVersionIn() {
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

  /** Returns the version. */
  public String version() {
    if (version_ == null) {
      version_ = "";
    }
    return version_;
  }

  /** Sets the object identifier. */
  public HWAPILinkVersionIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    objectidentifier_ = arg;
    return this;
  }

  /** Sets the destination parent identifier. */
  public HWAPILinkVersionIn setDestinationParentIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    destinationparentidentifier_ = arg;
    return this;
  }

  /** Sets the version. */
  public HWAPILinkVersionIn setVersion(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    version_ = arg;
    return this;
  }
}
