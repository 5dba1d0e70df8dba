/*
 * Wraps a native range specification through the handle kept in rangespec_. Both constructors get
 * that handle from nativeNewRangeSpec, and every other method passes it to a private native call.
 * lower and upper wrap the returned native handles in HWDCAPIValue. between answers through a
 * BooleanHolder while its return value carries the status, and finalize deletes the native range.
 */
package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIError;

public class HWDCAPIRangeSpec
{

   public HWDCAPIRangeSpec()
   {
      super();
      rangespec_ = nativeNewRangeSpec(0);
   }
   
   private final native long nativeNewRangeSpec(long size);
      
   /**
    * The argument is handed to nativeNewRangeSpec, and the handle that call returns is stored, not
    * the argument itself.
    */
   public HWDCAPIRangeSpec(long rangespec)
   {
      super();
      rangespec_ = nativeNewRangeSpec(rangespec);
   }
      
   public int type()
   {
      return nativetype(rangespec_);
   }
   private final native int nativetype(long rangespec);
   
   public HWDCAPIValue lower()
   {
      return new HWDCAPIValue(nativelower(rangespec_));
   }
   private final native long nativelower(long rangespec);
   
   public HWDCAPIValue upper()
   {
      return  new HWDCAPIValue(nativeupper(rangespec_));
   }
   private final native long nativeupper(long rangespec);
   
   public HWAPIError between(BooleanHolder between, HWDCAPIValue value)
   {
      // value must not be null, since its native pointer is read here; read the holder only when
      // the returned error reports none.
      return new HWAPIError(nativebetween(rangespec_, between, value.getNativeObjectPointer()));
   }
   private final native long nativebetween(long rangespec, BooleanHolder between, long value);
      
   public boolean isSet()
   {
      return nativeisset(rangespec_);
   }
   private final native boolean nativeisset(long rangespec);
   
   public String toString()
   {
      String result;
      // An undefined type prints "(Range:nolimits)" without reading the bounds; an integer range
      // from 1 to 10 prints "(Range:[integer]1-10)".
      if(type() == HWDCAPIType.T_UNDEF)
      {
         result = "(Range:nolimits)";
      }
      else
      {
         StringBuffer sbuffer = new StringBuffer();
         sbuffer.append("(Range:[").append(HWDCAPIType.toString(type())).append("]");
         sbuffer.append(this.lower().toString());
         sbuffer.append("-");
         sbuffer.append(this.upper().toString());
         sbuffer.append(")");
         result = sbuffer.toString();
      }
      return result;
   }
   
   protected void finalize()
   {
      nativeDeleteRangeSpec(rangespec_);
   }
   private final native void nativeDeleteRangeSpec(long rangespec);
      
   long rangespec_;

      
} // HWDCAPIRangeSpec
