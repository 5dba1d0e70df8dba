/*
 * Implements the action callback as a diagnostic dump: action prints a banner, then the parent and
 * current objects, and returns 0. Printing goes from print_object through print_attribute to
 * print_stringarray, and each attribute appears as its key, a colon and its values in quotes.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIAttribute;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIStringArray;

/** Class HWapplAPIToolsActionCallbackDefault, prints the attributes of the parent and current object. */

public class HWapplAPIToolsActionCallbackDefault extends HWapplAPIToolsActionCallback
{
    /** implements HWapplAPIToolsActionCallback.action(com.lormenix.hwapi.HWAPIObject parent, 
	  com.lormenix.hwapi.HWAPIObject current) 
	  @see com.lormenix.hwapi.HWAPIObject
	  @see com.lormenix.hwapitools.HWapplAPIToolsActionCallback
      @return always 0 for simplicity  
      */    
    public int action( HWAPIObject parent, HWAPIObject current )
    {
        System.out.println("---------------------------------------------");
        System.out.println("ACTION CALLBACK" );
        System.out.println("PARENT:");
        // A null parent or current throws NullPointerException in print_object, because
        // obj.count() is called without a check.
        print_object( parent );
        System.out.println("\nCURRENT:");
        print_object( current );
        System.out.println("\n---------------------------------------------\n");

        return 0;
    }


    private void print_object( HWAPIObject obj )
    {
        HWAPIAttribute    attribute;

        for (int i=0; i<obj.count(); i++) {
            attribute = obj.attribute( i );
            print_attribute( attribute );
        }
    }

    private void print_attribute( HWAPIAttribute attribute )
    {
        // Uses print rather than println, so all attributes of one object share a line; a key
        // Title with values a and b prints Title: "a" "b" .
        System.out.print( attribute.key() + ": ");
        HWAPIStringArray  sa = attribute.values();
        print_stringarray( sa );
    }

    private void print_stringarray( HWAPIStringArray sa )
    {
        for (int i=0; i<sa.count(); i++) {
            String s = sa.string( i );
            System.out.print( "\"" + s + "\" " );
        }
    }

};
