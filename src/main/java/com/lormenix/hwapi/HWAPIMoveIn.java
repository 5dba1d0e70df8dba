package com.lormenix.hwapi;

/**
 * Input for HWAPI.move(): the object, the parent it leaves and the parent it goes to.
 */
public class HWAPIMoveIn {

  /**
   * Fields stay null until first read or set; the getters then store an empty value, so they
   * never return null.
   */
  protected String objectidentifier_;
  protected String sourceparentidentifier_;
  protected String destinationparentidentifier_;

  /** Constructs new object. */
  public HWAPIMoveIn() {
  }

  /** Returns the object identifier. */
  public String objectIdentifier() {
    if (objectidentifier_ == null) {
      objectidentifier_ = "";
    }
    return objectidentifier_;
  }

  /** Returns the source parent identifier. */
  public String sourceParentIdentifier() {
    if (sourceparentidentifier_ == null) {
      sourceparentidentifier_ = "";
    }
    return sourceparentidentifier_;
  }

  /** Returns the destination parent identifier. */
  public String destinationParentIdentifier() {
    if (destinationparentidentifier_ == null) {
      destinationparentidentifier_ = "";
    }
    return destinationparentidentifier_;
  }

  /** Sets the object identifier. */
  public HWAPIMoveIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    objectidentifier_ = arg;
    return this;
  }

  /** Sets the source parent identifier. */
  public HWAPIMoveIn setSourceParentIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    sourceparentidentifier_ = arg;
    return this;
  }

  /** Sets the destination parent identifier. */
  public HWAPIMoveIn setDestinationParentIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    }
    destinationparentidentifier_ = arg;
    return this;
  }
}
