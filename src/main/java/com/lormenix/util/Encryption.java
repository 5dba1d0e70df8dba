package com.lormenix.util;

import java.security.SecureRandom;
import java.util.Random;

import unnamed.BinConverter;
import unnamed.BlowfishCBC;
import unnamed.SHA1;

public class Encryption {
  private static final char[] TEST_CRYPT_KEY = { 
  };

  private static String crypt_key_  // the CRYPT_KEY within java
    = new String(TEST_CRYPT_KEY);

  /** how to randomize the output **/
  private static Random randomizer_=null;

  /**
   *  Utility function to encrypt strings using Blowfish
   *
   *  @param src
   *    the string to crypt
   *  @return
   *    the String in hex representation of encrypted data else
   *    null if src was null
   */
  public static String encrypt(String src) {
    if (src==null)
      return null;
    SHA1 md = new SHA1();
    md.update(crypt_key_);

    BlowfishCBC crypt = new BlowfishCBC(md.getDigest(),0);
    md.clear();

    if (randomizer_ == null)
      randomizer_ = new SecureRandom();
    long iv = randomizer_.nextLong();
    int length=src.length();
    byte[] data= new byte[((length << 1) & ~7)+8];
    int idx=0;
    for (int i=0; i<length; i++) {
      char ch=src.charAt(i);
      data[idx++]=(byte)((ch >> 8) & 0xff);
      data[idx++]=(byte)(ch & 0xff);
    }
    byte fill=(byte)(data.length-(length << 1));
    while (idx<data.length) {
      data[idx++]=fill;
    }
    crypt.setCBCIV(iv);
    crypt.encrypt(data);
    byte[] bin_iv = new byte[8];
    BinConverter.longToByteArray(iv, bin_iv, 0);

    return BinConverter.bytesToBinHex(bin_iv,0,8)+
      BinConverter.bytesToBinHex(data,0,data.length);
  }

  /**
   *  Utility function to decrypt strings using Blowfish
   *
   *  @param src
   *    the string to decrypt
   *    (encrypted data as String in hex representation)
   *  @return
   *    the decrypted string else
   *    null if src was null
   */
  public static String decrypt(String src) {
    if (src==null)
      return null;
    int length=(src.length() >> 1) & ~7;
    int num;

    if (length<8)
      return null;

    byte[] bin_iv = new byte[8];
    if (BinConverter.binHexToBytes(src,bin_iv,0,0,8)<8)
      return null;

    SHA1 md = new SHA1();
    md.update(crypt_key_);
    BlowfishCBC crypt = new BlowfishCBC(md.getDigest(),0);

    crypt.setCBCIV(bin_iv);
    length-=8;
    if (length==0)
      return "";
    byte[] data= new byte[length];
    if ((num=BinConverter.binHexToBytes(src,data,16,0,length)) < length)
      return null;
    crypt.decrypt(data);
    int fill=(int)(data[data.length-1] & 0xff); // check fill bytes
    if (fill>8 || fill<0)
      fill=0;
    num-=fill;
    if (num<0)
      return "";

    return BinConverter.byteArrayToUNCString(data,0,num);
  }
  }
