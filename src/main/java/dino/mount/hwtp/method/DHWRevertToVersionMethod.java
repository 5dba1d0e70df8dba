/*
 * Exposes revertToVersion of DHWTPAntPersistence as a DAntMethod. It takes a version string and an
 * Integer mode and returns the resulting DAnt. The constructor fixes the parameter order, String
 * then Integer, and doInvoke reads arguments_ by those positions. Exception types and descriptions
 * are static and identical for every instance.
 */
package dino.mount.hwtp.method;

import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWRevertToVersionMethod extends DAntMethod implements Serializable {
    public static final String METHOD_NAME = "Revert To Version";
    /**
     * The class-qualified name allows referring to antExceptionClass before its declaration; the
     * value assigned here is not overwritten later.
     */
    public static final Class[] EXCEPTION_TYPES = {(DHWRevertToVersionMethod.antExceptionClass == null ? DHWRevertToVersionMethod.antExceptionClass = loadClass("dino.ant.DAntException") : DHWRevertToVersionMethod.antExceptionClass)};
    public static final String[] EXCEPTION_DESCRIPTIONS = {"if the underlying method throws an exception"};

    public final static String DESCRIPTION = "revert to a previous version";
    public static String description_ = DProperties.getString("HWRevertToVersionMethod.Description", DESCRIPTION);

    // class objects, loaded on first use
    private static Class antExceptionClass;
    private static Class stringClass;
    private static Class integerClass;
    private static Class antClass;

    /**
     * Each Class is looked up with Class.forName only while its cache field is still null.
     */
    public DHWRevertToVersionMethod(Class class_object_) {
        super(METHOD_NAME,
                new Class[] {(stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass),
                    (integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass)},
                (antClass == null ? antClass = loadClass("dino.ant.DAnt") : antClass), class_object_);  //class where this method exists
    }

    public String getDescription() {
        return description_;
    }

    public String[] getParameterDescriptions() {
        return new String[] {"String version - the version number (eg '1.0') to revert to\n"+
            "Integer mode - the mode, HWAPIRevertToVersionIn.NORMAL or HWAPIRevertToVersionIn.RECURSIVE"};
    }

    public Object doInvoke(Object delegate_, Object[] arguments_) throws Exception {
        // Casts element 0 to String and element 1 to Integer; a wrong type or a too-short array
        // fails before the delegate runs.
        return ((DHWTPAntPersistence)delegate_).revertToVersion( (String)arguments_[0], (Integer)arguments_[1]);
    }

    public Class[] getExceptionTypes() {
        return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
        return EXCEPTION_DESCRIPTIONS;
    }

    /**
     * Surfaces a missing class as NoClassDefFoundError, an Error that needs no throws clause.
     */
    private static Class loadClass(String class_) {
        try {
            return Class.forName(class_);
        } catch (ClassNotFoundException e_) {
            throw new NoClassDefFoundError(e_.getMessage());
        }
    }
}
