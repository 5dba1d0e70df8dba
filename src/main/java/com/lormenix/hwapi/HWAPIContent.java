/*
 * Wraps a native content object behind a long handle. Every constructor gets the handle from one
 * of the overloaded native factories, and every query or setter passes that handle to a matching
 * native method. Content can be built empty, from a string, from a file path, from a name and
 * type, or from a Java input source that native code reads through an
 * HWAPIContentInputContainerIfc. The handle is released in finalize, and getNativeObjectPointer
 * exposes it so other wrappers can pass it to their own native calls.
 */
package com.lormenix.hwapi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class HWAPIContent {

  /**
   * Set once by a constructor. Every method passes it to native code, and finalize hands it to
   * deleteNativeObject.
   */
  private long native_content_object_;
  /**
   * Set only by the stream and container constructors. Holding it here keeps the input object
   * reachable for as long as this wrapper is reachable.
   */
  private HWAPIContentInputContainerIfc input_container_;

  public HWAPIContent() {
    native_content_object_ = newNativeObject();
  }
  private final native long newNativeObject();

  // native-object-constructor
  public HWAPIContent(long native_object) {
    native_content_object_ = native_object;
  }

  public HWAPIContent(String str) {
    native_content_object_ = newNativeObject(str);
  }
  private final native long newNativeObject(String str);

  /**
   * The stream is wrapped in an HWAPIContentInputContainer before the native call, and
   * bytes_to_read is passed through unchanged; the one-argument overload below passes -1.
   */
  public HWAPIContent(InputStream in, long bytes_to_read) {
    input_container_ = new HWAPIContentInputContainer(in);
    native_content_object_ = newNativeObject(input_container_, bytes_to_read);
  }
  public HWAPIContent(InputStream in) {
    this(in, -1);
  }
  private final native long newNativeObject(HWAPIContentInputContainerIfc callback, long bytes_to_read);

  // opens the file in mode 1
  public HWAPIContent(File file) throws IOException {
    native_content_object_ = newNativeObject(file.getAbsolutePath(), 1L);
  }
  private final native long newNativeObject(String name, long open_mode);

  public HWAPIContent(String name, String type, String attachment) throws IOException {
    native_content_object_ = newNativeObject(name, type, attachment);
  }
  private final native long newNativeObject(String name, String type, String attachment);

  public HWAPIContent(String name, String type) throws IOException {
    native_content_object_ = newNativeObject(name, type);
  }
  private final native long newNativeObject(String name, String type);

  /**
   * Passes the absolute path as the name argument of the same two-string native factory that the
   * (name, type) constructor uses.
   */
  public HWAPIContent(File file, String type) throws IOException {
    native_content_object_ = newNativeObject(file.getAbsolutePath(), type);
  }

  public HWAPIContent(HWAPIContentInputContainerIfc source)  {
    this.input_container_= source;
    native_content_object_ = newNativeObjectGenericInput(input_container_);
  }

  private final native long newNativeObjectGenericInput(HWAPIContentInputContainerIfc source);


  // long length()
  public long length() {
    return nativeLength(native_content_object_);
  }
  private final native long nativeLength(long foo);

  // long consumed()
  public long consumed() {
    return nativeConsumed(native_content_object_);
  }
  private final native long nativeConsumed(long foo);

  // bool eof()
  public boolean eof() {
    return nativeEof(native_content_object_);
  }
  private final native boolean nativeEof(long foo);

  // bool ok()
  public boolean ok() {
    return nativeOk(native_content_object_);
  }
  private final native boolean nativeOk(long foo);

  // HWAPIError error()
  public HWAPIError error() {
    // Each call wraps the returned handle in a new HWAPIError, so two calls give two separate
    // wrappers.
    return new HWAPIError(nativeError(native_content_object_));
  }
  private final native long nativeError(long foo);

  // int read(byte[] buf)
  public int read(byte[] buf) throws IOException {
    // Native code fills buf and returns the int result; any IOException is raised on the native
    // side.
    return nativeRead(native_content_object_, buf);
  }
  private final native int nativeRead(long foo, byte[] buf) throws IOException;

  // String mimetype()
  public String mimetype() {
    return nativeMimetype(native_content_object_);
  }
  private final native String nativeMimetype(long foo);

  // HWAPIContent setMimetype(String mimetype)
  public HWAPIContent setMimetype(String mimetype) {
    // Null is rejected before native code is reached. Otherwise the mimetype is set natively and
    // this is returned, so setters can be chained.
    if (mimetype == null) {
      throw new IllegalArgumentException("null");
    } else {
      nativeSetMimetype(native_content_object_, mimetype);
      return this;
    }
  }
  private final native void nativeSetMimetype(long foo, String mimetype);

  // String filename()
  public String filename() {
    return nativeFilename(native_content_object_);
  }
  private final native String nativeFilename(long foo);

  // HWAPIContent setFilename(String filename)
  public HWAPIContent setFilename(String filename) {
    // Same null check and chaining as setMimetype.
    if (filename == null) {
      throw new IllegalArgumentException("null");
    } else {
      nativeSetFilename(native_content_object_, filename);
      return this;
    }
  }
  private final native void nativeSetFilename(long foo, String filename);

  protected void finalize() {
    // The native object is released here, when the garbage collector finalizes this wrapper.
    deleteNativeObject(native_content_object_);
  }

  private final native void deleteNativeObject(long foo);

  // get-native-object-pointer
  public long getNativeObjectPointer() {
    // Returns the raw handle so other wrappers can pass it to native calls; the native object
    // stays with this wrapper, which still releases it in finalize.
    return native_content_object_;
  }
}
