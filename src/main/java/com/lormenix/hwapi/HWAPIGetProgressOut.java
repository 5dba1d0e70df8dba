/*
 * Holds the result of a progress query, built from three native handles: an error, a progress
 * object and a progress message.
 */
package com.lormenix.hwapi;

public class HWAPIGetProgressOut {

  private HWAPIError error_;
  private HWAPIObject progress_;
  /**
   * The message is held as an HWAPIError built from the third handle, and progressMessage returns
   * it apart from the one that error() returns.
   */
  private HWAPIError message_;

  HWAPIGetProgressOut(long error, long progress, long message) {
    error_ = new HWAPIError(error);
    progress_ = new HWAPIObject(progress);
    message_ = new HWAPIError(message);
  }

  public HWAPIError error() {
    return error_;
  }

  public HWAPIObject progress() {
    return progress_;
  }

  public HWAPIError progressMessage() {
    return message_;
  }

  public HWAPIGetProgressOut setError(HWAPIError arg) {
    error_ = arg;
    return this;
  }

  public HWAPIGetProgressOut setProgress(HWAPIObject arg) {
    progress_ = arg;
    return this;
  }

  public HWAPIGetProgressOut setProgressMessage(HWAPIError arg) {
    message_ = arg;
    return this;
  }

}
