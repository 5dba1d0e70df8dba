/*
 * Default error handler: it prints a banner, each of the error's reasons in English and a closing
 * rule to standard output, then returns 2.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIReason;

import java.io.IOException;

public class HWapplAPIToolsErrorCallbackDefault
      extends HWapplAPIToolsErrorCallback
{
    public HWapplAPIToolsErrorCallbackDefault()
    {
        super();
    }

    public int errorCB(HWAPIError error)
    {
        System.out.println("---------------------------------------------");
        System.out.println("ERROR CALLBACK");
        System.out.println("ERROR:");
        print_error(error);
        System.out.println("---------------------------------------------\n");
        // The same value 2 is returned for every error, whatever reasons it holds.
        return(2);
    }
    private void print_error(HWAPIError error)
    {
        // Walks reasons by index from 0 to count() minus 1. An error with zero reasons prints only
        // the banner and rule lines, for example.
        for(int i=0 ; i < error.count() ; i++)
        {
            HWAPIReason reason = error.reason(i);
            System.out.println(reason.description("en"));
        }
    }

    private int ignorRetryAbort(String text)
    {
        int key;
        
        System.out.println(text);
        System.out.println("[[i]]gnore or  [r]etry or [a]bort ? ");
        
        try
        {
            while(true)
            {
                key = System.in.read();
                if (key > 0)
                {
                    if (key == 'i' || key == 'I') return 1;   // ignore
                    else if (key == 'r' || key == 'R') return 0;   // retry
                    else if (key == 'a' || key == 'A') return 2;   // abort
                }
                else
                {       // ignore
                    return 1;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return 1;
    }
}
