/*
 * Owns a native caption collection, built either empty or from an existing native pointer, and
 * frees it in finalize. Captions are read by index into a caller-supplied HWDCAPICaption, which is
 * passed by its native pointer.
 */
package com.lormenix.hwdcapi;

public class HWDCAPICaptionSpec
{

  private long captionspec_;

  public HWDCAPICaptionSpec()
  {
    captionspec_ = nativeNewCaptionSpec(0);
  }

  public HWDCAPICaptionSpec(long pPointer)
  {
    captionspec_ = nativeNewCaptionSpec(pPointer);
  }
  private final native long nativeNewCaptionSpec(long ptr);

  public int count()
  {
    return nativecount(captionspec_);
  }
  private final native int nativecount(long captionspec);


  /**
   * Returns the native success flag; toString treats false as an error for that index.
   */
  public boolean caption(int index,HWDCAPICaption caption)
  {
    return nativecaption(captionspec_,index,caption.getNativeObjectPointer());
  }
  private final native boolean nativecaption(long captionspec,int index,long caption);

  public boolean element(String string)
  {
    return nativeelement(captionspec_,string);
  }
  private final native boolean nativeelement(long captionspec,String string);

  public boolean element(String string,HWDCAPICaption caption)
  {
    return nativeelement(captionspec_,string,caption.getNativeObjectPointer());
  }
  private final native boolean nativeelement(long captionspec,
                                             String string,
                                             long caption);


  public long getNativeObjectPointer()
  {
    return captionspec_;
  }


  public boolean isSet()
  {
    return count() > 0;
  }


  public String toString()
  {
    String result;

    result = "";
    // Example: with two readable captions the result is "(Caption:(" + first + ")(" + second +
    // "))". An unreadable entry becomes Error without parentheses, and an empty spec yields an
    // empty string. count() is called again on every loop test.
    if (count() > 0) result+= "(Caption:";
    for (int i=0;i<count();i++) {
      HWDCAPICaption c = new HWDCAPICaption();
      if (caption(i,c))
        result+="("+c.toString()+")";
      else
        result+="Error";
    }
    if (count() > 0) result+=")";

    return result;
  }

  protected void finalize()
  {
    nativeDeleteCaptionSpec(captionspec_);
  }
  private final native void nativeDeleteCaptionSpec(long captionspec);

}
