package com.lormenix.hwapi;

/**
 * Output for HWAPIRestoreConfigurationOut
 */
public class HWAPIRestoreConfigurationOut {

  /** Constructs new object. */
  HWAPIRestoreConfigurationOut(long /*ExtendedError*/ error_pointer, String progressidentifier) {
    // The progress identifier is kept as given. Neither the constructor nor its setter checks it
    // for null.
    error_ = new HWAPIError(error_pointer);
    progressidentifier_ = progressidentifier;
  }

  /** Retrieves attribute error. */
  public HWAPIError error() {
    return error_;
  }

  /** Retrieves attribute progress_identifier. */
  public String progressIdentifier() {
    // May return null, since neither the constructor nor setProgressIdentifier checks for it.
    return progressidentifier_;
  }

  /** Sets attribute error. */
  public HWAPIRestoreConfigurationOut setError(HWAPIError error) {
    error_ = error;
    return this;
  }

  /** Sets attribute progress_identifier. */
  public HWAPIRestoreConfigurationOut setProgressIdentifier(String progressidentifier) {
    // Replaces the stored value with no null check.
    progressidentifier_ = progressidentifier;
    return this;
  }


  private HWAPIError error_;
  private String progressidentifier_;

}
