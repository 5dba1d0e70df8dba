package com.lormenix.hwdcapi;

/**
 * Out-parameter for HWDCAPIValue.getHWAPIString. It reads "" until set.
 */
public class StringHolder
{
   public String get()
   {
      return string_;
   }

   public void set(String svalue)
   {
      string_ = svalue;
   }

   private String string_ = "";

}// StringHolder
