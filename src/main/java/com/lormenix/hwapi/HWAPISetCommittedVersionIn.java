/*
 * Collects the identifier, version and attribute selector for a set-committed-version request;
 * getters store an empty string or an empty HWAPIStringArray in place of null, and setters refuse
 * null and return this for chaining.
 */
package com.lormenix.hwapi;

/**
 * Input for setcommittedversion API function
 */
public class HWAPISetCommittedVersionIn {

  /** Constructs new object. */
  public HWAPISetCommittedVersionIn() {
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

  /** Retrieves attribute attribute_selector. */
  public HWAPIStringArray attributeSelector() {
    // Because the new array is stored, elements added to the returned selector remain in the
    // request.
    if (attributeselector_ == null)
      attributeselector_ = new HWAPIStringArray();
    return attributeselector_;
  }

  /** Sets attribute object_identifier. */
  public HWAPISetCommittedVersionIn setObjectIdentifier(String objectidentifier) {
    if (objectidentifier == null)
      throw new IllegalArgumentException("null");
    objectidentifier_ = objectidentifier;
    return this;
  }

  /** Sets attribute version. */
  public HWAPISetCommittedVersionIn setVersion(String version) {
    if (version == null)
      throw new IllegalArgumentException("null");
    version_ = version;
    return this;
  }

  /** Sets attribute attribute_selector. */
  public HWAPISetCommittedVersionIn setAttributeSelector(HWAPIStringArray attributeselector) {
    if (attributeselector == null)
      throw new IllegalArgumentException("null");
    attributeselector_ = attributeselector;
    return this;
  }


  /**
   * These fields stay null until a getter or setter runs; being protected, subclasses can read
   * them directly and may see null where a getter would give an empty value.
   */
  protected String objectidentifier_;
  protected String version_;
  protected HWAPIStringArray attributeselector_;

}
