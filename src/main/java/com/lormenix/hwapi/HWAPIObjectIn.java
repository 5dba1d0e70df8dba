package com.lormenix.hwapi;

/**
 * Input for HWAPI.object(): the object to look up, by identifier or name, and its version.
 */
public class HWAPIObjectIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected String version_;
  protected HWAPIStringArray attributeselector_;

  /** Constructs new object. */
  public HWAPIObjectIn() {
  }

  /** Returns the object identifier. */
  public String objectIdentifier() {
    if (objectidentifier_ == null) {
      objectidentifier_ = "";
    }
    return objectidentifier_;
  }

  /** Returns the version. */
  public String version() {
    if (version_ == null) {
      version_ = "";
    }
    return version_;
  }

  /** Returns the attribute selector. */
  public HWAPIStringArray attributeSelector() {
    if (attributeselector_ == null) {
      attributeselector_ = new HWAPIStringArray();
    }
    return attributeselector_;
  }

  /** Sets the object identifier. */
  public HWAPIObjectIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    objectidentifier_ = arg;
    return this;
  }

  /** Sets the version. */
  public HWAPIObjectIn setVersion(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    version_ = arg;
    return this;
  }

  /** Sets the attribute selector. */
  public HWAPIObjectIn setAttributeSelector(HWAPIStringArray arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    attributeselector_ = arg;
    return this;
  }
}
