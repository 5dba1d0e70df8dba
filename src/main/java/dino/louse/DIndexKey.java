/*
 * Contract for index keys: ordering through compareTo plus encoding to and from a DBuffer.
 */
package dino.louse;

import dino.io.DBuffer;

public interface DIndexKey {
  public int compareTo(DIndexKey other);
  public void appendToBuffer(DBuffer storage);
  public void fromBuffer(DBuffer storage);
  public DIndexKey generate();
}
