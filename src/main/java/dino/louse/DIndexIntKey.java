/*
 * Integer key for the index, compared numerically and stored as one int in a DBuffer.
 */
package dino.louse;

import dino.io.DBuffer;

public final class DIndexIntKey implements DIndexKey {
  public int key_;

  public DIndexIntKey(int key) {
    key_=key;
  }
  
  // returns 1, -1 or 0; null counts as smaller than any key
  public int compareTo(DIndexKey other) {
    if (other == null)
      return 1;
    // Casts the other key, so comparing with a key of another DIndexKey type throws
    // ClassCastException.
    int key2=((DIndexIntKey) other).key_;
    if (key_>key2)
      return 1;
    else if (key_<key2)
      return -1;
    else
      return 0;
  }

  public void appendToBuffer(DBuffer storage) {
    storage.append(key_);
  }
  
  public void fromBuffer(DBuffer storage) {
    key_=storage.getInt();
  }
  
  /**
   * Returns a new key of this type holding 0.
   */
  public DIndexKey generate() {
    return new DIndexIntKey(0);
  }
 
  public String toString() {
    return (Integer.toString(key_));
  }
}
