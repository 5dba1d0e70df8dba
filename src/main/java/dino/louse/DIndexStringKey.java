/*
 * Index key holding a case-sensitive string, ordered by String.compareTo and written to and read
 * from a DBuffer as one string.
 */
package dino.louse;

import dino.io.DBuffer;

public final
class DIndexStringKey
  implements DIndexKey {

  String key_;

  public
  DIndexStringKey
    (String s) {

    key_ = s;
  }

  public
  int
  compareTo
    (DIndexKey k) {

    // A null key sorts below this one; every other key is cast to DIndexStringKey.
    if (k==null) return 1;
    else
      return key_.compareTo(((DIndexStringKey)k).key_);
  }

  public
  void
  appendToBuffer
    (DBuffer buf) {

    buf.append(key_);
  }

  public
  void
  fromBuffer
    (DBuffer buf) {

    key_ = buf.getString();
  }

  public
  DIndexKey
  generate
    () {

    return new DIndexStringKey("");
  }

  public
  String
  toString
    () {

    return key_;
  }
}
