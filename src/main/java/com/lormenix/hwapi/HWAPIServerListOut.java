package com.lormenix.hwapi;

/**
 * Output for HWAPIServerListOut
 */
public class HWAPIServerListOut {

  /** Constructs new object. */
  HWAPIServerListOut(long /*ExtendedError*/ error_pointer, long /*ObjectArray*/ objects_pointer) {
    // The object array is wrapped from a native pointer. children_ is the field that objects()
    // returns.
    error_ = new HWAPIError(error_pointer);
    children_ = new HWAPIObjectArray(objects_pointer);
  }

  /** Retrieves attribute error. */
  public HWAPIError error() {
    return error_;
  }

  /** Retrieves attribute objects. */
  public HWAPIObjectArray objects() {
    return children_;
  }

  /** Sets attribute error. */
  public HWAPIServerListOut setError(HWAPIError error) {
    error_ = error;
    return this;
  }

  /** Sets attribute objects. */
  public HWAPIServerListOut setObjects(HWAPIObjectArray objects) {
    // Replaces the stored wrapper only, and accepts null.
    children_ = objects;
    return this;
  }


  private HWAPIError error_;
  private HWAPIObjectArray children_;

}
