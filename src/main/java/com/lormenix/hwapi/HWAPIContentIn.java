package com.lormenix.hwapi;

/**
 * Input for HWAPI.content(): the object whose content is read.
 */
public class HWAPIContentIn {

  /** normal, the default */
  public static final int NORMAL = 0;

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected HWAPIObject parameters_;
  protected int mode_;

  /** Constructs new object. */
  public HWAPIContentIn() {
    mode_ = NORMAL;
  }

  /** Returns the object identifier. */
  public String objectIdentifier() {
    if (objectidentifier_ == null) {
      objectidentifier_ = "";
    }
    return objectidentifier_;
  }

  /** Returns the parameters. */
  public HWAPIObject parameters() {
    if (parameters_ == null) {
      parameters_ = new HWAPIObject();
    }
    return parameters_;
  }

  /** Returns the mode. */
  public int mode() {
    return mode_;
  }

  /** Sets the object identifier. */
  public HWAPIContentIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    objectidentifier_ = arg;
    return this;
  }
}
