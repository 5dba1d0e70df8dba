package com.lormenix.hwapi;

/**
 * Output for HWAPIRemoveConfigurationOut
 */
public class HWAPIRemoveConfigurationOut {

  /** Constructs new object. */
  HWAPIRemoveConfigurationOut(long /*ExtendedError*/ error_pointer) {
    // The constructor is package-private. The native error pointer it receives is wrapped into an
    // HWAPIError here.
    error_ = new HWAPIError(error_pointer);
  }

  /** Retrieves attribute error. */
  public HWAPIError error() {
    return error_;
  }

  /** Sets attribute error. */
  public HWAPIRemoveConfigurationOut setError(HWAPIError error) {
    error_ = error;
    return this;
  }


  private HWAPIError error_;

}
