/*
 * Stand-in for the outside class unnamed.BinConverter (not served by any registry).
 * Only the members com.lormenix.util.Encryption calls: bytes <-> hex text, long -> bytes,
 * bytes -> text (two bytes a character, high byte first).
 */
package unnamed;

public class BinConverter {

  private static final String HEX = "0123456789abcdef";

  /** writes the long into 8 bytes at ofs, high byte first */
  public static void longToByteArray(long value, byte[] buffer, int ofs) {
    for (int i = 7; i >= 0; i--) {
      buffer[ofs + i] = (byte)value;
      value >>>= 8;
    }
  }

  /** len bytes from ofs as lower-case hex, two characters a byte */
  public static String bytesToBinHex(byte[] data, int ofs, int len) {
    StringBuilder sb = new StringBuilder(len << 1);
    for (int i = ofs; i < ofs + len; i++) {
      sb.append(HEX.charAt((data[i] >> 4) & 0xf)).append(HEX.charAt(data[i] & 0xf));
    }
    return sb.toString();
  }

  /**
   * Reads up to len bytes of hex text, starting at the character srcOfs, into dst from dstOfs.
   * @return the number of bytes read; fewer than len where the text ends or isn't hex
   */
  public static int binHexToBytes(String src, byte[] dst, int srcOfs, int dstOfs, int len) {
    int count = 0;
    while (count < len && srcOfs + 1 < src.length()) {
      int high = Character.digit(src.charAt(srcOfs++), 16);
      int low = Character.digit(src.charAt(srcOfs++), 16);
      if (high < 0 || low < 0)
        break;
      dst[dstOfs + count++] = (byte)((high << 4) | low);
    }
    return count;
  }

  /** len bytes from ofs as text, two bytes a character, high byte first */
  public static String byteArrayToUNCString(byte[] data, int ofs, int len) {
    StringBuilder sb = new StringBuilder(len >> 1);
    for (int i = ofs; i + 1 < ofs + len; i += 2) {
      sb.append((char)(((data[i] & 0xff) << 8) | (data[i + 1] & 0xff)));
    }
    return sb.toString();
  }
}
