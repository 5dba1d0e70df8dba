/*
 * Holds the result of a status call: an error and a status object, both wrapped from native
 * handles by the package-private constructor.
 */
package com.lormenix.hwapi;

public class HWAPIHWStatOut {

  private HWAPIError error_;
  /**
   * Read through object() and replaced through setObject.
   */
  private HWAPIObject status_;

  HWAPIHWStatOut(long error, long object) {
    error_ = new HWAPIError(error);
    status_ = new HWAPIObject(object);
  }

  public HWAPIError error() {
    return error_;
  }

  public HWAPIObject object() {
    return status_;
  }

  public HWAPIHWStatOut setError(HWAPIError arg) {
    error_ = arg;
    return this;
  }

  public HWAPIHWStatOut setObject(HWAPIObject arg) {
    status_ = arg;
    return this;
  }

}
