package com.lormenix.hwapi;

/**
 * Input for HWAPI.unlock(); the modes are those of HWAPILockIn.
 */
public class HWAPIUnlockIn {

  /** normal, the default */
  public static final int NORMAL = 0;
  /** recursive */
  public static final int RECURSIVE = 1;
  /** session */
  public static final int SESSION = 2;

  /**
   * Fields stay null until first read; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected int mode_;
  protected String objectquery_;

  /** Constructs new object. */
  public HWAPIUnlockIn() {
    mode_ = NORMAL;
  }

  /** Returns the object identifier. */
  public String objectIdentifier() {
    if (objectidentifier_ == null) {
      objectidentifier_ = "";
    }
    return objectidentifier_;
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
}
