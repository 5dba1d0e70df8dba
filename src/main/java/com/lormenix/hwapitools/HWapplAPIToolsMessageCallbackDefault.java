/*
 * Default message handler that prints a banner, then each reason of the message in English on its
 * own line, then a closing rule.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIReason;

public class HWapplAPIToolsMessageCallbackDefault
      extends HWapplAPIToolsMessageCallback
{
    public HWapplAPIToolsMessageCallbackDefault()
    {
        super();
    }

    public void message(HWAPIError message)
    {
        System.out.println("---------------------------------------------");
        System.out.println("MESSAGE CALLBACK");
        System.out.println("MESSAGE:");
        print_error(message);
        System.out.println("---------------------------------------------\n");
    }
    private void print_error(HWAPIError error)
    {
        // Each reason goes on its own line, and an empty message prints only the framing lines.
        for(int i=0 ; i < error.count() ; i++)
        {
            HWAPIReason reason = error.reason(i);
            System.out.println(reason.description("en"));
        }
    }
}
