/*
 * Holds the parameters for a history query: an object identifier, an attribute selector and an
 * object query. Getters replace missing values with an empty string or a new stored array, so they
 * never return null; setters reject null and return this.
 */
package com.lormenix.hwapi;

public class HWAPIHistoryIn {
  protected String objectidentifier_;
  protected HWAPIStringArray attributeselector_;
  protected String objectquery_;

  public HWAPIHistoryIn() {
  }

  public String objectIdentifier() {
    if (objectidentifier_ == null) {
      objectidentifier_ = "";
    }
    return objectidentifier_;
  }

  public HWAPIStringArray attributeSelector() {
    if (attributeselector_ == null) {
      attributeselector_ = new HWAPIStringArray();
    }
    return attributeselector_;
  }

  public String objectQuery() {
    if (objectquery_ == null) {
      objectquery_ = "";
    }
    return objectquery_;
  }

  /**
   * Only null is checked; any other string, including an empty one, is stored.
   */
  public HWAPIHistoryIn setObjectIdentifier(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      objectidentifier_ = arg;
      return this;
    }
  }

  public HWAPIHistoryIn setAttributeSelector(HWAPIStringArray arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      attributeselector_ = arg;
      return this;
    }
  }

  public HWAPIHistoryIn setObjectQuery(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      objectquery_ = arg;
      return this;
    }
  }

}
