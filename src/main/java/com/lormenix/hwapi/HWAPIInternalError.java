package com.lormenix.hwapi;

/**
 * Thrown when the binding meets a state the native library should never produce, e.g. a 0 handle.
 * Unchecked, so it can be thrown without a throws clause, also from finalize.
 */
public class HWAPIInternalError extends RuntimeException {

  public HWAPIInternalError() {
  }

  public HWAPIInternalError(String message) {
    super(message);
  }
}
