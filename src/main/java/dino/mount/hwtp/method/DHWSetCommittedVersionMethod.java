/*
 * Wraps setCommittedVersion of DHWTPAntPersistence as a DAntMethod. It takes one version string
 * and returns the DAnt the delegate produces. The constructor registers the String parameter and
 * DAnt return type. doInvoke casts and forwards the single argument.
 */
package dino.mount.hwtp.method;

import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWSetCommittedVersionMethod extends DAntMethod implements Serializable{
    public static final String METHOD_NAME = "Set Committed Version";
    /**
     * The class-qualified name allows this forward reference to antExceptionClass, whose later
     * declaration has no initializer.
     */
    public static final Class[] EXCEPTION_TYPES = { (DHWSetCommittedVersionMethod.antExceptionClass == null ? DHWSetCommittedVersionMethod.antExceptionClass = loadClass("dino.ant.DAntException") : DHWSetCommittedVersionMethod.antExceptionClass) };
    public static final String[] EXCEPTION_DESCRIPTIONS = { "if the underlying method throws an exception" };

    public final static String DESCRIPTION = "sets a version to the commited version for other users";
    public static String description_ = DProperties.getString("HWSetCommittedVersionMethod.Description", DESCRIPTION);

    // class objects, loaded on first use
    private static Class antExceptionClass;
    private static Class stringClass;
    private static Class antClass;

    /**
     * String and DAnt are looked up once and cached; the one-element parameter array means
     * doInvoke reads only position 0.
     */
    public DHWSetCommittedVersionMethod(Class class_object_) {
        super (	METHOD_NAME,
                new Class[] {     (stringClass  == null ? stringClass  = loadClass("java.lang.String")  : stringClass) },
                (antClass == null ? antClass = loadClass("dino.ant.DAnt") : antClass), class_object_ );  //class where this method exists
    }

    public String getDescription() {
        return description_;
    }

    public String[] getParameterDescriptions() {
        return new String[] {	"String version - the version number (eg '1.0') to set committed"};
    }

    public Object doInvoke(Object delegate_, Object[] arguments_) throws Exception {
        // A non-String argument or a delegate that is not a DHWTPAntPersistence throws
        // ClassCastException; the delegate's result is returned unchanged.
        return ((DHWTPAntPersistence)delegate_).setCommittedVersion( (String)arguments_[0] );
    }

    public Class[] getExceptionTypes() {
        return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
        return EXCEPTION_DESCRIPTIONS;
    }

    /**
     * Converts ClassNotFoundException into the unchecked NoClassDefFoundError so static
     * initializers can call it.
     */
    private static Class loadClass(String class_) {
        try {
            return Class.forName(class_);
        } catch(ClassNotFoundException e_) {
            throw new NoClassDefFoundError(e_.getMessage());
        }
    }
}
