package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDCAPI.makePtr().
 */
public class HWDCAPIMakePtrOut {

  private HWAPIError error_;
  private HWDCAPIPointer pointer_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWDCAPIMakePtrOut(long error, long pointer) {
    error_ = new HWAPIError(error);
    pointer_ = new HWDCAPIPointer(pointer);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Returns the pointer. */
  public HWDCAPIPointer pointer() {
    return pointer_;
  }
}
