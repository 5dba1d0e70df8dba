/*
 * Default post-enter handler that prints the parent's and the current object's attributes to
 * standard output between rule lines. The helpers chain from object to attribute to string array.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIAttribute;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIStringArray;

public class HWapplAPIToolsPostEnterCallbackDefault
        extends HWapplAPIToolsPostEnterCallback
{
    public HWapplAPIToolsPostEnterCallbackDefault()
    {
        super();
    }

    public void postEnter(HWAPIObject parent, HWAPIObject current)
    {
        System.out.println("---------------------------------------------");
        System.out.println("POST ENTER CALLBACK");
        System.out.println("PARENT:");
        print_object(parent);
        System.out.println("\nCURRENT:");
        print_object(current);
        System.out.println("\n---------------------------------------------\n");
    }
    private void print_object(HWAPIObject object)
    {
        // Attributes are printed with print, not println, so all of one object's attributes run
        // together on a single line.
        for(int i=0 ; i < object.count() ; i++)
        {
            HWAPIAttribute e = object.attribute(i);
            print_attribute(e);
        }
    }
    private void print_attribute(HWAPIAttribute attr)
    {
        // Prints the key and then its values inline. An attribute color with values red and blue
        // prints as color: "red" "blue" followed by a space.
        System.out.print(attr.key() + ": ");
        print_stringarray(attr.values());
    }
    private void print_stringarray(HWAPIStringArray sa)
    {
        // Each value is wrapped in double quotes and followed by a space; an empty array prints
        // only the key.
        for(int i=0 ; i < sa.count() ; i++)
        {
            String value = sa.string(i);
            System.out.print("\"" + value + "\" ");
        }
    }
}
