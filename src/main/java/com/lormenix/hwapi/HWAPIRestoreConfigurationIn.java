package com.lormenix.hwapi;

/**
 * Input for restoreconfiguration API function
 */
public class HWAPIRestoreConfigurationIn {

  /** Constructs new object. */
  public HWAPIRestoreConfigurationIn() {
    // BLOCKING is the default mode.
    mode_ = BLOCKING;
  }

  /** Constructs new object, and sets mode. */
  public HWAPIRestoreConfigurationIn(int mode) {
    // Goes through setMode, so an out-of-range mode throws at construction. Only 0 and 1 pass.
    setMode(mode);
  }

  /** Retrieves attribute object_identifier. */
  public String objectIdentifier() {
    // An unset identifier reads as an empty string, and that value is stored on first read.
    if (objectidentifier_ == null)
      objectidentifier_ = "";
    return objectidentifier_;
  }

  /** Retrieves attribute version. */
  public String version() {
    if (version_ == null)
      version_ = "";
    return version_;
  }

  /** Retrieves attribute mode. */
  public int mode() {
    return mode_;
  }

  /** Sets attribute object_identifier. */
  public HWAPIRestoreConfigurationIn setObjectIdentifier(String objectidentifier) {
    if (objectidentifier == null)
      throw new IllegalArgumentException("null");
    objectidentifier_ = objectidentifier;
    return this;
  }

  /** Sets attribute version. */
  public HWAPIRestoreConfigurationIn setVersion(String version) {
    // Null is rejected, so a set value is never null.
    if (version == null)
      throw new IllegalArgumentException("null");
    version_ = version;
    return this;
  }

  /** Sets attribute mode. */
  public HWAPIRestoreConfigurationIn setMode(int mode) {
    // Only BLOCKING (0) and NONBLOCKING (1) are accepted. For example, 2 or -1 throws.
    if (mode < 0 || mode >= 2)
      throw new IllegalArgumentException("invalid mode");
    mode_ = mode;
    return this;
  }

  /** blocking */
  public static final int BLOCKING =	0;
  /** nonblocking */
  public static final int NONBLOCKING =	1;

  /**
   * DEFAULT equals BLOCKING, and HIGHEST equals NONBLOCKING.
   */
  private static final int DEFAULT =	0;
  private static final int HIGHEST =	1;

  protected String objectidentifier_;
  protected String version_;
  protected int mode_;
}
