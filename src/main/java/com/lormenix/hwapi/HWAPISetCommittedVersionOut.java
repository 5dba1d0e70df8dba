package com.lormenix.hwapi;

/**
 * Output for HWAPISetCommittedVersionOut
 */
public class HWAPISetCommittedVersionOut {

  /** Constructs new object. */
  HWAPISetCommittedVersionOut(long /*ExtendedError*/ error_pointer, long /*Object*/ object_pointer) {
    // Both results are wrapped from native pointers at construction. The setters replace the
    // wrappers only.
    error_ = new HWAPIError(error_pointer);
    object_ = new HWAPIObject(object_pointer);
  }

  /** Retrieves attribute error. */
  public HWAPIError error() {
    return error_;
  }

  /** Retrieves attribute object. */
  public HWAPIObject object() {
    return object_;
  }

  /** Sets attribute error. */
  public HWAPISetCommittedVersionOut setError(HWAPIError error) {
    error_ = error;
    return this;
  }

  /** Sets attribute object. */
  public HWAPISetCommittedVersionOut setObject(HWAPIObject object) {
    object_ = object;
    return this;
  }


  private HWAPIError error_;
  private HWAPIObject object_;

}
