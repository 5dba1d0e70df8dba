/*
 * Index value wrapping one string that is stored to and restored from a DBuffer; generate gives an
 * empty instance, which fromBuffer can then fill.
 */
package dino.louse;

import dino.io.DBuffer;

public final
class DIndexStringObject
  implements DIndexObject {

  public String value_;

  public
  DIndexStringObject
    (String value) {

    value_ = value;
  }

  public
  void
  appendToBuffer
    (DBuffer buf) {

    buf.append(value_);
  }

  public
  void
  fromBuffer
    (DBuffer buf) {

    value_ = buf.getString();
  }

  public
  DIndexObject
  generate
    () {

    return new DIndexStringObject("");
  }
}
