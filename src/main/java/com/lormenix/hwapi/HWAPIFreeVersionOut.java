/*
 * Holds the result of a free-version call: an error and an object, each wrapped from a native
 * handle by the package-private constructor. Setters accept null and return this.
 */
package com.lormenix.hwapi;

public class HWAPIFreeVersionOut {

  private HWAPIError error_;
  private HWAPIObject object_;

  HWAPIFreeVersionOut(long error, long object) {
    error_ = new HWAPIError(error);
    object_ = new HWAPIObject(object);
  }

  public HWAPIError error() {
    return error_;
  }

  public HWAPIObject object() {
    return object_;
  }

  public HWAPIFreeVersionOut setError(HWAPIError arg) {
    error_ = arg;
    return this;
  }

  public HWAPIFreeVersionOut setObject(HWAPIObject arg) {
    object_ = arg;
    return this;
  }

}
