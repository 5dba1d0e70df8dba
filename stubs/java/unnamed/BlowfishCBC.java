/*
 * Stand-in for the outside class unnamed.BlowfishCBC (not served by any registry).
 * Only the members com.lormenix.util.Encryption calls; the work is the JDK's Blowfish/CBC/NoPadding.
 * Data is encrypted and decrypted in place; its length is a multiple of 8.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishCBC {

  private final SecretKeySpec key_;
  private byte[] iv_ = new byte[8];

  public BlowfishCBC(byte[] key, long iv) {
    key_ = new SecretKeySpec(key, "Blowfish");
    setCBCIV(iv);
  }

  public void setCBCIV(long iv) {
    BinConverter.longToByteArray(iv, iv_, 0);
  }

  public void setCBCIV(byte[] iv) {
    System.arraycopy(iv, 0, iv_, 0, 8);
  }

  public void encrypt(byte[] data) {
    crypt(Cipher.ENCRYPT_MODE, data);
  }

  public void decrypt(byte[] data) {
    crypt(Cipher.DECRYPT_MODE, data);
  }

  private void crypt(int mode, byte[] data) {
    try {
      Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
      cipher.init(mode, key_, new IvParameterSpec(iv_));
      byte[] result = cipher.doFinal(data);
      System.arraycopy(result, 0, data, 0, data.length);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }
}
