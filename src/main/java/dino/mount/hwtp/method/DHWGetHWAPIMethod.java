package dino.mount.hwtp.method;

import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

/**
 * DAntMethod for getting the HWAPI object.
 *
 * @see         DAntMethod
 *
 */

public class DHWGetHWAPIMethod extends DAntMethod implements Serializable {

/**
 * Method name.
 *
 * @serial
 */
    public static final String METHOD_NAME                  = "Get the HWAPI object";

    
/**
 * The exception types.
 *
 * @serial
 */
    public static final Class[] EXCEPTION_TYPES             = new Class[] {
            DHWGetHWAPIMethod.dantExceptionClass == null ?
            (DHWGetHWAPIMethod.dantExceptionClass = loadClass("dino.ant.DAntException")) :
            DHWGetHWAPIMethod.dantExceptionClass};

    
/**
 * The descriptions of the thrown exceptions.
 *
 * @serial
 */
    public static final String[] EXCEPTION_DESCRIPTIONS     = new String[] {
            "if the underlying method throws an exception"};

// descriptions
    public static final String DESCRIPTION            = "Get the HWAPI object";
    /**
     * Read once at class initialization, with DESCRIPTION as the fallback.
     */
    public static String description_                 = DProperties.getString(
        "HWGetHWAPIMethod.Description",
         DESCRIPTION);
    
/**
 * Constructs a new DHWGetHWAPIMethod.
 *
 * @param execClass the class which implements the doInvoke() method
 */

    public DHWGetHWAPIMethod (Class execClass) {
        // The return type is loaded by name. If that class cannot be found, every construction of
        // this method throws NoClassDefFoundError.
        super(METHOD_NAME, new Class[0], 
            hwapiClass == null ?
            (hwapiClass = loadClass("com.lormenix.hwapi.HWAPI")) :
            hwapiClass, execClass);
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
 * @return the HWAPI object
 * @exception Exception if the return value is an UserException
 * @exception DAntException if the object has an uncaughtException.
 */

    public Object doInvoke (Object execObj, Object params[]) throws Exception {

    // get the HWAPI object
        return ((DHWTPAntPersistence) execObj).getHWDataBase();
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

    // helper class for HWAPI
    static Class hwapiClass;
    /**
     * No initializer, so the value assigned while EXCEPTION_TYPES is built, earlier in textual
     * order, is not reset.
     */
    static Class dantExceptionClass;
    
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
