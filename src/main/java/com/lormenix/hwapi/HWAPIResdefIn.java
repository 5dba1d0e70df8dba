package com.lormenix.hwapi;

/**
 * Input for resdef API function
 */
public class HWAPIResdefIn {

  /** Constructs new object. */
  public HWAPIResdefIn() {
  }

  /** Retrieves attribute location. */
  public String location() {
    // An unset location reads as an empty string, and that value is stored on first read.
    if (location_ == null)
      location_ = "";
    return location_;
  }

  /** Retrieves attribute scope. */
  public String scope() {
    if (scope_ == null)
      scope_ = "";
    return scope_;
  }

  /** Sets attribute location. */
  public HWAPIResdefIn setLocation(String location) {
    // Null is rejected, so a set value is never null.
    if (location == null)
      throw new IllegalArgumentException("null");
    location_ = location;
    return this;
  }

  /** Sets attribute scope. */
  public HWAPIResdefIn setScope(String scope) {
    if (scope == null)
      throw new IllegalArgumentException("null");
    scope_ = scope;
    return this;
  }


  /**
   * Both fields stay null until they are set or read.
   */
  protected String location_;
  protected String scope_;

}
