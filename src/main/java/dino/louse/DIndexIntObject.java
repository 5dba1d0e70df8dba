/*
 * Index value holding a single int, written to and read from a DBuffer as one int.
 */
package dino.louse;

import dino.io.DBuffer;

public final class DIndexIntObject implements DIndexObject {
  public int value_;

  public DIndexIntObject(int value) {
    value_=value;
  }
  
  public void appendToBuffer(DBuffer storage) {
    storage.append(value_);
  }
  
  public void fromBuffer(DBuffer storage) {
    value_=storage.getInt();
  }
  
  public DIndexObject generate() {
    return new DIndexIntObject(0);
  }
}
