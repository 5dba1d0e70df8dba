package com.lormenix.hwapi;

/**
 * Input for HWAPI.configurationHistory(): the object whose configurations are listed.
 */
public class HWAPIConfigurationHistoryIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;

  /** Constructs new object. */
  public HWAPIConfigurationHistoryIn() {
  }

  /** Returns the object identifier. */
  public String objectIdentifier() {
    if (objectidentifier_ == null) {
      objectidentifier_ = "";
    }
    return objectidentifier_;
  }

  /** Sets the object identifier. */
  public HWAPIConfigurationHistoryIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    objectidentifier_ = arg;
    return this;
  }
}
