package com.lormenix.hwdcapi;

/**
 * Input for HWDCAPI.makePtr(): the object the pointer refers to, and its version.
 */
public class HWDCAPIMakePtrIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected String version_;

  /** Constructs new object. */
  public HWDCAPIMakePtrIn() {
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

  /** Sets the object identifier. */
  public HWDCAPIMakePtrIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    objectidentifier_ = arg;
    return this;
  }
}
