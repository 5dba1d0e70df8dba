/*
 * Collects the inputs of a replace request: a target identifier, the replacement object and
 * content, a parameters object, an attribute selector and a mode bit set. Each getter turns a null
 * field into an empty string or a newly built empty object and stores it, so getters never return
 * null and edits made through a returned object stay in this request. Each setter rejects null, or
 * a mode outside 0 to 63, with IllegalArgumentException and returns this, so calls can be chained.
 */
package com.lormenix.hwapi;

/**
 * Input for replace API function
 */
public class HWAPIReplaceIn {

  /** Constructs new object. */
  public HWAPIReplaceIn() {
    // A new request starts with no mode flags set.
    mode_ = NORMAL;
  }

  /** Retrieves attribute object_identifier. */
  public String objectIdentifier() {
    if (objectidentifier_ == null)
      objectidentifier_ = "";
    return objectidentifier_;
  }

  /** Retrieves attribute object. */
  public HWAPIObject object() {
    // The new HWAPIObject is kept in the field, so filling the returned object in place changes
    // what later calls to object() return.
    if (object_ == null)
      object_ = new HWAPIObject();
    return object_;
  }

  /** Retrieves attribute content. */
  public HWAPIContent content() {
    if (content_ == null)
      content_ = new HWAPIContent();
    return content_;
  }

  /** Retrieves attribute parameters. */
  public HWAPIObject parameters() {
    if (params_ == null)
      params_ = new HWAPIObject();
    return params_;
  }

  /** Retrieves attribute attribute_selector. */
  public HWAPIStringArray attributeSelector() {
    if (attributeselector_ == null)
      attributeselector_ = new HWAPIStringArray();
    return attributeselector_;
  }

  /** Retrieves attribute mode. */
  public int mode() {
    return mode_;
  }

  /** Sets attribute object_identifier. */
  public HWAPIReplaceIn setObjectIdentifier(String objectidentifier) {
    if (objectidentifier == null)
      throw new IllegalArgumentException("null");
    objectidentifier_ = objectidentifier;
    return this;
  }

  /** Sets attribute object. */
  public HWAPIReplaceIn setObject(HWAPIObject object) {
    if (object == null)
      throw new IllegalArgumentException("null");
    object_ = object;
    return this;
  }

  /** Sets attribute content. */
  public HWAPIReplaceIn setContent(HWAPIContent content) {
    if (content == null)
      throw new IllegalArgumentException("null");
    content_ = content;
    return this;
  }

  /** Sets attribute parameters. */
  public HWAPIReplaceIn setParameters(HWAPIObject parameters) {
    if (parameters == null)
      throw new IllegalArgumentException("null");
    params_ = parameters;
    return this;
  }

  /** Sets attribute attribute_selector. */
  public HWAPIReplaceIn setAttributeSelector(HWAPIStringArray attributeselector) {
    if (attributeselector == null)
      throw new IllegalArgumentException("null");
    attributeselector_ = attributeselector;
    return this;
  }

  /** Sets attribute mode. */
  public HWAPIReplaceIn setMode(int mode) {
    // Mode is a sum of the flags below, each a distinct power of two, so every combination lies in
    // 0 to 63: AUTOMATIC_CHECKOUT plus AUTOMATIC_CHECKIN gives 6 and is accepted, while 64 is
    // refused and mode_ keeps its old value.
    if (mode < 0 || mode >= 64)
      throw new IllegalArgumentException("null");
    mode_ = mode;
    return this;
  }

  /** normal */
  public static final int NORMAL =	0;
  /** HW_create_force_version */
  public static final int FORCE_VERSION_CONTROL =	1;
  /** HW_create_automatic_checkout */
  public static final int AUTOMATIC_CHECKOUT =	2;
  /** HW_create_automatic_checkin */
  public static final int AUTOMATIC_CHECKIN =	4;
  /** HW_create_plain */
  public static final int PLAIN =	8;
  /** HW_create_revert_if_not_changed */
  public static final int REVERT_IF_NOT_CHANGED =	16;
  /** HW_create_keep_time_modified */
  public static final int KEEP_TIME_MODIFIED =	32;

  /**
   * HIGHEST equals the largest single flag, KEEP_TIME_MODIFIED, and DEFAULT equals NORMAL.
   */
  private static final int HIGHEST =	32;
  private static final int DEFAULT =	0;

  /**
   * These fields stay null until a getter or setter runs; being protected, subclasses can read
   * them directly and may see null where a getter would give an empty value.
   */
  protected String objectidentifier_;
  protected HWAPIObject object_;
  protected HWAPIContent content_;
  protected HWAPIObject params_;
  protected HWAPIStringArray attributeselector_;
  protected int mode_;
}
