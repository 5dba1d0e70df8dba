/*
 * Collects the inputs of a save-configuration request: target identifier, version, comment,
 * blocking mode and attribute selector. String getters replace a null field with an empty string
 * and the selector getter replaces it with a new empty HWAPIStringArray, storing the result so
 * later calls return the same value. Setters for the strings and the selector throw
 * IllegalArgumentException on null and return this for chaining.
 */
package com.lormenix.hwapi;

/**
 * Input for saveconfiguration API function
 */
public class HWAPISaveConfigurationIn {

  /** Constructs new object. */
  public HWAPISaveConfigurationIn() {
    // Requests start in BLOCKING mode (0), the same value as DEFAULT.
    mode_ = BLOCKING;
  }

  /** Retrieves attribute object_identifier. */
  public String objectIdentifier() {
    if (objectidentifier_ == null)
      objectidentifier_ = "";
    return objectidentifier_;
  }

  /** Retrieves attribute version. */
  public String version() {
    if (version_ == null)
      version_ = "";
    return version_;
  }

  /** Retrieves attribute comment. */
  public String comment() {
    if (comment_ == null)
      comment_ = "";
    return comment_;
  }

  /** Retrieves attribute mode. */
  public int mode() {
    return mode_;
  }

  /** Retrieves attribute attribute_selector. */
  public HWAPIStringArray attributeSelector() {
    // The new empty selector is kept, so entries added to the returned array stay part of this
    // request.
    if (attributeselector_ == null)
      attributeselector_ = new HWAPIStringArray();
    return attributeselector_;
  }

  /** Sets attribute object_identifier. */
  public HWAPISaveConfigurationIn setObjectIdentifier(String objectidentifier) {
    if (objectidentifier == null)
      throw new IllegalArgumentException("null");
    objectidentifier_ = objectidentifier;
    return this;
  }

  /** Sets attribute version. */
  public HWAPISaveConfigurationIn setVersion(String version) {
    if (version == null)
      throw new IllegalArgumentException("null");
    version_ = version;
    return this;
  }

  /** Sets attribute comment. */
  public HWAPISaveConfigurationIn setComment(String comment) {
    if (comment == null)
      throw new IllegalArgumentException("null");
    comment_ = comment;
    return this;
  }

  /** Sets attribute mode. */
  public HWAPISaveConfigurationIn setMode(int mode) {
    // The value is stored exactly as passed in; BLOCKING (0) and NONBLOCKING (1) are the named
    // choices.
    mode_ = mode;
    return this;
  }

  /** Sets attribute attribute_selector. */
  public HWAPISaveConfigurationIn setAttributeSelector(HWAPIStringArray attributeselector) {
    if (attributeselector == null)
      throw new IllegalArgumentException("null");
    attributeselector_ = attributeselector;
    return this;
  }

  /** blocking */
  public static final int BLOCKING =	0;
  /** nonblocking */
  public static final int NONBLOCKING =	1;

  /** default */
  public static final int DEFAULT =	0;
  /** highest */
  public static final int HIGHEST =	1;

  protected String objectidentifier_;
  protected String version_;
  protected String comment_;
  protected int mode_;
  protected HWAPIStringArray attributeselector_;
}
