package dino.mount.hwtp.method;

import dino.ant.DAnt;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

/**
 * DAntMethod for linking a version, given an ant and a version string.
 *
 * @see         DAntMethod
 */

public class DHWLinkVersionMethod extends DAntMethod implements Serializable {

/**
 * Method name.
 *
 * @serial
 */
    public static final String METHOD_NAME = "Link Version";

    
/**
 * The exception types.
 *
 * @serial
 */
    public static final Class[] EXCEPTION_TYPES             = new Class[] {
        DHWLinkVersionMethod.dantExceptionClass == null ?
            (DHWLinkVersionMethod.dantExceptionClass = loadClass("dino.ant.DAntException")) :
            DHWLinkVersionMethod.dantExceptionClass};

    
/**
 * The descriptions of the thrown exceptions.
 *
 * @serial
 */
    public static final String[] EXCEPTION_DESCRIPTIONS = new String[] {
            "if the underlying method throws an exception"};

// descriptions
    public static final String DESCRIPTION            = "Link Version";
    /**
     * Read once at class initialization, with DESCRIPTION as the fallback.
     */
    public static String description_                 = DProperties.getString(
        "HWLinkVersionMethod.Description",
        DESCRIPTION);
    
/**
 * Constructs a new DHWLinkVersionMethod.
 *
 * @param execClass the class which implements the doInvoke() method
 */

    public DHWLinkVersionMethod (Class execClass) {
        // The order DAnt, then String, must match params[0] and params[1] in doInvoke. Swapping
        // either side makes the casts there throw ClassCastException.
        super(METHOD_NAME, new Class[] {
            dantClass == null ?
            (dantClass = loadClass("dino.ant.DAnt")) :
            dantClass,
            stringClass == null ?
            (stringClass = loadClass("java.lang.String")) :
            stringClass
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
 * Invokes this method.
 *
 * @param execObj the executing object
 * @param params the parameters for this method
 * @return the return value of this method
 * @exception Exception if the return value is an UserException
 * @exception DAntException if the object has an uncaughtException.
 */
    public Object doInvoke(Object execObj, Object params[]) 
        throws Exception {
            // link the version
            ((DHWTPAntPersistence) execObj).linkVersion(
                (DAnt) params[0], (String) params[1]);
        // Always null, matching the void.class return type registered in the constructor.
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

    static Class dantClass;
    static Class stringClass;
    /**
     * These fields have no initializers, so the class assigned while EXCEPTION_TYPES is built is
     * kept.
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
