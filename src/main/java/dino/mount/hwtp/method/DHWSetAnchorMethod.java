/*
 * Exposes setHWAnchor of DHWTPAntPersistence as a void DAntMethod. It takes a DAntPropertyTable, a
 * destination identifier string and a hint string. The constructor registers those three types in
 * order. doInvoke forwards the arguments by the same positions and always returns null.
 */
package dino.mount.hwtp.method;

import dino.ant.DAntMethod;
import dino.ant.DAntPropertyTable;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWSetAnchorMethod extends DAntMethod implements Serializable{
    public static final String METHOD_NAME = "Set Anchor";
    /**
     * Class-qualified so the initializer may assign antExceptionClass ahead of its declaration;
     * that field has no initializer to reset it.
     */
    public static final Class[] EXCEPTION_TYPES = { (DHWSetAnchorMethod.antExceptionClass == null ? DHWSetAnchorMethod.antExceptionClass = loadClass("dino.ant.DAntException") : DHWSetAnchorMethod.antExceptionClass) };
    public static final String[] EXCEPTION_DESCRIPTIONS = { "if the underlying method throws an exception" };

    public final static String DESCRIPTION = "set a anchor to the currently selected Document";
    public static String description_ = DProperties.getString("HWSetAnchorMethod.Description", DESCRIPTION);

    // class objects, loaded on first use
    private static Class antExceptionClass;
    private static Class antPropertyTableClass;
    /**
     * A single cache field serves both String parameter slots.
     */
    private static Class stringClass;

    public DHWSetAnchorMethod(Class class_object_) {
        // Array initializer elements are evaluated left to right. The first String slot loads and
        // caches stringClass, so the second slot's identical conditional finds it non-null and
        // reuses the cached Class.
        super(	METHOD_NAME,
                new Class[] {	  (antPropertyTableClass == null ? antPropertyTableClass = loadClass("dino.ant.DAntPropertyTable") : antPropertyTableClass),
                    (stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass),
                    (stringClass ==null ? stringClass = loadClass("java.lang.String") : stringClass) }, //Array of Parameters
                                                                                                        void.class, //return value if void
                                                                                                        class_object_ );  //class where this method exists
    }

    public String getDescription() {
        return description_;
    }

    public String[] getParameterDescriptions() {
        return new String[] {	"DAntPropertyTable property_table - A table of properties, to be set as the anchor properties",
            "String destination_identifier - the destination of the anchor, may be <null> for Destination Anchors, if set, MUST be a 'Lormenix Global Object ID' !",
            "String hint - Optional HW Hint"};
    }


    /**
     * Elements 0 to 2 are cast to DAntPropertyTable, String and String. Null elements pass the
     * casts, so a null destination or hint reaches setHWAnchor as null.
     */
    public Object doInvoke(Object delegate_, Object[] arguments_) throws Exception {
        ((DHWTPAntPersistence)delegate_).setHWAnchor( (DAntPropertyTable)arguments_[0], (String)arguments_[1], (String)arguments_[2]);
        // Null matches the void.class return type registered in the constructor.
        return null;
    }

    public Class[] getExceptionTypes() {
        return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
        return EXCEPTION_DESCRIPTIONS;
    }

    /**
     * Reports a missing class as NoClassDefFoundError so no checked exception has to be declared
     * by callers.
     */
    private static Class loadClass(String class_) {
        try {
            return Class.forName(class_);
        } catch(ClassNotFoundException e_) {
            throw new NoClassDefFoundError(e_.getMessage());
        }
    }
}
