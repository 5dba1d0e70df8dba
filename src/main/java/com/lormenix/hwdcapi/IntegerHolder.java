/*
 * Mutable int box that HWDCAPIValue.getInteger fills; it starts at 0.
 */
package com.lormenix.hwdcapi;

public class IntegerHolder
{
   public int get()
   {
      return integer_;
   }

   public void set(int ivalue)
   {
      integer_ = ivalue;
   }

   private int integer_ = 0;

}// IntegerHolder
