package dino.mount.hwtp.method;

import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

/**
 * DAntMethod for getteing the ordered language array of the mounter.
 *
 * @see         DAntMethod
 */

public class DHWGetLanguagesMethod extends DAntMethod implements Serializable {

/**
 * Method name.
 *
 * @serial
 */
    public static final String METHOD_NAME                  = "Get ordered language array";

    
/**
 * The exception types.
 *
 * @serial
 */
    public static final Class[] EXCEPTION_TYPES             = new Class[] {
            DHWGetLanguagesMethod.dantExceptionClass == null ?
            (DHWGetLanguagesMethod.dantExceptionClass = loadClass("dino.ant.DAntException")) :
            DHWGetLanguagesMethod.dantExceptionClass};

    
/**
 * The descriptions of the thrown exceptions.
 *
 * @serial
 */
    public static final String[] EXCEPTION_DESCRIPTIONS     = new String[] {
            "if the underlying method throws an exception"};

// descriptions
    public static final String DESCRIPTION            = "Get the ordered language array of the mounter";
    /**
     * Read once at class initialization, with DESCRIPTION as the fallback.
     */
    public static String description_                 = DProperties.getString(
        "HWGetLanguagesMethod.Description",
        DESCRIPTION);

/**
 * Constructs a new DHWGetLanguagesMethod.
 *
 * @param execClass the class which implements the doInvoke() method
 */

    public DHWGetLanguagesMethod (Class execClass) {
        // No parameter types are registered, and doInvoke never reads params.
        super(METHOD_NAME, new Class[0],
            stringArrayClass == null ?
            (stringArrayClass = loadClass("[Ljava.lang.String;")) :
            stringArrayClass, execClass);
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

        // One entry is returned even though the parameter type list is empty.
        String[] paramDescription_ =  new String[1];
        paramDescription_[0]  = "No parameters";
        return paramDescription_;
    }
    
/**
 * Invokes this method.
 *
 * @param execObj the executing object
 * @param params the parameters for this method
 * @return the ordered language array
 * @exception Exception if the return value is an UserException
 * @exception DAntException if the object has an uncaughtException.
 */

    public Object doInvoke (Object execObj, Object params[]) throws Exception {

        // Throws ClassCastException if execObj is not a DHWTPAntPersistence.
        return ((DHWTPAntPersistence) execObj).getLanguages();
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

    // helper classes
    static Class stringArrayClass;
    
    /**
     * No initializer, so the value assigned while EXCEPTION_TYPES is built is kept.
     */
    static Class dantExceptionClass;
    
    /**
     * Wraps ClassNotFoundException in an unchecked Error so static initializers can call this.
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
