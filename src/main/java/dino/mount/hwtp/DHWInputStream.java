package dino.mount.hwtp;

import com.lormenix.hwapi.HWAPIContent;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the content of a document as fetched from the server. A read of the content
 * giving 0 or less marks its end.
 */
public class DHWInputStream extends InputStream
{
  private HWAPIContent content_;

  public DHWInputStream(HWAPIContent content) {
    content_ = content;
  }

  public int read() throws IOException {
    byte[] one = new byte[1];
    return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
  }

  public int read(byte[] buf, int off, int len) throws IOException {
    if (len == 0) return 0;
    byte[] part = off == 0 && len == buf.length ? buf : new byte[len];
    int count = content_.read(part);
    if (count <= 0) return -1;
    if (part != buf) System.arraycopy(part, 0, buf, off, count);
    return count;
  }
}
