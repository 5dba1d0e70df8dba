/*
 * Holds a single progress identifier, which reads back as the empty string until a non-null value
 * is set; setProgressIdentifier rejects null and returns this.
 */
package com.lormenix.hwapi;

public class HWAPIGetProgressIn {
  protected String progressidentifier_;

  public HWAPIGetProgressIn() {
  }

  public String progressIdentifier() {
    if (progressidentifier_ == null) {
      progressidentifier_ = "";
    }
    return progressidentifier_;
  }

  public HWAPIGetProgressIn setProgressIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      progressidentifier_ = arg;
      return this;
    }
  }

}
