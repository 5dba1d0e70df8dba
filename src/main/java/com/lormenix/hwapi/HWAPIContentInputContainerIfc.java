package com.lormenix.hwapi;

import java.io.IOException;

/**
 * A source of bytes for a content object. Only native code calls these methods, while it reads the
 * content.
 */
public interface HWAPIContentInputContainerIfc {

  /** Reads like InputStream.read; returns the number of bytes read, or -1 at the end. */
  int read(byte[] buf, int off, int len) throws IOException;

  /** Returns the number of bytes this source holds, or -1 if unknown. */
  long length();

  /** Closes the source. */
  void close() throws IOException;
}
