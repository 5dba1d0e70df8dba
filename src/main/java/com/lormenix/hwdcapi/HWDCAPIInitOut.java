package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDCAPI.init().
 */
public class HWDCAPIInitOut {

  private HWAPIError error_;

  /**
   * Package-private: built by native code; the error handle is wrapped at once.
   */
  HWDCAPIInitOut(long error) {
    error_ = new HWAPIError(error);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }
}
