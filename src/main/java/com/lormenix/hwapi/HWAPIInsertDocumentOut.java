package com.lormenix.hwapi;

/**
 * Output of HWAPI.insertDocument().
 */
public class HWAPIInsertDocumentOut {

  private HWAPIError error_;
  private HWAPIObject object_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWAPIInsertDocumentOut(long error, long object) {
    error_ = new HWAPIError(error);
    object_ = new HWAPIObject(object);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Returns the object. */
  public HWAPIObject object() {
    return object_;
  }
}
