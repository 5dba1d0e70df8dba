package com.lormenix.hwapi;

/**
 * An error information object.
 *
 */
public class HWAPIReason {
  /**
   * Type codes that type() returns and that the three-argument constructor takes as its type.
   */
  public final static int HW_API_ERROR		= 0;
  public final static int HW_API_WARNING	= 1;
  public final static int HW_API_MESSAGE	= 2;

  /**
   * Handle to the native reason object. Every accessor passes it to the native side, and
   * finalize() hands it to the native destructor.
   */
  private long native_reason_object_;

  /**
   * Default constructor.
   */
  public HWAPIReason()
  {
    // Allocates a new native reason object, so this wrapper owns it from the start.
    native_reason_object_ = newNativeObject();
  }

  // Returns a native pointer to the newly created object.
  private final native long newNativeObject();

  /**
   * Special constructor which takes a native object pointer.
   *
   * @param reasonpointer		A pointer to an existing native object.
   */
  public HWAPIReason(long reasonpointer)
  {
    // Stores the given pointer as it is and creates no native object. finalize() will later pass
    // this same pointer to deleteNativeObject.
    native_reason_object_ = reasonpointer;
  }

  /**
   * Constructor which lets you create HWAPIReason-objects specifying type, source and code.
   *
   * @param type				The type of the reason-object (one ot HWAPIReason.HW_API_ERROR, HW_API_WARNING or HW_API_MESSAGE).
   * @param source			The source where the error occured.
   * @param code				The code of the error-message.
   */
  public HWAPIReason(int type, int source, int code)
  {
    // Type, source and code are handed to the native constructor without any check on the Java
    // side.
    native_reason_object_ = newNativeObject(type, source, code);
  }

  // The native constructor
  private final native long newNativeObject(int type, int source, int code);

  /**
   * Gets the type of the HWAPIReason-object.
   *
   * @return				The type of the reason-object (one ot HWAPIReason.HW_API_ERROR, HW_API_WARNING or HW_API_MESSAGE).
   */
  public int type()
  {
    return nativeType(native_reason_object_);
  }

  // Native type-method
  private final native int nativeType(long reason);

  /**
   * Gets the source of the HWAPIReason-object.
   *
   * @return				The source where the error occurred.
   */
  public int source()
  {
    return nativeSource(native_reason_object_);
  }

  // Native source-method
  private final native int nativeSource(long reason);

  /**
   * Gets the code of the HWAPIReason-object.
   *
   * @return				The code of the error-message.
   */
  public int code()
  {
    return nativeCode(native_reason_object_);
  }

  // Native code-method
  private final native int nativeCode(long reason);

  /**
   * To get an extended error reason, layers could additionally specify data returned within the HWAPIReason-structure.
   *
   * @return				Any string value that contains additional information about the occured error.
   */
  public String quote()
  {
    return nativeQuote(native_reason_object_);
  }

  // Native quote-method
  private final native String nativeQuote(long reason);

  /**
   * For client side errors, this value contains the name of the input-file related to the error reason.
   *
   * @return				The name of the related input file.
   */
  public String file()
  {
    return nativeFile(native_reason_object_);
  }

  // Native file-method
  private final native String nativeFile(long reason);

  /**
   * For client side errors, this value contains the character position of the original input-source where the error occurred.
   *
   * @return				The  position where the error occurred
   */
  public int xpos()
  {
    return nativeXpos(native_reason_object_);
  }

  // Native xpos-method
  private final native int nativeXpos(long reason);

  /**
   * Gets a description for this HWAPIReason-object.
   *
   * @param language			The language into which the description should be translated.
   * @return				A description of the error.
   */
  public String description(String language)
  {
    return nativeDescription(native_reason_object_, language);
  }

  // Native description-method
  private final native String nativeDescription(long reason, String language);

  // Finalizer
  protected void finalize()
  {
    // Releases the native object when the wrapper is collected. The handle must not be used after
    // this.
    deleteNativeObject(native_reason_object_);
  }

  // Native destructor
  private final native void deleteNativeObject(long reason);

  // For internal use only
  public long getNativeObjectPointer()
  {
    // Returns the raw handle without giving up ownership, so this object still deletes it in
    // finalize().
    return native_reason_object_;
  }

}
