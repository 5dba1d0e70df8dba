package com.lormenix.hwapi;

/**
 * Input for remove-configuration API function
 */
public class HWAPIRemoveConfigurationIn {

  /** Constructs new object. */
  public HWAPIRemoveConfigurationIn() {
  }

  /** Retrieves attribute object_identifier. */
  public String objectIdentifier() {
    // An unset attribute reads as an empty string. The first read stores it, so later reads return
    // the same value.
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

  /** Sets attribute object_identifier. */
  public HWAPIRemoveConfigurationIn setObjectIdentifier(String objectidentifier) {
    // Null is rejected, so a set value is never null.
    if (objectidentifier == null)
      throw new IllegalArgumentException("null");
    objectidentifier_ = objectidentifier;
    return this;
  }

  /** Sets attribute version. */
  public HWAPIRemoveConfigurationIn setVersion(String version) {
    if (version == null)
      throw new IllegalArgumentException("null");
    version_ = version;
    return this;
  }


  protected String objectidentifier_;
  protected String version_;

}
