/*
 * Gives the abstract abort callback a concrete body that prints a three-line banner to standard
 * output and answers false on every call, without consulting any state. The native callback object
 * comes from the base constructor, so an instance can be handed to HWapplAPITools through
 * getNativeObjectPointer like any other subclass.
 */
package com.lormenix.hwapitools;

/** Class HWapplAPIToolsAbortCallbackDefault */                                                     
                                                                                          
public class HWapplAPIToolsAbortCallbackDefault extends HWapplAPIToolsAbortCallback       
{                                                                                         

	/** handles the callback by printing a banner.
	  * implements HWapplAPIToolsAbortCallback.abort().
	  * @see com.lormenix.hwapitools.HWapplAPIToolsAbortCallback
    
	  @return always false for simplicity
      */                                                                  
        public boolean abort()                                                                  
	{                                                                                         
                System.out.println("---------------------------------------------");            
                System.out.println("ABORT CALLBACK" );                                           
                System.out.println("---------------------------------------------\n");          
                                                                                                
                // Constant false; a subclass that wants another answer has to override abort.
                return false;                                                                   
        }
};
