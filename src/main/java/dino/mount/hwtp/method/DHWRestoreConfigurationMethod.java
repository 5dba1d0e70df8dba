/*
 * Wraps restoreConfiguration of DHWTPAntPersistence as a void DAntMethod. It declares a String
 * version and a DAntCallback as its parameters. doInvoke forwards both in the declared order and
 * returns null. Metadata such as the description and exception types is shared statically across
 * instances.
 */
package dino.mount.hwtp.method;

import dino.ant.DAntCallback;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWRestoreConfigurationMethod extends DAntMethod implements Serializable{
    public static final String METHOD_NAME = "Restore configuration";
    /**
     * Qualified by class name so the initializer can assign antExceptionClass, which is declared
     * later and left without an initializer.
     */
    public static final Class[] EXCEPTION_TYPES = { (DHWRestoreConfigurationMethod.antExceptionClass == null ? DHWRestoreConfigurationMethod.antExceptionClass = loadClass("dino.ant.DAntException") : DHWRestoreConfigurationMethod.antExceptionClass) };
    public static final String[] EXCEPTION_DESCRIPTIONS = { "if the underlying method throws an exception" };

    public final static String DESCRIPTION = "Restores a new configuration of the currently selected Collection";
    public static String description_ = DProperties.getString("HWRestoreConfigurationMethod.Description", DESCRIPTION);

    // class objects, loaded on first use
    private static Class antExceptionClass;

    private static Class stringClass;
    private static Class antCallbackClass;

    /**
     * Parameter classes are cached in static fields on first use; String and DAntCallback occupy
     * positions 0 and 1.
     */
    public DHWRestoreConfigurationMethod(Class class_object_) {
        super(	METHOD_NAME,
                new Class[] {	(stringClass  == null ? stringClass  = loadClass("java.lang.String") : stringClass),
                    (antCallbackClass == null ? antCallbackClass = loadClass("dino.ant.DAntCallback") : antCallbackClass )	  }, //Array of Parameters
                                              void.class, //return value if void
                                              class_object_ );  //class where this method exists
    }

    public String getDescription() {
        return description_;
    }

    public String[] getParameterDescriptions() {
        return new String[] {	"String version - the version number, represented as string\n"+
            "DAntCallback - the callback dialog\n"};
    }

    /**
     * Element 0 is cast to String and element 1 to DAntCallback. A null element passes the cast
     * and reaches restoreConfiguration as null.
     */
    public Object doInvoke(Object delegate_, Object[] arguments_) throws Exception {
        ((DHWTPAntPersistence)delegate_).restoreConfiguration( (String)arguments_[0], (DAntCallback) arguments_[1] );
        return null;
    }

    public Class[] getExceptionTypes() {
        return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
        return EXCEPTION_DESCRIPTIONS;
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so no checked exception escapes
     * initializers or the constructor.
     */
    private static Class loadClass(String class_) {
        try {
            return Class.forName(class_);
        } catch(ClassNotFoundException e_) {
            throw new NoClassDefFoundError(e_.getMessage());
        }
    }
}
