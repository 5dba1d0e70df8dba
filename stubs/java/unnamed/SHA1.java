/*
 * Stand-in for the outside class unnamed.SHA1 (not served by any registry).
 * Only the members com.lormenix.util.Encryption calls; the work is the JDK's SHA-1.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {

  private MessageDigest md_;
  private byte[] digest_;

  public SHA1() {
    clear();
  }

  /** adds the UTF-8 bytes of the text to the digest */
  public void update(String text) {
    md_.update(text.getBytes(StandardCharsets.UTF_8));
    digest_ = null;
  }

  /** the digest of everything added since the last clear */
  public byte[] getDigest() {
    if (digest_ == null)
      digest_ = md_.digest();
    return digest_.clone();
  }

  /** starts a new digest */
  public void clear() {
    try {
      md_ = MessageDigest.getInstance("SHA-1");
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
    digest_ = null;
  }
}
