package dino.mount.hwtp.method;

import dino.ant.DAntCallback;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

/**
 * DAntMethod for loading a new configuration of the currently
 * selected collection.
 *
 * @see         DAntMethod
 * @see         DAntCallback
 */
    
public class DHWLoadConfigurationMethod extends DAntMethod implements Serializable {

/**
 * Method name.
 *
 * @serial
 */
    public static final String METHOD_NAME = "Load configuration";
    
    
/**
 * The exception types.
 *
 * @serial
 */
    public static final Class[] EXCEPTION_TYPES             = new Class[] {
        DHWLoadConfigurationMethod.dantExceptionClass == null ?
            (DHWLoadConfigurationMethod.dantExceptionClass = loadClass("dino.ant.DAntException")) :
            DHWLoadConfigurationMethod.dantExceptionClass};

    
/**
 * The descriptions of the thrown exceptions.
 *
 * @serial
 */
    public static final String[] EXCEPTION_DESCRIPTIONS = new String[] {
            "if the underlying method throws an exception"};

// descriptions
    public static final String DESCRIPTION            = "Loads a new configuration of the currently selected Collection";

    /**
     * Read once at class initialization, with DESCRIPTION as the fallback.
     */
    public static String description_                 = DProperties.getString(
        "HWLoadConfigurationMethod.Description",
        DESCRIPTION);

    
/**
 * Constructs a new DHWLoadConfigurationMethod.
 *
 * @param execClass the class which implements the doInvoke() method
 */

    public DHWLoadConfigurationMethod (Class execClass) {
        // The order String, then DAntCallback, must match params[0] and params[1] in doInvoke. A
        // mismatch shows up there as a ClassCastException.
        super(METHOD_NAME, new Class[] {
            stringClass == null ?
            (stringClass = loadClass("java.lang.String")) :
            stringClass,
            callbackClass == null ?
            (callbackClass = loadClass("dino.ant.DAntCallback")) :
            callbackClass
        }, void.class, execClass);
    }
    
/**
 * Returns a description of this method.
 *
 * @return the description
 */

    public String getDescription () {

        return description_;
    }
    

/**
 * Returns a description of the parameters for this method.
 *
 * @return the description of the parameters
 */

    public String[] getParameterDescriptions () {

        String[] paramDescription_ =  new String[1];
        
        // Both parameters are described in one newline-separated entry. The array therefore has
        // length 1 while two parameter types are registered.
        paramDescription_[0] = "String version - the version number, represented as string\n"
            + "DAntCallback - the callback dialog\n";

        return paramDescription_;
    }
    
/**
 * Invokes this method.
 *
 * @param execObj the executing object
 * @param params the parameters for this method
 * @exception Exception if the return value is an UserException
 * @exception DAntException if the object has an uncaughtException.
 */
    public Object doInvoke(Object execObj, Object params[]) 
        throws Exception {
            // load the configuration
            ((DHWTPAntPersistence) execObj).loadConfiguration(
                (String) params[0], (DAntCallback) params[1]);
        // Always null, matching the void.class return type.
        return null;
    }
    

/**
 * Returns all exceptions this method may throw.
 *
 * @return an array of exceptions
 */

    public Class[] getExceptionTypes () {

        return EXCEPTION_TYPES;
    }
    

/**
 * Returns a description about in what cases this method throws an
 * exception.
 *
 * @return an array of strings
 */

    public String[] getExceptionDescriptions () {

        return EXCEPTION_DESCRIPTIONS;
    }

    /**
     * No initializer, so the value assigned while EXCEPTION_TYPES is built, earlier in textual
     * order, is not reset.
     */
    static Class dantExceptionClass;
    static Class stringClass;
    static Class callbackClass;
    
    /**
     * Wraps ClassNotFoundException in an unchecked Error so static initializers and constructor
     * arguments can call this.
     */
    static Class loadClass (String className) {
        Class ret_;
        try {
            ret_ = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        
        return ret_;
    }

}
