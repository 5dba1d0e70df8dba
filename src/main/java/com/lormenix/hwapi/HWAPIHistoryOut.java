/*
 * Holds the result of a history call: an error and an array of objects, both wrapped from native
 * handles.
 */
package com.lormenix.hwapi;

public class HWAPIHistoryOut {

  private HWAPIError error_;
  /**
   * Read through objects() and replaced through setObjects.
   */
  private HWAPIObjectArray history_;

  HWAPIHistoryOut(long error, long objects) {
    error_ = new HWAPIError(error);
    history_ = new HWAPIObjectArray(objects);
  }

  public HWAPIError error() {
    return error_;
  }

  public HWAPIObjectArray objects() {
    return history_;
  }

  public HWAPIHistoryOut setError(HWAPIError arg) {
    error_ = arg;
    return this;
  }

  public HWAPIHistoryOut setObjects(HWAPIObjectArray arg) {
    history_ = arg;
    return this;
  }

}
