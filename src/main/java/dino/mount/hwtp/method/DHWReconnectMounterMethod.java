/*
 * Exposes the mounter's reconnect operation as a DAntMethod descriptor. The constructor registers
 * an empty parameter list and Boolean as the return type. doInvoke then calls reconnect on the
 * HWTPMounter delegate and boxes the boolean it returns. The name, description and exception
 * metadata are static, so every instance reports the same values.
 */
package dino.mount.hwtp.method;

import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.io.Serializable;

public class DHWReconnectMounterMethod extends DAntMethod implements Serializable{
    public static final String METHOD_NAME = "Try to reconnect to a HWIS";
    /**
     * The class-qualified name is what lets this initializer refer to antExceptionClass, which is
     * declared further down. That field has no initializer of its own, so the Class stored here
     * during class initialization is kept.
     */
    public static final Class[] EXCEPTION_TYPES = { (DHWReconnectMounterMethod.antExceptionClass == null ? DHWReconnectMounterMethod.antExceptionClass = loadClass("dino.ant.DAntException") : DHWReconnectMounterMethod.antExceptionClass) };
    public static final String[] EXCEPTION_DESCRIPTIONS = { "if the underlying method throws an exception" };

    public final static String DESCRIPTION = "Try to reconnect to a HWIS";
    public static String description_ = DProperties.getString("DHWReconnectMounterMethod.Description", DESCRIPTION);

    // class objects, loaded on first use
    private static Class antExceptionClass;
    private static Class booleanClass;

    /**
     * Boolean is resolved once and cached in booleanClass, so later constructions skip the
     * Class.forName lookup.
     */
    public DHWReconnectMounterMethod(Class class_object_) {
        super(	METHOD_NAME,
                new Class[] {},  //Array of Parameters
                (booleanClass == null ? booleanClass = loadClass("java.lang.Boolean") : booleanClass), //return value
                class_object_ );  //class where this method exists
    }

    public String getDescription() {
        return description_;
    }

    public String[] getParameterDescriptions() {
        return new String[] {"No parameters"};
    }

    public Object doInvoke(Object delegate_, Object[] arguments_) throws Exception {
        // arguments_ is never read, matching the empty parameter array. A delegate that is not an
        // HWTPMounter fails the cast with ClassCastException before reconnect runs.
        return new Boolean(((HWTPMounter)delegate_).reconnect());
    }

    public Class[] getExceptionTypes() {
        return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
        return EXCEPTION_DESCRIPTIONS;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so static
     * initializers and the constructor can call this without declaring anything. When thrown
     * during static initialization it propagates as is rather than being wrapped.
     */
    private static Class loadClass(String class_) {
        try {
            return Class.forName(class_);
        } catch(ClassNotFoundException e_) {
            throw new NoClassDefFoundError(e_.getMessage());
        }
    }
}
