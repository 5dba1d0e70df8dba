/*
 * Wraps recursiveModifyAttributes of DHWTPAntPersistence as a DAntMethod. The constructor declares
 * three parameters (Integer, DHWModifyEntry array, DAntCallback) and a void return. doInvoke
 * unpacks arguments_ by those same positions, so callers must supply exactly that order. Since the
 * call is void, the invocation result is always null.
 */
package dino.mount.hwtp.method;

import dino.ant.DAntCallback;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWRecursiveModifyAttributesMethod extends DAntMethod implements Serializable{
    public static final String METHOD_NAME = "Modify attributes";
    /**
     * Qualified by class name so the initializer may reach antExceptionClass declared below; with
     * no initializer on that field, the assigned Class survives initialization.
     */
    public static final Class[] EXCEPTION_TYPES = { (DHWRecursiveModifyAttributesMethod.antExceptionClass == null ? DHWRecursiveModifyAttributesMethod.antExceptionClass = loadClass("dino.ant.DAntException") : DHWRecursiveModifyAttributesMethod.antExceptionClass) };
    public static final String[] EXCEPTION_DESCRIPTIONS = { "if the underlying method throws an exception" };

    public final static String DESCRIPTION = "Add, remove or change attributes of the currently selected Collection";
    public static String description_ = DProperties.getString("RecursiveModifyAttributesMethod.Description", DESCRIPTION);

    // class objects, loaded on first use
    private static Class integerClass;
    private static Class modifyEntryArrayClass;
    private static Class antCallbackClass;

    private static Class antExceptionClass;

    /**
     * Each parameter Class is resolved on first construction and cached in its static field, so
     * repeated constructions reuse the same objects.
     */
    public DHWRecursiveModifyAttributesMethod(Class class_object_) {
        super(	METHOD_NAME,
                new Class[] {	  (integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass),
                    (modifyEntryArrayClass == null ? modifyEntryArrayClass = loadClass("[Ldino.mount.hwtp.method.DHWModifyEntry;") : modifyEntryArrayClass ),	  //Array of Parameters
                    (antCallbackClass == null ? antCallbackClass = loadClass("dino.ant.DAntCallback") : antCallbackClass ) },
                                              void.class, //return value if void
                                              class_object_ );  //class where this method exists
    }

    public String getDescription() {
        return description_;
    }

    public String[] getParameterDescriptions() {
        return new String[] {	"Integer - the max progress i.e. number of ants selected to modify",
            "DHWModifyEntry[] - an array containing all entries, to add, romove and change",
            "DAntCallback - the callback, used for visualsation, may be <null>"};
    }

    /**
     * Positions 0, 1 and 2 are cast to Integer, DHWModifyEntry[] and DAntCallback in that order. A
     * wrong type throws ClassCastException and a shorter array throws
     * ArrayIndexOutOfBoundsException. A null callback casts without error and is forwarded as
     * null.
     */
    public Object doInvoke(Object delegate_, Object[] arguments_) throws Exception {
        ((DHWTPAntPersistence)delegate_).recursiveModifyAttributes( (Integer)arguments_[0], (DHWModifyEntry[]) arguments_[1], (DAntCallback)arguments_[2]);
        // Null matches the void.class return type registered in the constructor.
        return null;
    }

    public Class[] getExceptionTypes() {
        return EXCEPTION_TYPES;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so callers in initializers need no
     * checked-exception handling.
     */
    private static Class loadClass(String class_) {
        try {
            return Class.forName(class_);
        } catch(ClassNotFoundException e_) {
            throw new NoClassDefFoundError(e_.getMessage());
        }
    }
}
