package com.lormenix.hwapi;

/**
 * Output for HWAPIReplaceOut
 */
public class HWAPIReplaceOut {

  /** Constructs new object. */
  HWAPIReplaceOut(long /*ExtendedError*/ error_pointer, long /*Object*/ object_pointer) {
    // Both results are wrapped from native pointers at construction. The setters later replace the
    // wrappers, not the native data.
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
  public HWAPIReplaceOut setError(HWAPIError error) {
    error_ = error;
    return this;
  }

  /** Sets attribute object. */
  public HWAPIReplaceOut setObject(HWAPIObject object) {
    // Replaces the stored wrapper only, and accepts null.
    object_ = object;
    return this;
  }


  private HWAPIError error_;
  private HWAPIObject object_;

}
