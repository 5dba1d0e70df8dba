package com.lormenix.hwapi;

/**
 * Special kind of hw_api_object designated for sorting of hw_api_object_array's.
 */
public class HWAPISortParams {
  // Default constructor
  public HWAPISortParams()
  {
    // Allocates a new native sort-parameter object, which this wrapper owns.
    native_sortparams_object_ = newNativeObject();
  }

  // Actually constucts native object and returns its pointer.
  private final native long newNativeObject();

  /**
   * Special constructor which gets a native object pointer.
   *
   * @param sortparams		A pointer to an existing native object.
   */
  public HWAPISortParams(long sortparams)
  {
    // Stores the given pointer as it is. finalize() will still pass it to deleteNativeObject.
    native_sortparams_object_ = sortparams;
  }

  /**
   * Sort specific sort parameters like the table-ID or the sort-languages.
   *
   * @param languages		A string containing a list of all applicable languages (for internationalization) of all attributes the contents of which are used for sorting.
   * @return			A reference to this.
   */
  public HWAPISortParams setLanguages(String languages)
  {
    // Passes free as false, so the languages survive when the same params object is sorted several
    // times.
    nativeSetLanguages(native_sortparams_object_, languages, false);
    return this;
  }

  /**
   * Allows specifying characteristics of sort, like the sorting function to use, auxiliary sort parameters.
   *
   * @param languages		A string containing a list of all applicable languages (for internationalization) of all attributes the contents of which are used for sorting.
   * @param free			HWAPIObjectArray.sort will remove this. If the same HWAPISortParams object is sorted several times, this parameter must be false.
   * @return			A reference to this.
   */
  public HWAPISortParams setLanguages(String languages, boolean free)
  {
    // Pass true only if this params object is used for a single sort, because sort then removes
    // the languages.
    nativeSetLanguages(native_sortparams_object_, languages, free);
    return this;
  }

  // Native setLanguages-method
  private final native void nativeSetLanguages(long obj, String languages, boolean free);

  /**
   * Sets the type information used for sorting.
   *
   * @param typeinfo		An object carrying the type information.
   * @return			A reference to this.
   */
  public HWAPISortParams setTypeInfo(HWAPIObject typeinfo)
  {
    // Only the native pointer of typeinfo is passed, so a null typeinfo throws
    // NullPointerException here. Free is false, which keeps the params usable for repeated sorts.
    nativeSetTypeInfo(native_sortparams_object_, typeinfo.getNativeObjectPointer(), false);
    return this;
  }

  /**
   * Sets the type information used for sorting.
   *
   * @param typeinfo		An object carrying the type information.
   * @param free		HWAPIObjectArray.sort will remove this. If the same HWAPISortParams object is sorted several times, this parameter must be false.
   * @return			A reference to this.
   */
  public HWAPISortParams setTypeInfo(HWAPIObject typeinfo, boolean free)
  {
    // Pass true only for a single sort, because sort then removes the type info. A null typeinfo
    // throws NullPointerException.
    nativeSetTypeInfo(native_sortparams_object_, typeinfo.getNativeObjectPointer(), free);
    return this;
  }

  // Native setTypeInfo-method
  private final native void nativeSetTypeInfo(long sortparam, long typeinfo, boolean free);

  /**
   * HWAPIObjectArray.sort looks for a field in the HWAPIObjectArray's that is called "time-modified", and sorts on that field if found. Otherwise, this method is called. Deriving classes can call setSortOrder, if it is known, that the attribute is present in the ObjectArray.
   *
   * @param order		A string designating the name of an attribute according to which the HWAPIObjectArray shall be sorted. Must not be NULL pointer.
   * @return			A reference to this.
   */
  public HWAPISortParams setSortOrder(String order)
  {
    // Delegates with free set to false, so repeated sorts with this object keep the order.
    setSortOrder(order, false);
    return this;
  }

  /**
   * HWAPIObjectArray.sort looks for a field in the HWAPIObjectArray's that is called "time-modified", and sorts on that field if found. Otherwise, this method is called. Deriving classes can call setSortOrder, if it is known, that the attribute is present in the ObjectArray.
   *
   * @param order		A string designating the name of an attribute according to which the HWAPIObjectArray shall be sorted. Must not be NULL pointer.
   * @param free		HWAPIObjectArray.sort will remove this. If the same HWAPISortParams object is sorted several times, this parameter must be false.
   * @return			A reference to this.
   */
  public HWAPISortParams setSortOrder(String order, boolean free)
  {
    // The order must not be null. With free true, sort removes it, and the object then must not be
    // sorted again.
    nativeSetSortOrder(native_sortparams_object_, order, free);
    return this;
  }

  // Native setSortOrder-method
  private final native void nativeSetSortOrder(long sortparam, String order, boolean free);

  // Finalizer
  protected void finalize()
  {
    // Releases the native object when the wrapper is collected.
    deleteNativeObject(native_sortparams_object_);
  }

  // Native destructor
  private final native void deleteNativeObject(long object);

  // For internal use only
  public long getNativeObjectPointer()
  {
    // Returns the raw handle without giving up ownership, so this object still deletes it in
    // finalize().
    return native_sortparams_object_;
  }

  /**
   * Handle passed to every native call and to the native destructor.
   */
  private long native_sortparams_object_;
}
