package dino.mount.hwtp.property;

import java.io.Serializable;

/**
 * This class represents the rights for one user or group
 */
class DHWRightsEntry implements Serializable {


  /**
   * Author flag, which sorts first in compareTo.
   */
  protected boolean author_;
  protected String[] users_;
  protected String[] groups_;

  /**
   * Nothing is allowed at the default.
   */
  DHWRightsEntry() {
    author_ = false;
    // Empty arrays rather than null, so compareTo can read their lengths.
    users_ = new String[0];
    groups_ = new String[0];
  }


  /**
   * Set the initial state of the rights entry
   */
  DHWRightsEntry(boolean author, String[] users, String[] groups) {
    this.author_ = author;
    // The arrays are stored as passed, not copied. Null arrays make compareTo throw, while
    // toString skips them.
    this.users_ = users;
    this.groups_ = groups;
  }


  /**
   * Compares two DHWRightsEntries for the order of: authorFlag; userlist;
   * group list.
   *
   * @return a negative integer, zero, or a positive integer as this object is
   *		less than, equal to, or greater than the specified object.
   */
  public int compareTo(DHWRightsEntry o) {
    // Vergleich der Author-Flag
    if (o.author_ != this.author_) {
      // When the flags differ, an entry with the author flag sorts after one without it.
      return this.author_ ? 1 : -1;
    }
    // Vergleich der Benutzerlisten
    if (o.users_.length > this.users_.length) return -1;
    // The shorter list sorts first before contents are compared, e.g. {"x"} comes before
    // {"a","b"}.
    if (o.users_.length < this.users_.length) return 1;
    for (int i = 0; i < this.users_.length; ++i) {
      // Same length: the first differing name, by String.compareTo, decides. A null name throws.
      int c = this.users_[i].compareTo(o.users_[i]);
      if (c != 0) return c;
    }
    // Vergleich der Gruppenlisten
    if (o.groups_.length > this.groups_.length) return -1;
    // Groups are ordered the same way, and only when the user lists are equal.
    if (o.groups_.length < this.groups_.length) return 1;
    for (int i = 0; i < this.groups_.length; ++i) {
      int c = this.groups_[i].compareTo(o.groups_[i]);
      if (c != 0) return c;
    }
    // Keine Differenzen gefunden
    return 0;
  }


  public String[] getUsers() {
    return this.users_;
  }


  public String[] getGroups() {
    return this.groups_;
  }


  public boolean getAuthorFlag() {
    return this.author_;
  }


  public String toString() {
    // Example: author set, users {"u1","u2"}, groups {"g1"} gives "a,u u1 u2,g g1". An entry with
    // nothing allowed gives "".
    StringBuffer sb = new StringBuffer();
    boolean first = true;
    if (this.author_) {
      // A comma goes only between sections, never before the first.
      if (first) first = false; else sb.append(',');
      sb.append("a");
    }
    if (this.users_ != null && this.users_.length > 0) {
      if (first) first = false; else sb.append(',');
      sb.append("u");
      for (int i = 0; i < this.users_.length; ++i) {
        sb.append(' ');
        sb.append(this.users_[i]);
      }
    }
    if (this.groups_ != null && this.groups_.length > 0) {
      if (first) first = false; else sb.append(',');
      sb.append("g");
      for (int i = 0; i < this.groups_.length; ++i) {
        sb.append(' ');
        sb.append(this.groups_[i]);
      }
    }
    return sb.toString();
  }


}
