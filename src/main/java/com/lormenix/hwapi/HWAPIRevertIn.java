package com.lormenix.hwapi;

/**
 * Input for revert API function
 */
public class HWAPIRevertIn {

  /** Constructs new object. */
  public HWAPIRevertIn() {
    // NORMAL (0) is the default mode. RECURSIVE must be set explicitly.
    mode_ = NORMAL;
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

  /** Retrieves attribute object_query. */
  public String objectQuery() {
    // An unset query reads as an empty string, and that value is stored on first read.
    if (objectquery_ == null)
      objectquery_ = "";
    return objectquery_;
  }

  /** Sets attribute object_identifier. */
  public HWAPIRevertIn setObjectIdentifier(String objectidentifier) {
    // Null is rejected, so a set value is never null.
    if (objectidentifier == null)
      throw new IllegalArgumentException("null");
    objectidentifier_ = objectidentifier;
    return this;
  }

  /** Sets attribute version. */
  public HWAPIRevertIn setVersion(String version) {
    if (version == null)
      throw new IllegalArgumentException("null");
    version_ = version;
    return this;
  }

  /** Sets attribute mode. */
  public HWAPIRevertIn setMode(int mode) {
    // Any int is stored without a range check.
    mode_ = mode;
    return this;
  }

  /** Sets attribute object_query. */
  public HWAPIRevertIn setObjectQuery(String objectquery) {
    if (objectquery == null)
      throw new IllegalArgumentException("null");
    objectquery_ = objectquery;
    return this;
  }

  /** normal */
  public static final int NORMAL =	0;
  /** recursive */
  public static final int RECURSIVE =	1;


  /**
   * The string fields stay null until they are set or read.
   */
  protected String objectidentifier_;
  protected String version_;
  protected int mode_;
  protected String objectquery_;

}
