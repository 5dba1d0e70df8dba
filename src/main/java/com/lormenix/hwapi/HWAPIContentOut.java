package com.lormenix.hwapi;

/**
 * Output of HWAPI.content().
 */
public class HWAPIContentOut {

  private HWAPIError error_;
  private HWAPIContent content_;

  /**
   * Package-private: built by native code, which passes fresh handles; each is wrapped at once.
   */
  HWAPIContentOut(long error, long content) {
    error_ = new HWAPIError(error);
    content_ = new HWAPIContent(content);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Returns the content. */
  public HWAPIContent content() {
    return content_;
  }
}
