/*
 * Wraps a native error object by its long handle and forwards each query to a native method. An
 * error holds a list of reasons, read through count and reason(i), and toString walks that list to
 * build readable text.
 */
package com.lormenix.hwapi;

public class HWAPIError {

  private long native_error_object_;

  public HWAPIError() {
    native_error_object_ = newNativeObject();
  }
  private final native long newNativeObject();

  // native-object-constructor
  public HWAPIError(long native_object) {
    native_error_object_ = native_object;
  }

  // bool error() const
  public boolean error() {
    return nativeError(native_error_object_);
  }
  private final native boolean nativeError(long foo);

  public boolean isSuchError(int source, int code) {
    return nativeIsSuchError(native_error_object_, source, code);
  }
  private final native boolean nativeIsSuchError(long foo, int source, int code);

  // const Reason *errorReason() const
  public HWAPIReason errorReason() {
    // A zero handle means there is no reason and comes back as null, unlike reason(i), which
    // treats zero as an internal error and throws.
    long pointer = nativeErrorReason(native_error_object_);
    if (pointer == 0) {
      return null;
    } else {
      return new HWAPIReason(pointer);
    }
  }
  private final native long nativeErrorReason(long foo);

  // const Reason *reason(int i) const
  public HWAPIReason reason(int i) {
    long pointer = nativeReason(native_error_object_, i);
    if (pointer == 0L) {
      throw new HWAPIInternalError("Reason pointer is 0");
    }
    else {
      return new HWAPIReason(pointer);
    }
  }
  private final native long nativeReason(long foo, int i);

  // int count() const
  public int count() {
    return nativeCount(native_error_object_);
  }
  private final native int nativeCount(long foo);

  // void add(const Error &o)
  public void add(HWAPIError arg) {
    // Merges the other error's native object into this one by handle. A null arg throws
    // NullPointerException before native code is called.
    nativeAdd(native_error_object_, arg.getNativeObjectPointer());
  }
  private final native void nativeAdd(long foo, long bar);

  protected void finalize() {
    deleteNativeObject(native_error_object_);
  }

  private final native void deleteNativeObject(long foo);

  // get-native-object-pointer
  public long getNativeObjectPointer() {
    return native_error_object_;
  }

  public String toString() {
    // Returns an empty string when error() is false. Otherwise it builds one line per reason with
    // the English description, so an error with two reasons gives two lines, each ending in a
    // newline. count() is queried again on every pass of the loop.
    String result = "";
    if (error()) {
      for (int i = 0; i < count(); ++i) {
        HWAPIReason reason = reason(i);
        String bla = reason.description("en");
        result = result + "ERROR:    source: " + reason.source() + "  code:   " + reason.code() + "  descr:  " + bla + "\n";
      }
    }
    return result;
  }
}
