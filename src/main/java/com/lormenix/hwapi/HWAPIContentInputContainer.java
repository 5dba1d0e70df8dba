package com.lormenix.hwapi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Hands the bytes of an input stream to a content object.
 */
public class HWAPIContentInputContainer implements HWAPIContentInputContainerIfc {

  private InputStream in_;

  public HWAPIContentInputContainer(InputStream in) {
    in_ = in;
  }

  public int read(byte[] buf, int off, int len) throws IOException {
    return in_.read(buf, off, len);
  }

  /**
   * Unknown: the number of bytes to read is passed to the content object separately.
   */
  public long length() {
    return -1;
  }

  public void close() throws IOException {
    in_.close();
  }
}
