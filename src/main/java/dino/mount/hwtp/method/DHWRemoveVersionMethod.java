/*
 * Presents version removal on a DHWTPAntPersistence delegate as a DAntMethod. It takes a version
 * string and an Integer mode and returns the DAnt produced by removeVersion. Parameter types and
 * the return type are registered once through the constructor. doInvoke must receive arguments in
 * that declared order.
 */
package dino.mount.hwtp.method;

import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWRemoveVersionMethod extends DAntMethod implements Serializable{
    public static final String METHOD_NAME = "Remove Version";
    /**
     * The class-qualified reference permits a forward use of antExceptionClass; since that field
     * has no initializer, the value set here remains.
     */
    public static final Class[] EXCEPTION_TYPES = { (DHWRemoveVersionMethod.antExceptionClass == null ? DHWRemoveVersionMethod.antExceptionClass = loadClass("dino.ant.DAntException") : DHWRemoveVersionMethod.antExceptionClass) };
    public static final String[] EXCEPTION_DESCRIPTIONS = { "if the underlying method throws an exception" };

    public final static String DESCRIPTION = "remove a version";
    public static String description_ = DProperties.getString("HWRemoveVersionMethod.Description", DESCRIPTION);

    // class objects, loaded on first use
    private static Class antExceptionClass;
    private static Class stringClass;
    private static Class integerClass;
    private static Class antClass;

    public DHWRemoveVersionMethod(Class class_object_) {
        // Parameter order here, String then Integer, is the order doInvoke relies on when it
        // indexes arguments_.
        super (	METHOD_NAME,
                new Class[] {     (stringClass  == null ? stringClass  = loadClass("java.lang.String")  : stringClass),
                    (integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass) },
                                  (antClass == null ? antClass = loadClass("dino.ant.DAnt") : antClass), class_object_ );  //class where this method exists
    }

    public String getDescription() {
        return description_;
    }

    public String[] getParameterDescriptions() {
        return new String[] {	"String version - the version number (eg '1.0') to remove\n"+
            "Integer mode - the mode, HWAPIRemoveVersionIn.SINGLE or HWAPIRemoveVersionIn.PURGE"};
    }

    public Object doInvoke(Object delegate_, Object[] arguments_) throws Exception {
        // Element 0 must be a String and element 1 an Integer; any other type throws
        // ClassCastException before the delegate is called.
        return ((DHWTPAntPersistence)delegate_).removeVersion( (String)arguments_[0], (Integer)arguments_[1] );
    }

    public Class[] getExceptionTypes() {
        return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
        return EXCEPTION_DESCRIPTIONS;
    }

    /**
     * Reports a missing class as NoClassDefFoundError, an unchecked Error, so static field
     * initializers can use it.
     */
    private static Class loadClass(String class_) {
        try {
            return Class.forName(class_);
        } catch(ClassNotFoundException e_) {
            throw new NoClassDefFoundError(e_.getMessage());
        }
    }
}
