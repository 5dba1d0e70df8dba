package com.lormenix.hwapi;

/**
 * Input for HWAPI.checkOut(): the object, the version to check out and the mode.
 */
public class HWAPICheckOutIn {

  /** normal, the default */
  public static final int NORMAL = 0;
  /** recursive */
  public static final int RECURSIVE = 1;

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected String version_;
  protected int mode_;
  protected String objectquery_;

  /** Constructs new object. */
  public HWAPICheckOutIn() {
    mode_ = NORMAL;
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

  /** Returns the mode. */
  public int mode() {
    return mode_;
  }

  /** Returns the object query. */
  public String objectQuery() {
    if (objectquery_ == null) {
      objectquery_ = "";
    }
    return objectquery_;
  }

  /** Sets the object identifier. */
  public HWAPICheckOutIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    objectidentifier_ = arg;
    return this;
  }

  /** Sets the version. */
  public HWAPICheckOutIn setVersion(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    version_ = arg;
    return this;
  }

  /** Sets the mode. */
  public HWAPICheckOutIn setMode(int arg) {
    // No range check: any int is stored.
    mode_ = arg;
    return this;
  }
}
