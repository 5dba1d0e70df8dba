/*
 * Holds the parameters of a find request, with setters that can be chained. Getters never return
 * null: a missing string becomes the empty string, and a missing array is created on first access
 * and stored, so edits to a returned array stay in this request. Setters reject null objects; the
 * three int settings start at 0 and are stored without range checks.
 */
package com.lormenix.hwapi;

public class HWAPIFindIn {
  /**
   * Fields are protected, so subclasses may leave them null; the getters fill them in on demand.
   */
  protected HWAPIStringArray scope_;
  protected String keyquery_;
  protected String fulltextquery_;
  protected String objectquery_;
  protected HWAPIStringArray languages_;
  protected HWAPIStringArray attributeselector_;
  protected int startIndex_;
  protected int noObjectsToGet_;
  protected int exactMatchLimit_;

  public HWAPIFindIn() {
    startIndex_ = 0;
    noObjectsToGet_ = 0;
    exactMatchLimit_ = 0;
  }

  /**
   * The new array is stored in scope_, so callers can add to the returned array instead of calling
   * setScope.
   */
  public HWAPIStringArray scope() {
    if (scope_ == null) {
      scope_ = new HWAPIStringArray();
    }
    return scope_;
  }

  public String keyQuery() {
    // A null query is replaced by the empty string and stored, so later reads return that same
    // string.
    if (keyquery_ == null) {
      keyquery_ = "";
    }
    return keyquery_;
  }

  public String fulltextQuery() {
    if (fulltextquery_ == null) {
      fulltextquery_ = "";
    }
    return fulltextquery_;
  }

  public String objectQuery() {
    if (objectquery_ == null) {
      objectquery_ = "";
    }
    return objectquery_;
  }

  public HWAPIStringArray languages() {
    if (languages_ == null) {
      languages_ = new HWAPIStringArray();
    }
    return languages_;
  }

  public HWAPIStringArray attributeSelector() {
    if (attributeselector_ == null) {
      attributeselector_ = new HWAPIStringArray();
    }
    return attributeselector_;
  }

  public int startIndex() {
    return startIndex_;
  }

  public int numberOfObjectsToGet() {
    return noObjectsToGet_;
  }

  public int exactMatchLimit() {
    return exactMatchLimit_;
  }

  /**
   * Stores the caller's array by reference, so later changes the caller makes to arg show up in
   * this request.
   */
  public HWAPIFindIn setScope(HWAPIStringArray arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      scope_ = arg;
      return this;
    }
  }

  public HWAPIFindIn setKeyQuery(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {

      keyquery_ = arg;
      return this;
    }
  }

  public HWAPIFindIn setFullTextQuery(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      fulltextquery_ = arg;
      return this;
    }
  }

  public HWAPIFindIn setObjectQuery(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      objectquery_ = arg;
      return this;
    }
  }

  public HWAPIFindIn setLanguages(HWAPIStringArray arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      languages_ = arg;
      return this;
    }
  }

  public HWAPIFindIn setAttributeSelector(HWAPIStringArray arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      attributeselector_ = arg;
      return this;
    }
  }

  /**
   * Any int is stored, including negative values.
   */
  public HWAPIFindIn setStartIndex(int arg) {

    startIndex_ = arg;
    return this;
  }

  public HWAPIFindIn setNumberOfObjectsToGet(int arg) {

    noObjectsToGet_ = arg;
    return this;
  }

  public HWAPIFindIn setExactMatchLimit(int arg) {

    exactMatchLimit_ = arg;
    return this;
  }
}
