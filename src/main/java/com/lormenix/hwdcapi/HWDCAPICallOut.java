package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDCAPI.call(): the error and the output parameters of the method.
 */
public class HWDCAPICallOut {

  private HWAPIError error_;
  private HWDCAPIParameters parameters_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWDCAPICallOut(long error, long parameters) {
    error_ = new HWAPIError(error);
    parameters_ = new HWDCAPIParameters(parameters);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Returns the parameters. */
  public HWDCAPIParameters parameters() {
    return parameters_;
  }
}
