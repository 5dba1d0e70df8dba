/*
 * Wraps selectConfiguration of DHWTPAntPersistence as a one-argument DAntMethod. It takes a
 * configuration id string and returns the DAnt that the delegate returns. The constructor
 * registers the single String parameter and the DAnt return type. The description is read once at
 * class initialization through DProperties under its own key.
 */
package dino.mount.hwtp.method;

import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWSelectConfigurationMethod extends DAntMethod implements Serializable{
    public static final String METHOD_NAME = "Select configuration";
    /**
     * The class-qualified reference lets this initializer populate antExceptionClass, which is
     * declared further down without an initializer.
     */
    public static final Class[] EXCEPTION_TYPES = { (DHWSelectConfigurationMethod.antExceptionClass == null ? DHWSelectConfigurationMethod.antExceptionClass = loadClass("dino.ant.DAntException") : DHWSelectConfigurationMethod.antExceptionClass) };
    public static final String[] EXCEPTION_DESCRIPTIONS = { "if the underlying method throws an exception" };

    public final static String DESCRIPTION = "Selects a new configuration of the currently selected Collection";
    public static String description_ = DProperties.getString("HWSelectConfigurationMethod.Description", DESCRIPTION);

    // class objects, loaded on first use
    private static Class antExceptionClass;

    private static Class stringClass;
    private static Class antClass;

    /**
     * String and DAnt are resolved on first construction and cached, so later instances reuse the
     * same Class objects.
     */
    public DHWSelectConfigurationMethod(Class class_object_) {
        super(	METHOD_NAME,
                new Class[] {	(stringClass  == null ? stringClass  = loadClass("java.lang.String") : stringClass) }, //Array of Parameters
                                                                                                                      (antClass == null ? antClass = loadClass("dino.ant.DAnt") : antClass), class_object_ );  //class where this method exists
    }

    public String getDescription() {
        return description_;
    }

    public String[] getParameterDescriptions() {
        return new String[] {	"String configuration_id - the id of the configuration"};
    }

    public Object doInvoke(Object delegate_, Object[] arguments_) throws Exception {
        // Only arguments_[0] is read; it must be a String, and the delegate must be a
        // DHWTPAntPersistence, or a ClassCastException results.
        return ((DHWTPAntPersistence)delegate_).selectConfiguration( (String)arguments_[0] );
    }

    public Class[] getExceptionTypes() {
        return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
        return EXCEPTION_DESCRIPTIONS;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the lookup can be used from static
     * initializers.
     */
    private static Class loadClass(String class_) {
        try {
            return Class.forName(class_);
        } catch(ClassNotFoundException e_) {
            throw new NoClassDefFoundError(e_.getMessage());
        }
    }
}
