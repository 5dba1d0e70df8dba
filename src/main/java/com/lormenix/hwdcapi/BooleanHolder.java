package com.lormenix.hwdcapi;

/**
 * Out-parameter for HWDCAPIValue.getBoolean and the enum and range checks. It reads false until set.
 */
public class BooleanHolder
{
   public boolean get()
   {
      return boolean_;
   }

   public void set(boolean bvalue)
   {
      boolean_ = bvalue;
   }

   private boolean boolean_ = false;

}// BooleanHolder
