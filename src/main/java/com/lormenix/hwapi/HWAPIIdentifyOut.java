/*
 * Holds the result of an identify call: only the error, wrapped from the handle given to the
 * package-private constructor.
 */
package com.lormenix.hwapi;

public class HWAPIIdentifyOut {

  private HWAPIError error_;

  HWAPIIdentifyOut(long error) {
    error_ = new HWAPIError(error);
  }

  public HWAPIError error() {
    return error_;
  }

  public HWAPIIdentifyOut setError(HWAPIError arg) {
    error_ = arg;
    return this;
  }

}
