package com.lormenix.hwapi;

/**
 * Output for HWAPISaveConfigurationOut
 */
public class HWAPISaveConfigurationOut {

  /** Constructs new object. */
  HWAPISaveConfigurationOut(long /*ExtendedError*/ error_pointer, long /*Object*/ object_pointer, String progressidentifier) {
    // Error and object are wrapped from native pointers. The progress identifier is kept as given
    // and may be null.
    error_ = new HWAPIError(error_pointer);
    object_ = new HWAPIObject(object_pointer);
    progress_id_ = progressidentifier;
  }

  /** Retrieves attribute error. */
  public HWAPIError error() {
    return error_;
  }

  /** Retrieves attribute object. */
  public HWAPIObject object() {
    return object_;
  }

  /** Retrieves attribute progress_identifier. */
  public String progressIdentifier() {
    // May return null, since neither the constructor nor the setter checks it.
    return progress_id_;
  }

  /** Sets attribute error. */
  public HWAPISaveConfigurationOut setError(HWAPIError error) {
    error_ = error;
    return this;
  }

  /** Sets attribute object. */
  public HWAPISaveConfigurationOut setObject(HWAPIObject object) {
    // Replaces the stored wrapper only, and accepts null.
    object_ = object;
    return this;
  }

  /** Sets attribute progress_identifier. */
  public HWAPISaveConfigurationOut setProgressIdentifier(String progressidentifier) {
    progress_id_ = progressidentifier;
    return this;
  }


  private HWAPIError error_;
  private HWAPIObject object_;
  private String progress_id_;

}
