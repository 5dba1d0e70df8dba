/*
 * Carries a call's result: the package-private constructor wraps a native error handle and a
 * native parameters handle, and the setters replace either one and return this for chaining.
 */
package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIError;

public class HWDCAPISuperOut
{
    
   HWDCAPISuperOut(long error, long parameters)
   {
      error_ = new HWAPIError(error);
      parameters_ = new HWDCAPIParameters(parameters);
   }
   public HWAPIError error()
   {
      return error_;
   }
   public HWDCAPISuperOut setError(HWAPIError error)
   {
      error_ = error;
      return this;
   }

   public HWDCAPIParameters parameters()
   {
      return parameters_;
   }
   public HWDCAPISuperOut setParameters(HWDCAPIParameters parameters)
   {
      this.parameters_ = parameters;
      return this;
   }


   private HWDCAPIParameters parameters_;
   private HWAPIError error_;

} // HWDCAPISuperOut
