/*
 * Contract for values stored under index keys: encoding to and from a DBuffer, and generate to get
 * a new instance.
 */
package dino.louse;

import dino.io.DBuffer;

public interface DIndexObject {
  public void appendToBuffer(DBuffer storage);
  public void fromBuffer(DBuffer storage);
  public DIndexObject generate();
}
