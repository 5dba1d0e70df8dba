package dino.mount.hwtp.method;

import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

/**
 * A DAntMethod for getting the version history of the currently
 * selected document.
 *
 * @see         DAntMethod
 * @see         DHWVersionEntry
 */

public class DHWGetVersionHistoryMethod extends DAntMethod implements Serializable {

/**
 * Method name.
 *
 * @serial
 */
    public static final String METHOD_NAME          = "Get Version History";

    
/**
 * The exception types.
 *
 * @serial
 */
    public static final Class[] EXCEPTION_TYPES     = new Class[] {
        DHWGetVersionHistoryMethod.dantExceptionClass == null ? (DHWGetVersionHistoryMethod.dantExceptionClass = loadClass("dino.ant.DAntException")) : DHWGetVersionHistoryMethod.dantExceptionClass};

    
/**
 * The descriptions of the thrown exceptions.
 *
 * @serial
 */
    public static final String[] EXCEPTION_DESCRIPTIONS = new String[] {
        "if the underlying method throws an exception"};

// descriptions
    public static final String DESCRIPTION            = "Get the Version History of the currently selected Document";
    /**
     * Read once at class initialization, with DESCRIPTION as the fallback.
     */
    public static String description_                 = DProperties.getString(
        "HWGetVersionHistoryMethod.Description",
        DESCRIPTION);

    public static final String RETURN_DESCRIPTION     = "Returns the Version History of the currently selected Document";
    /**
     * Looked up the same way as description_, with RETURN_DESCRIPTION as the fallback.
     * getReturnDescription() returns whatever this field holds.
     */
    public static String return_description_          = DProperties.getString(
        "HWGetVersionHistoryMethod.ReturnDescription",
        RETURN_DESCRIPTION);
    
/**
 * Constructs a new DHWGetVersionHistoryMethod.
 *
 * @param execClass the class which implements the doInvoke() method
 */

    public DHWGetVersionHistoryMethod (Class execClass) {
        // No parameter types are registered, so doInvoke ignores params. The return type is loaded
        // by name on first construction and cached in versionEntryClass.
        super(METHOD_NAME, new Class[0], versionEntryClass == null ?
              (versionEntryClass = loadClass("dino.mount.hwtp.method.DHWVersionEntry")) :
              versionEntryClass, execClass);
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
 * Returns a description of the return value.
 *
 * @return the description of the return value
 */

    public String getReturnDescription () {

        // Returns the looked-up text, not the RETURN_DESCRIPTION constant directly.
        return return_description_;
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

    public Object doInvoke (Object execObj, Object params[]) throws Exception {

    // returns the version history
        return ((DHWTPAntPersistence) execObj).getVersionHistory();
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

    // helper class for DHWVersionEntry
    static Class versionEntryClass;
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
