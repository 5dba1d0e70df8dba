/*
 * Holds the result of an info call, built from five native handles: an error, a language list, a
 * type-info object and the custom_idx and system_idx string arrays. Each getter returns the stored
 * wrapper, and each setter replaces it without a null check and returns this.
 */
package com.lormenix.hwapi;

public class HWAPIInfoOut {

  private HWAPIError error_;
  private HWAPIStringArray languages_;
  private HWAPIObject type_info_;
  private HWAPIStringArray custom_idx_;
  private HWAPIStringArray system_idx_;

  /**
   * Handles are taken in the order error, languages, type info, custom_idx, system_idx. Swapping
   * two of the long arguments still compiles but wraps the wrong native object.
   */
  HWAPIInfoOut(long error,
	   long languages,
	   long type_info,
	   long custom_idx,
	   long system_idx) {
    error_ = new HWAPIError(error);
    languages_ = new HWAPIStringArray(languages);
    type_info_ =  new HWAPIObject(type_info);
    custom_idx_ = new HWAPIStringArray(custom_idx);
    system_idx_ = new HWAPIStringArray(system_idx);
  }

  public HWAPIError error() {
    return error_;
  }

  public HWAPIStringArray languages() {
    return languages_;
  }

  public HWAPIObject typeInfo() {
    return type_info_;
  }

  public HWAPIStringArray customIdx() {
    return custom_idx_;
  }

  public HWAPIStringArray systemIdx() {
    return system_idx_;
  }

  public HWAPIInfoOut setError(HWAPIError arg) {
    error_ = arg;
    return this;
  }

  public HWAPIInfoOut setLanguages(HWAPIStringArray arg) {
    languages_ = arg;
    return this;
  }

  public HWAPIInfoOut setTypeInfo(HWAPIObject arg) {
    type_info_ = arg;
    return this;
  }

  public HWAPIInfoOut setCustomIdx(HWAPIStringArray arg) {
    custom_idx_ = arg;
    return this;
  }

  public HWAPIInfoOut setSystemIdx(HWAPIStringArray arg) {
    system_idx_ = arg;
    return this;
  }

}
