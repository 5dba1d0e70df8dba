/*
 * Index key that matches by prefix: its text is lowercased when constructed, and it compares equal
 * to any string key that begins with that text.
 */
package dino.louse;

import dino.io.DBuffer;

public final
class DIndexPrefixStringKey
  implements DIndexKey {

  String key_;

  public
  DIndexPrefixStringKey
    (String key) {

    key_ = key.toLowerCase();
  }

  public
  int
  compareTo
    (DIndexKey k) {

    // A null key sorts below this one. Example: prefix "ab" gives 0 against "abc", and against "b"
    // it gives the negative result of "ab".compareTo("b"). A key that is not of this class is cast
    // to DIndexStringKey.
    if (k==null) return 1;
    else if (k instanceof DIndexPrefixStringKey)
      if (((DIndexPrefixStringKey)k).key_.startsWith(key_)) return 0;
      else return key_.compareTo(((DIndexPrefixStringKey)k).key_);
    else
      if (((DIndexStringKey)k).key_.startsWith(key_)) return 0;
      else return key_.compareTo(((DIndexStringKey)k).key_);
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

    return new DIndexPrefixStringKey("");
  }

  public
  String
  toString
    () {

    return key_;
  }
}
