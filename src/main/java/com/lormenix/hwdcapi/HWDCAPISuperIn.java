/*
 * Holds the parameters and context string for a call, creating an empty HWDCAPIParameters or "" on
 * first read; setters reject null and return this for chaining.
 */
package com.lormenix.hwdcapi;

public class HWDCAPISuperIn
{
    
   public HWDCAPISuperIn() { }
   
   public HWDCAPIParameters parameters()
   {
      // The object is created once and then kept, so changes made to the returned instance are
      // seen by later calls.
      if(parameters_ == null)
         parameters_ = new HWDCAPIParameters();
      return parameters_;
   }
   public HWDCAPISuperIn setParameters(HWDCAPIParameters parameters)
   {
      if(parameters == null)
         throw new IllegalArgumentException("null");
      parameters_ = parameters;
      return this;
   }
    
   public String context()
   {
      if(context_ == null)
         context_ = "";
      return context_;
   }
   public HWDCAPISuperIn setContext(String context)
   {
      if(context == null)
         throw new IllegalArgumentException("null");
      context_ = context;
      return this;
   }
    
   protected HWDCAPIParameters parameters_;
   protected String context_;
    
} // HWDCAPISuperIn
