/*
 * Holds the result of a find call. The package-private constructor builds it from native handles
 * for the error and the object array, plus the end index, the more flag and the count of things
 * found. Every setter returns this for chaining.
 */
package com.lormenix.hwapi;

public class HWAPIFindOut {

  private HWAPIError error_;
  private HWAPIObjectArray objects_;
  private int endIndex_;
  private boolean more_;
  private int things_;

  /**
   * Each handle is wrapped in a new Java object that keeps it as its own handle.
   */
  HWAPIFindOut(long error, long objects, int endindex, boolean more, int things) {
    error_ = new HWAPIError(error);
    objects_ = new HWAPIObjectArray(objects);

    endIndex_ = endindex;
    more_ = more;
    things_ = things;
  }

  public HWAPIError error() {
    return error_;
  }

  public HWAPIObjectArray objects() {
    return objects_;
  }

  public int endIndex() {
    return endIndex_;
  }

  public boolean haveMore() {
    return more_;
  }

  public int numberOfThingsFound() {
    return things_;
  }

  /**
   * Unlike the request classes, these setters accept null and store it as given.
   */
  public HWAPIFindOut setError(HWAPIError arg) {
    error_ = arg;
    return this;
  }

  public HWAPIFindOut setObjects(HWAPIObjectArray arg) {
    objects_ = arg;
    return this;
  }

  public HWAPIFindOut setEndIndex(int arg) {

    endIndex_ = arg;
    return this;
  }

  public HWAPIFindOut setHaveMore(boolean arg) {

    more_ = arg;
    return this;
  }

  public HWAPIFindOut setNumberOfThingsFound(int arg) {

    things_ = arg;
    return this;
  }

}
