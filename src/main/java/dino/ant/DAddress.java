/*
 * Holds a slash-separated address as an array of components and keeps it normalized. Every
 * constructor, prepend and append ends by calling compressPath, which drops "." components and
 * resolves "..". Constructors can copy a component array, split a string on '/', or extend another
 * address, reading that address's array while holding its lock. The other methods read the
 * components to give the depth, the first or last component and shorter addresses. They also
 * compare addresses component by component and print them as "/a/b", or "/" when empty.
 */
package dino.ant;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class DAddress
  implements Cloneable,
             Comparable,
             Serializable
{
  public static final char DELIMITER = '/';
  public static final String DELIMITER_STRING = "/";

  /**
   * Components in order. After compressPath runs, none is "." or "..". A null element would make
   * compressPath throw NullPointerException.
   */
  private String[] path_;

  
  public DAddress () {
    path_ = new String[0];
  }

  public DAddress (String[] path) {
    path_ = new String[path.length];
    System.arraycopy(path, 0, path_, 0, path.length);
    compressPath();
  }

  public DAddress (String[] path, int firstIdx, int numComponents) {
    path_ = new String[numComponents];
    // Copies numComponents elements starting at firstIdx. If that range runs past the end of path,
    // System.arraycopy throws IndexOutOfBoundsException.
    System.arraycopy(path, firstIdx, path_, 0, numComponents);
    compressPath();
  }

  
  public DAddress (String path)
  {
    if (path == null) {
      throw new IllegalArgumentException("path is null");
    }
    
    // Delimiters are not returned as tokens, so repeated, leading or trailing slashes give no
    // empty components. For example "//a//b/" becomes {"a","b"}, and "" or "/" gives depth 0.
    StringTokenizer tk =
      new StringTokenizer(path, DELIMITER_STRING, false);
    final int count = tk.countTokens();
    
    path_ = new String[count];
    
    int index = 0;
    
    while (index < count) {
      path_[index] = tk.nextToken();
      index ++;
    }
    compressPath();
  }

  public DAddress (DAddress base, String path)
  {
    if (base == null || path == null) {
      throw new IllegalArgumentException("path/base is null");
    }
    
    StringTokenizer tk =
      new StringTokenizer(path, DELIMITER_STRING, false);
    
    int index;
    // Locks base while its length and components are read, the same monitor compressPath holds
    // when it replaces base.path_.
    synchronized (base) {
      index = base.path_.length;
      path_ = new String[index + tk.countTokens()];
      System.arraycopy(base.path_, 0, path_, 0, index);
    }
    
    // Tokens go after the base components, so a ".." can climb into the base. Base /a/b with
    // "../c" gives /a/c.
    while(tk.hasMoreElements()) {
      path_[index ++] = tk.nextToken();
    } // while

    compressPath();
  }


  public DAddress (DAddress base, String[] path) {
    this(base, path, 0, path.length);
  }

  public DAddress (DAddress base, String[] path, int firstIdx, int numComponents) {
    if (base == null || path == null) {
      throw new IllegalArgumentException("path/base is null");
    }
    
    int index;
    synchronized (base) {
      index = base.path_.length;
      path_ = new String[index + numComponents];
      System.arraycopy(base.path_, 0, path_, 0, index);
    }
    System.arraycopy(path, firstIdx, path_, index, numComponents);
    compressPath();
  }

  
  public int depth ()  {
    return path_.length;
  }
  
  public String getFirst ()
  {
    if (path_.length > 0) {
      return path_[0];
    }
    else {
      // The empty (root) address yields "/" instead of null, matching what toString prints for it.
      return DELIMITER_STRING;
    }
  }

  public DAddress getWithoutFirst ()
    throws DAntException
  {
    if (path_.length > 0) {
      // Drops the leading component, so /a/b/c gives /b/c. The root has nothing to drop and
      // throws.
      return new DAddress(path_, 1, path_.length - 1);
    }
    else {
      throw new DAntException(DAntException.TYPE_ILLEGAL_ADDRESS, DAntException.ERR_NULL);
    }
  }
  
  public String getLast ()
  {
    if (path_.length > 0) {
      return path_[path_.length - 1];
    }
    else {
      return DELIMITER_STRING;
    }
  }

  public DAddress getWithoutLast ()
    throws DAntException
  {
    if (path_.length > 0) {
      return new DAddress(path_, 0, path_.length - 1);
    }
    else {
      throw new DAntException(DAntException.TYPE_ILLEGAL_ADDRESS, DAntException.ERR_NULL);
    }
  }
  
  public void prepend (String head)
  {
    // A head containing '/' is rejected because it would become one component that toString would
    // print as two. A head of ".." is dropped by compressPath, since nothing precedes it.
    if (head == null || head.indexOf(DELIMITER) >= 0) {
      throw new IllegalArgumentException("illegal head");
    }
    
    String[] tmp_path = new String[path_.length + 1];
    System.arraycopy(path_, 0, tmp_path, 1, path_.length);
    tmp_path[0] = head;
    
    path_ = tmp_path;
    compressPath();
  }
  
  public void append (String tail)
  {
    if (tail == null || tail.indexOf(DELIMITER) >= 0) {
      throw new IllegalArgumentException("illegal tail");
    }
    
    String[] tmp_path = new String[path_.length + 1];
    System.arraycopy(path_, 0, tmp_path, 0, path_.length);
    tmp_path[tmp_path.length - 1] = tail;
    
    path_ = tmp_path;
    // Appending ".." removes the last component, so /a/b becomes /a.
    compressPath();
  }

  /**
   * This overloads rather than overrides equals(Object). A null argument throws
   * NullPointerException.
   */
  public boolean equals (DAddress second)
  {
    final int count = path_.length;
    
    if (count != second.path_.length) {
      return false;
    }
    
    String[] second_path = second.path_;

    int index = 0;

    while (index < count) {
      if (! path_[index].equals(second_path[index])) {
        return false;
      }
      index ++;
    }

    return true;
  }

  /**
   * Matches whole components only: /a/bc does not start with /a/b, and the root is a prefix of
   * every address.
   */
  public boolean startsWith (DAddress other)
  {
    final int count = other.path_.length;
    if (count > path_.length) {
      return false;
    }

    String[] other_path = other.path_;

    int index = 0;

    while (index < count) {
      if (! path_[index].equals(other_path[index])) {
        return false;
      }
      index ++;
    }

    return true;
  }


  public String toString ()
  {
    final int count = path_.length;
    if (count <= 0) {
      return DELIMITER_STRING;
    }
    
    StringBuffer sb = new StringBuffer();
    
    int index = 0;
    while (index < count) {
      sb.append("/");
      sb.append(path_[index]);
      index ++;
    }
    
    return sb.toString();
  }

  public Object clone ()
  {
    return new DAddress(path_, 0, path_.length);
  }

  /*
   *  Removes "." path components, resolves all ".." 
   *  components and sets the canonical path.
   */
  protected synchronized void compressPath () {
    // Used as a stack of the components kept so far.
    Vector vec = new Vector();
    
    for (int i = 0; i < path_.length; i++) {
      if (path_[i].equals(".")) {
        // ignore: new DAddress(".","..",lala) == new DAddress("..",lala)
        continue;
      }
      // For {"a","..","..","b"}, the first ".." pops "a" and the second meets an empty stack and
      // is skipped, giving {"b"}.
      if (path_[i].equals("..")) {
        if (vec.size() > 0) {
          vec.removeElementAt(vec.size() - 1);
        } else {
           // "/../..." == "/..." (for simplification)
          continue;
        }
      } else {
        vec.addElement(path_[i]);
      }
    }

    path_ = new String[vec.size()];
    vec.copyInto(path_);
  }
  
  public int compareTo (DAddress other) {
    final int count = Math.min(path_.length, other.path_.length);

    for(int i = 0; i < count; i++) {
      int result = path_[i].compareTo(other.path_[i]); 
      if(result != 0) return result;
    }

    // if all path components equal up to the length of the shorter address
    // the longer will be greater
    return path_.length - other.path_.length;
  }

  public int compareTo (Object o) {
    // A non-DAddress argument throws ClassCastException.
    return compareTo((DAddress)o);
  }

  public int getDepth () {
    return path_.length;
  }
  

  public DAddress getFirstNLevels (int levels) 
    throws DAntException
  {
    // Asking for more levels than the depth throws. For /a/b/c, 2 gives /a/b and 0 gives the root.
    if (path_.length < levels) {
      throw new DAntException(DAntException.TYPE_ILLEGAL_ADDRESS, DAntException.ERR_NULL);
    }
    return new DAddress(path_, 0, levels);
  }
}
