/*
 * Holds the parameters for freeing a version: an object identifier, a version string and an
 * attribute selector. They have the same lazy defaults and the same null-rejecting, chainable
 * setters as the other request classes.
 */
package com.lormenix.hwapi;

public class HWAPIFreeVersionIn {
  protected String objectidentifier_;
  protected String version_;
  protected HWAPIStringArray attributeselector_;

  public HWAPIFreeVersionIn() {
  }

  public String objectIdentifier() {
    if (objectidentifier_ == null) {
      objectidentifier_ = "";
    }
    return objectidentifier_;
  }

  public String version() {
    if (version_ == null) {
      version_ = "";
    }
    return version_;
  }

  /**
   * Creates and stores an empty array on the first call, so additions made through the returned
   * array are kept.
   */
  public HWAPIStringArray attributeSelector() {
    if (attributeselector_ == null) {
      attributeselector_ = new HWAPIStringArray();
    }
    return attributeselector_;
  }

  public HWAPIFreeVersionIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      objectidentifier_ = arg;
      return this;
    }
  }

  /**
   * Null is rejected with IllegalArgumentException; the empty string is accepted and stored as
   * given.
   */
  public HWAPIFreeVersionIn setVersion(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      version_ = arg;
      return this;
    }
  }

  public HWAPIFreeVersionIn setAttributeSelector(HWAPIStringArray arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      attributeselector_ = arg;
      return this;
    }
  }

}
