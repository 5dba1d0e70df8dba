/*
 * Implements fileAction by printing a banner and answering ERR_IGNORE for every file. yesNoAbort
 * maps a typed y, n or a to ERR_RETRY, ERR_IGNORE or ERR_ABORT, accepting either case.
 */
package com.lormenix.hwapitools;

import java.io.IOException;

/** Class HWapplAPIToolsDownloadCallbackDefault */
public class HWapplAPIToolsDownloadCallbackDefault extends HWapplAPIToolsDownloadCallback
{
 	
  
    public int fileAction( String fileName, String targetName)
    {
	System.out.println("---------------------------------------------");
        System.out.println("FILE ACTION CALLBACK");
        System.out.println("MESSAGE:");
	System.out.println("---------------------------------------------\n");

        return ( HWapplAPIToolsCallbackResult.ERR_IGNORE );
    }

    
	
 

    private int yesNoAbort( String message ) {

	System.out.println( message );
	System.out.println( "[[n]]o or  [y]es or [a]bort ? ");

	try {

	    // Reads one character at a time and skips any other input, including newlines. For
	    // example, the input "x\ny" returns ERR_RETRY. End of stream (-1), a zero byte or an
	    // IOException yields ERR_IGNORE.
	    for(;;) {
		int c = System.in.read();

		if ( c <= 0 ) {
		    return( HWapplAPIToolsCallbackResult.ERR_IGNORE );
		}
		
		if ( (c == 'y') || (c=='Y') ) {
		    return( HWapplAPIToolsCallbackResult.ERR_RETRY );
		}
		
		if (( c == 'n') || (c=='N') ) {
		    return( HWapplAPIToolsCallbackResult.ERR_IGNORE );
		}
		
		if ( (c == 'a') || (c == 'A') ) {
		    return( HWapplAPIToolsCallbackResult.ERR_ABORT );
		}   
	    }
	    
	} catch (IOException e) {
	    e.printStackTrace();
	}
	
	// Defaulting to ERR_IGNORE
	return( HWapplAPIToolsCallbackResult.ERR_IGNORE );
    }

};
