package dino.io;

import java.nio.charset.StandardCharsets;

/**
 * A growable byte buffer for the index pages of dino.louse. Values are appended at the end
 * (count) and read from a separate offset. Numbers are big-endian, a byte takes 1 byte, an int
 * 4 and a long 8; a String is its int length followed by its UTF-8 bytes.
 */
public class DBuffer {
  private byte[] data_;
  private int count_;
  private int offset_;

  public DBuffer() {
    this(32);
  }

  /**
   * The array has the given size from the start, so it can be read into before setLength.
   */
  public DBuffer(int capacity) {
    data_ = new byte[capacity];
  }

  private void ensureCapacity(int size) {
    if (size > data_.length) {
      byte[] data = new byte[Math.max(size, 2 * data_.length)];
      System.arraycopy(data_, 0, data, 0, count_);
      data_ = data;
    }
  }

  public void append(byte b) {
    ensureCapacity(count_ + 1);
    data_[count_++] = b;
  }

  public void append(int i) {
    ensureCapacity(count_ + 4);
    for (int shift = 24; shift >= 0; shift -= 8) {
      data_[count_++] = (byte)(i >>> shift);
    }
  }

  public void append(long l) {
    ensureCapacity(count_ + 8);
    for (int shift = 56; shift >= 0; shift -= 8) {
      data_[count_++] = (byte)(l >>> shift);
    }
  }

  public void append(String s) {
    byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
    append(bytes.length);
    ensureCapacity(count_ + bytes.length);
    System.arraycopy(bytes, 0, data_, count_, bytes.length);
    count_ += bytes.length;
  }

  public byte getByte() {
    return data_[offset_++];
  }

  public int getInt() {
    int i = 0;
    for (int n = 0; n < 4; n++) {
      i = (i << 8) | (data_[offset_++] & 0xff);
    }
    return i;
  }

  public long getLong() {
    long l = 0;
    for (int n = 0; n < 8; n++) {
      l = (l << 8) | (data_[offset_++] & 0xff);
    }
    return l;
  }

  public String getString() {
    int length = getInt();
    String s = new String(data_, offset_, length, StandardCharsets.UTF_8);
    offset_ += length;
    return s;
  }

  /**
   * the number of bytes written.
   */
  public int count() {
    return count_;
  }

  /**
   * the backing array; it may be longer than count.
   */
  public byte[] getData() {
    return data_;
  }

  /**
   * Sets the count; bytes added by growing are zero.
   */
  public void setLength(int length) {
    ensureCapacity(length);
    if (length > count_) {
      java.util.Arrays.fill(data_, count_, length, (byte)0);
    }
    count_ = length;
  }

  /**
   * sets the read position.
   */
  public void offset(int offset) {
    offset_ = offset;
  }
}
