package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDCAPI.construct(): the error and the output parameters.
 */
public class HWDCAPIConstructOut {

  private HWAPIError error_;
  private HWDCAPIParameters parameters_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWDCAPIConstructOut(long error, long parameters) {
    error_ = new HWAPIError(error);
    parameters_ = new HWDCAPIParameters(parameters);
  }
}
