package com.lormenix.hwapi;

/**
 * Input for remove API function
 */
public class HWAPIRemoveIn {

  /** Constructs new object. */
  public HWAPIRemoveIn() {
    // NORMAL is the mode used when setMode is never called.
    mode_ = NORMAL;
  }

  /** Retrieves attribute object_identifier. */
  public String objectIdentifier() {
    // An unset identifier reads as an empty string, and that value is stored on first read.
    if (objectidentifier_ == null)
      objectidentifier_ = "";
    return objectidentifier_;
  }

  /** Retrieves attribute parent_identifier. */
  public String parentIdentifier() {
    if (parent_ == null)
      parent_ = "";
    return parent_;
  }

  /** Retrieves attribute mode. */
  public int mode() {
    return mode_;
  }

  /** Retrieves attribute object_query. */
  public String objectQuery() {
    if (objectquery_ == null)
      objectquery_ = "";
    return objectquery_;
  }

  /** Sets attribute object_identifier. */
  public HWAPIRemoveIn setObjectIdentifier(String objectidentifier) {
    // Null is rejected with IllegalArgumentException, so the getters only return null-free values.
    if (objectidentifier == null)
      throw new IllegalArgumentException("null");
    objectidentifier_ = objectidentifier;
    return this;
  }

  /** Sets attribute parent_identifier. */
  public HWAPIRemoveIn setParentIdentifier(String parent) {
    if (parent == null)
      throw new IllegalArgumentException("null");
    parent_ = parent;
    return this;
  }

  /** Sets attribute mode. */
  public HWAPIRemoveIn setMode(int mode) {
    // Any int is stored. There is no check against NORMAL, PHYSICAL or REMOVELINKS here.
    mode_ = mode;
    return this;
  }

  /** Sets attribute object_query. */
  public HWAPIRemoveIn setObjectQuery(String objectquery) {
    if (objectquery == null)
      throw new IllegalArgumentException("null");
    objectquery_ = objectquery;
    return this;
  }

  /** normal */
  public static final int NORMAL =	0;
  /** physical */
  public static final int PHYSICAL =	1;
  /** removelinks */
  public static final int REMOVELINKS =	2;


  /**
   * The string fields stay null until they are set or read through their getters.
   */
  protected String objectidentifier_;
  protected String parent_;
  protected int mode_;
  protected String objectquery_;

}
