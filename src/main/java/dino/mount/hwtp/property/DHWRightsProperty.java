/*
 * Holds a rights property made of read, write and unlink entries plus a license text. It is built
 * either from per-section arrays or by parsing a semicolon-separated rights string. The string
 * constructor keeps its input as the text that toString returns, while the array constructor
 * produces that text with generateRightsString. Equality goes through compareTo, which compares
 * the license and then the three entries in turn. The accessors expose each entry's author flag,
 * users and groups.
 */
package dino.mount.hwtp.property;

import dino.ant.property.DBaseProperty;
import dino.util.DStringComparator;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class DHWRightsProperty
  extends DBaseProperty 
  implements DHWPropertyIfc, Serializable 
{

  /**
   * Text returned by toString and toHWTP. It is the input exactly as given when parsed, or the
   * generated form when built from arrays.
   */
  protected String rights_string_;

  protected String license_rights_;

  protected DHWRightsEntry read_rights_;
  
  protected DHWRightsEntry write_rights_;

  protected DHWRightsEntry unlink_rights_;

  /**
   * Uses the name "<undef>" and editable true, with empty entries and empty strings.
   */
  public DHWRightsProperty() {
    super("<undef>", true);

    read_rights_ = new DHWRightsEntry();
    write_rights_ = new DHWRightsEntry();
    unlink_rights_ = new DHWRightsEntry();

    license_rights_ = "";

    rights_string_ = "";
  }

  public DHWRightsProperty(String name, String rights) {
    this(name, rights, /*editable=*/false);
  }

  /**
   * Rebuilds from the source's accessors, so the copy's rights string is regenerated and not taken
   * from the source's toString.
   */
  public DHWRightsProperty(DHWRightsProperty property) {
    this(property.getName(), 
         property.getUsersWithReadRights(), 
         property.getGroupsWithReadRights(),
         property.isAuthorReadable(),

         property.getUsersWithWriteRights(),
         property.getGroupsWithWriteRights(),
         property.isAuthorWriteable(),

         property.getUsersWithUnlinkRights(),
         property.getGroupsWithUnlinkRights(),
         property.isAuthorUnlinkable(),

         property.getLicenseRights(),
         property.isEditable());
  }

  public DHWRightsProperty(String name, 
                           String[] read_users, 
                           String[] read_groups,
                           boolean read_author,

                           String[] write_users, 
                           String[] write_groups,
                           boolean write_author,

                           String[] unlink_users, 
                           String[] unlink_groups,
                           boolean unlink_author,

                           String license_rights,
                           boolean editable
                           )
  {
    super(name, editable);

    read_rights_ = new DHWRightsEntry(read_author, read_users, read_groups);
    write_rights_ = new DHWRightsEntry(write_author, write_users, write_groups);
    unlink_rights_ = new DHWRightsEntry(unlink_author, unlink_users, unlink_groups);

    license_rights_ = license_rights;

    // rights_string_ is still null at this point, so when every section is empty the generated
    // text falls back to an empty string.
    rights_string_ = generateRightsString();
  }

  /**
   * A null string is rejected. The entry fields start null here, so setValues can fill in any
   * section the string lacks.
   */
  public DHWRightsProperty(String name, String rights, boolean editable) {
    super(name, editable);

    if (rights == null) {
      throw new IllegalArgumentException("rights is <null>"); 
    }
    setValues(rights);
  }

  /**
   * Splits on ';' into sections, each a one-letter kind, one separator character, then a body. For
   * "R:a,u:u1 u2,g:g1;W:g:g2;L:text", read gets author true, users {u1,u2} and groups {g1}, and
   * write gets groups {g2}. Unlink stays empty and the license becomes "text". Sections of two
   * characters or fewer, and kinds other than R, W, U and L, are ignored. A later section of the
   * same kind replaces an earlier one.
   */
  private void setValues(String rights_str) {

    rights_string_ = rights_str;
    StringTokenizer st = new StringTokenizer(rights_str, ";"); 
    String str;
    char c;
    
    while (st.hasMoreTokens()) {

      str = st.nextToken();
      c = str.charAt(0);

      if (str.length() > 2) {

        String ss = str.substring(2);

        if (c == 'L') {

          license_rights_ = ss;

        } else {

          // Within a section, ',' separates an author marker starting with 'a' from
          // space-separated lists. A list starting with 'u' sets the users and any other letter
          // sets the groups, and a later list of one kind replaces an earlier one.
          StringTokenizer rx = new StringTokenizer(ss, ",");
          boolean received_author = false;
          String[] rx_users = new String[0];
          String[] rx_groups = new String[0];

          while (rx.hasMoreTokens()) {
            String rs = rx.nextToken();
            char rc = rs.charAt(0);
            if (rc == 'a') {
              received_author = true;
            } else {
              // a user or group list needs at least "x:" plus one character
              if(rs.length() < 3) continue;
              String r = rs.substring(2);
              StringTokenizer rtokenizer = new StringTokenizer(r," ");
              String listarray[] = new String[rtokenizer.countTokens()];
              for (int i = 0; i < listarray.length; i++) 
                listarray[i] = rtokenizer.nextToken();
              if (rc == 'u') {
                rx_users = listarray;
              } else {
                rx_groups = listarray;
              }
            }

          }
          if (c == 'R') {
            read_rights_ = 
              new DHWRightsEntry(received_author, rx_users, rx_groups);
          } else if (c == 'W') {
            write_rights_ = 
              new DHWRightsEntry(received_author, rx_users, rx_groups);
          } else if (c == 'U') {
            unlink_rights_ = 
            new DHWRightsEntry(received_author, rx_users, rx_groups);
          }

        }
      }

    }

    // Gives sections absent from the string empty entries, so the accessors below can dereference
    // all three.
    if (read_rights_ == null) {
      read_rights_ = 
        new DHWRightsEntry(false, new String[0], new String[0]);
    }

    if (write_rights_ == null) {
      write_rights_ = 
        new DHWRightsEntry(false, new String[0], new String[0]);
    }

    if (unlink_rights_ == null) {
      unlink_rights_ = 
        new DHWRightsEntry(false, new String[0], new String[0]);
    }

    if (license_rights_ == null) {
      license_rights_ = new String();
    }
    
  }


  /**
   * Returns the license followed by the read, write and unlink entries, in that order, as a
   * four-element array.
   */
  public Object getValue() {

    return new Object[] { license_rights_,
                          read_rights_, 
                          write_rights_, 
                          unlink_rights_};
  }

  public boolean isAuthorReadable() { 
    if (read_rights_ == null) { return false; }
    return read_rights_.getAuthorFlag(); 
  }

  public String[] getUsersWithReadRights() {
    return read_rights_.getUsers();
  }

  public String[] getGroupsWithReadRights() {
    return read_rights_.getGroups();
  }


  public boolean isAuthorWriteable() { 
    return write_rights_.getAuthorFlag(); 
  }
  
  public String[] getUsersWithWriteRights() {
    return write_rights_.getUsers();
  }
  
  public String[] getGroupsWithWriteRights() {
    return write_rights_.getGroups();
  }


  public boolean isAuthorUnlinkable() { 
    return unlink_rights_.getAuthorFlag(); 
  }
  
  public String[] getUsersWithUnlinkRights() {
    return unlink_rights_.getUsers();
  }
  
  public String[] getGroupsWithUnlinkRights() {
    return unlink_rights_.getGroups();
  }

  public DHWRightsEntry getUnlinkRights() {
    return unlink_rights_;
  }

  
  public String getLicenseRights() {
    return license_rights_;
  }


  /**
   * Each of these three methods compares one entry with the given flag and name arrays, and the
   * order of names within an array does not matter.
   */
  public boolean readRightsEqualTo(boolean read_autor, 
                                   String[] read_users, 
                                   String[] read_groups) {

    return rightsEqual(read_rights_, read_autor, read_users, read_groups);

  }

  public boolean writeRightsEqualTo(boolean write_autor, 
                                    String[] write_users, 
                                    String[] write_groups) {

    return rightsEqual(write_rights_, write_autor, write_users, write_groups);

  }

  public boolean unlinkRightsEqualTo(boolean unlink_autor, 
                                     String[] unlink_users, 
                                     String[] unlink_groups) {

    return rightsEqual(unlink_rights_, unlink_autor, unlink_users, unlink_groups);

  }


  protected boolean rightsEqual(DHWRightsEntry entry,
                                boolean author,
                                String[] users,
                                String[] groups
                                ) {

    if (entry == null) { return false; }

    if (author != entry.getAuthorFlag()) { return false; }    
    if (!stringArraysEqual(users, entry.getUsers())) { return false; }
    if (!stringArraysEqual(groups, entry.getGroups())) { return false; }

    return true;

  }


  public boolean licenseEqualsTo(String license) {
    if (license_rights_.equals(license)) { return true; }
    return false;
  }

  /**
   * Needs non-null arrays, and lengths must agree first. list1 fills a set ordered by
   * DStringComparator, and each element of list2 must remove a match from it. With list1 {"x","x"}
   * and list2 {"x","x"}, the set holds one "x", so the second removal fails and the result is
   * false.
   */
  protected static boolean stringArraysEqual(String[] list1, String[] list2) {

    if (list1.length != list2.length) {
      return false;
    }

    TreeSet ts = new TreeSet(DStringComparator.getComparator());
    for (int i=0; i<list1.length; i++) {
      ts.add(list1[i]);
    }

    for (int i=0; i<list2.length; i++) {
      if (!ts.remove(list2[i])) { return false; }
    } 

    return true;
  }


  /**
   * A different type is caught as ClassCastException and gives false. A null passes the cast and
   * is rejected by the typed overload.
   */
  public boolean equals(Object obj) 
  {
    try {
      return equals((DHWRightsProperty)obj);
    } catch (ClassCastException cce) { 
      return false; 
    }
  }


  public boolean equals(DHWRightsProperty obj) 
  {
    if (obj == null) 
    {
      return false;
    }
    return compareTo(obj) == 0;
  }

  /**
   * Compares this DHWRightsProperty with the specified DHWRightsProperty for order.
   */
  public int compareTo(Object obj)
  {
    return compareTo((DHWRightsProperty)obj);
  }

  /**
   * Compares the license strings, then the read, write and unlink entries, each time calling
   * compareTo on the argument's field with this object's field. Returns the first non-zero result,
   * or 0 when all four match.
   */
  public int compareTo(DHWRightsProperty dref)
  {
    int cmp;

    cmp = dref.license_rights_.compareTo(license_rights_);
    if (cmp != 0) { return cmp; }

    cmp = dref.read_rights_.compareTo(read_rights_);
    if (cmp != 0) { return cmp; }

    cmp = dref.write_rights_.compareTo(write_rights_);
    if (cmp != 0) { return cmp; }

    cmp = dref.unlink_rights_.compareTo(unlink_rights_);
    if (cmp != 0) { return cmp; }

    return 0;
  }

  public String toString() {
    return rights_string_;
  }



  /**
   * Emits only non-empty sections, in the order R, W, U, L, joined by ';'. When all are empty, it
   * falls back to the current rights string, or to an empty string when none is set yet.
   */
  protected String generateRightsString() {

    // For a read entry with the author flag set and a license "x", the result is "R:" plus the
    // read entry's own toString, followed by ";L:x".
    StringBuffer sb = new StringBuffer();
    boolean is_first = true;

    if (read_rights_.getAuthorFlag() ||
        read_rights_.getUsers().length > 0 ||
        read_rights_.getGroups().length > 0
        ) {
      if (is_first) { is_first = false; } else { sb.append(';'); }
      sb.append("R:");
      sb.append(read_rights_.toString());
    }

    if (write_rights_.getAuthorFlag() ||
        write_rights_.getUsers().length > 0 ||
        write_rights_.getGroups().length > 0
        ) {
      if (is_first) { is_first = false; } else { sb.append(';'); }
      sb.append("W:");
      sb.append(write_rights_.toString());
    }

    if (unlink_rights_.getAuthorFlag() ||
        unlink_rights_.getUsers().length > 0 ||
        unlink_rights_.getGroups().length > 0
        ) {
      if (is_first) { is_first = false; } else { sb.append(';'); }
      sb.append("U:");
      sb.append(unlink_rights_.toString());
    }


    if (license_rights_.length() > 0) {
      if (is_first) { is_first = false; } else { sb.append(';'); }
      sb.append("L:");
      sb.append(license_rights_);
    }

    if (sb.length() == 0) {
      return rights_string_ == null ? "" : rights_string_;
    }

    return sb.toString();
  }


  /**
   * Yields a one-element array holding the same text as toString.
   */
  public String[] toHWTP() {
    return new String[] {toString()};
  }


}
