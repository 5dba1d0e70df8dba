package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIError;

/**
 * Output of HWDCAPI.classDefinition().
 */
public class HWDCAPIClassDefinitionOut {

  private HWAPIError error_;
  private HWDCAPIClassDefinition classDefinition_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWDCAPIClassDefinitionOut(long error, long classDefinition) {
    error_ = new HWAPIError(error);
    classDefinition_ = new HWDCAPIClassDefinition(classDefinition);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Returns the class definition. */
  public HWDCAPIClassDefinition classDefinition() {
    return classDefinition_;
  }
}
