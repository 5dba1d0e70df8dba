package com.lormenix.hwdapapi;

import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIStringArray;

/**
 * Output of HWDAPAPI.stat(): how users and groups are shown, and the fields they can be searched by.
 */
public class HWDAPAPIstatOut {

  private HWAPIError error_;
  private String userVisualization_;
  private String groupVisualization_;
  private HWAPIStringArray userSearchableFields_;
  private HWAPIStringArray groupSearchableFields_;

  /**
   * Package-private: built by native code. The visualization strings may be empty or null; the
   * two field arrays are handles, wrapped at once.
   */
  HWDAPAPIstatOut(long error,
                  String userVisualization,
                  String groupVisualization,
                  long userSearchableFields,
                  long groupSearchableFields) {
    error_ = new HWAPIError(error);
    userVisualization_ = userVisualization;
    groupVisualization_ = groupVisualization;
    userSearchableFields_ = new HWAPIStringArray(userSearchableFields);
    groupSearchableFields_ = new HWAPIStringArray(groupSearchableFields);
  }

  /** Returns the error object. */
  public HWAPIError error() {
    return error_;
  }

  /** Returns the user visualization. */
  public String userVisualization() {
    return userVisualization_;
  }

  /** Returns the group visualization. */
  public String groupVisualization() {
    return groupVisualization_;
  }

  /** Returns the user searchable fields. */
  public HWAPIStringArray userSearchableFields() {
    return userSearchableFields_;
  }

  /** Returns the group searchable fields. */
  public HWAPIStringArray groupSearchableFields() {
    return groupSearchableFields_;
  }
}
