/*
 * Fallback pre-enter callback that HWapplAPIToolsUploadIn.preEnterCB installs when none has been
 * set. preEnter dumps the parent and current objects to standard output between separator lines
 * and returns 0. Printing descends from object to attributes to string values, and each helper
 * loops by count() with index access.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIAttribute;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIStringArray;

public class HWapplAPIToolsPreEnterCallbackDefault
        extends HWapplAPIToolsPreEnterCallback {

    public int preEnter(HWAPIObject parent, HWAPIObject current) {
        System.out.println("---------------------------------------------");
        System.out.println("PRE ENTER CALLBACK");
        
        System.out.println("PARENT:");
        // Both arguments must be non-null, because print_object calls count() on them directly.
        print_object(parent);
        System.out.println("\nCURRENT:");
        print_object(current);

        System.out.println("\n---------------------------------------------\n");
        return 0;
    }

    private void print_object(HWAPIObject object) {
        // No line break is printed between attributes, so an object with keys a and b holding
        // values x and y comes out on one line as a: "x" b: "y".
        for (int i = 0; i < object.count(); i++) {
            print_attribute(object.attribute(i));
        }
    }

    private void print_attribute(HWAPIAttribute attr) {
        System.out.print(attr.key() + ": ");
        print_stringarray(attr.values());
    }

    private void print_stringarray(HWAPIStringArray sa) {
        for (int i = 0; i < sa.count(); i++) {
            String s = sa.string(i);
            System.out.print("\"" + s + "\" ");
        }
    }
}
