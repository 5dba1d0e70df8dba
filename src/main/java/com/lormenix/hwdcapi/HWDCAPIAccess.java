/*
 * Defines integer codes for three access levels and converts a code into its keyword.
 */
package com.lormenix.hwdcapi;

public class HWDCAPIAccess {
    /**
     * public access
     */
    final public static int A_PUBLIC  =0;
    /** protected access
     */
    final public static int A_PROTECTED =1;
    /** private access
     */
    final public static int A_PRIVATE =2;

    /**
     * Example: 1 gives "protected", while 7 gives "invalid access type: 7".
     */
    public static String toString(int access) {
	String retval="";
	switch (access) {
	case A_PUBLIC:
	    retval="public";
	    break;
	case A_PROTECTED:
	    retval="protected";
	    break;
	case A_PRIVATE:
	    retval="private";
	    break;
	default:
	    retval="invalid access type: "+access;
	    break;
	}
	return retval;
    }

}
