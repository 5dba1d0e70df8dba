/*
 * Owns one native caption object, created in the constructor and freed in finalize, and reads its
 * language and text from it.
 */
package com.lormenix.hwdcapi;

public class HWDCAPICaption
{

  private long caption_;

  public HWDCAPICaption()
  {
    caption_ = nativenewCaption();
  }
  private final native long nativenewCaption();


  public String language()
  {
    return nativelanguage(caption_);
  }
  private final native String nativelanguage(long caption);


  public String caption()
  {
    return nativecaption(caption_);
  }
  private final native String nativecaption(long caption);


  public long getNativeObjectPointer()
  {
    return caption_;
  }


  /**
   * Produces the language, a colon, then the caption text in double quotes.
   */
  public String toString()
  {
    return language()+":\""+caption()+"\"";
  }

  protected void finalize()
  {
    nativedeleteCaption(caption_);
  }
  private final native void nativedeleteCaption(long caption);
}
