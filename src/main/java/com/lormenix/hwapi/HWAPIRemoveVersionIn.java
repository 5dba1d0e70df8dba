package com.lormenix.hwapi;

/**
 * Input for removeversion API function
 */
public class HWAPIRemoveVersionIn {

  /** Constructs new object. */
  public HWAPIRemoveVersionIn() {
    // SINGLE is the default mode. PURGE must be set explicitly.
    mode_ = SINGLE;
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
  public HWAPIRemoveVersionIn setObjectIdentifier(String objectidentifier) {
    // Null is rejected, so a set value is never null.
    if (objectidentifier == null)
      throw new IllegalArgumentException("null");
    objectidentifier_ = objectidentifier;
    return this;
  }

  /** Sets attribute version. */
  public HWAPIRemoveVersionIn setVersion(String version) {
    if (version == null)
      throw new IllegalArgumentException("null");
    version_ = version;
    return this;
  }

  /** Sets attribute mode. */
  public HWAPIRemoveVersionIn setMode(int mode) {
    // Any int is stored without a range check.
    mode_ = mode;
    return this;
  }

  /** single */
  public static final int SINGLE =	0;
  /** purge */
  public static final int PURGE =	1;


  protected String objectidentifier_;
  protected String version_;
  protected int mode_;

}
