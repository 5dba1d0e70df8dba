package dino.mount.hwtp.method;

import dino.ant.DAddress;
import dino.ant.DAnt;
import dino.ant.DAntMethod;
import dino.ant.DAntPropertyTable;
import dino.louse.DProperties;
import dino.mount.DUrl;
import dino.mount.hwtp.DHWAnchorsFilter;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

/**
 * DAntMethod to get all source anchors of the given type for the
 * currently selected document.
 *
 * @see         DAntMethod
 * @see         DAntPropertyTable
 */

public class DHWGetSourceAnchorsMethod extends DAntMethod implements Serializable {

/**
 * Method name.
 *
 * @serial
 */
    public static final String METHOD_NAME          = "Get Source Anchors";

    
/**
 * The exception types.
 *
 * @serial
 */
    public static final Class[] EXCEPTION_TYPES     = new Class[] {
        DHWGetSourceAnchorsMethod.dantExceptionClass == null ?
            (DHWGetSourceAnchorsMethod.dantExceptionClass = loadClass("dino.ant.DAntException")) :
            DHWGetSourceAnchorsMethod.dantExceptionClass};

    
/**
 * The descriptions of the thrown exceptions.
 *
 * @serial
 */
    public static final String[] EXCEPTION_DESCRIPTIONS = new String[] {
            "if the underlying method throws an exception"};

// descriptions
    public static final String DESCRIPTION            = "get all source anchors of the given type for the currently selected Document";
    /**
     * Looked up once when the class is initialized, with DESCRIPTION passed as the fallback. The
     * field is not final, so getDescription() returns whatever it holds at call time.
     */
    public static String description_                 = DProperties.getString(
        "HWGetSourceAnchorsMethod.Description",
        DESCRIPTION);
    
/**
 * Constructs a new DHWGetSourceAnchorsMethod.
 *
 * @param execClass the class which implements the doInvoke() method
 */

    public DHWGetSourceAnchorsMethod (Class execClass) {
        // No parameter types, matching getParameterDescriptions() and the new Class[0] used by
        // getMethod() in main. The JVM array name makes the return type DAntPropertyTable[].
        super(METHOD_NAME, new Class[0],
            propertyTableArrayClass == null ?
            (propertyTableArrayClass = loadClass("[Ldino.ant.DAntPropertyTable;")) :
            propertyTableArrayClass, execClass);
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
 * @return an empty array, as this method has no parameters
 */

    public String[] getParameterDescriptions () {

        // Empty because no parameter types are registered.
        return new String[0];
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

    // get the all source anchors
        return ((DHWTPAntPersistence) execObj).getSourceAnchors();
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
 * Test method for DHWGetSourceAnchorsMethod.
 *
 * @param argv commandline argument
 */
    public static void main (String[] argv) {

        try {

            // Exactly one argument, the server URL, is expected. Otherwise the usage text is
            // printed and the program ends before mounting.
            if (argv.length != 1) {
                System.err.println("ERROR: wrong number of args!");
                System.err.println("Syntax: java " + (thisClass == null ?
                                                      (thisClass = loadClass("dino.mount.hwtp.method.DHWGetSourceAnchorsMethod")) :
                                                      thisClass).getName() + " server_url");
                System.exit(0);
            }

            //  create ant
            DAnt ant_ = new DAnt(new DAddress("mounted_mount"));
            
            //  mount a server/collection
            ant_.mount(new DUrl(argv[0]));
            // connect and refresh, which offers the methods of a connected object, as the explorer
            // does on expanding a mount
            ant_.syncInvoke(ant_.getMethod("Try to connect to a HWIS", new Class[0]), new Object[0]);
            ant_.refresh(1);
            
            // The cast matches the DAntPropertyTable[] return type registered in the constructor.
            DAntPropertyTable[] result_ = (DAntPropertyTable[])
                ant_.syncInvoke(ant_.getMethod(METHOD_NAME, new Class[0]),
                                new Object[0]);

            // Each listing has its own try, so an UnsupportedOperationException from one filter is
            // printed and the later listings still run. Any other exception skips the rest and
            // reaches the outer catch.
            try {
                System.err.println("All Anchors");
                for (int i = 0; i < result_.length; i++)
                    System.err.println(result_[i]);
            } catch (UnsupportedOperationException e2) { System.err.println(e2); }

            try {
                System.err.println("Annotations");
                DAntPropertyTable[] annotations_ = DHWAnchorsFilter.getAnnotations(result_);
                for (int i = 0; i < annotations_.length; i++)
                    System.err.println(annotations_[i]);
            } catch (UnsupportedOperationException e2) { System.err.println(e2); }

            try {
                System.err.println("Inline Images");
                DAntPropertyTable[] inlineImages_ = DHWAnchorsFilter.getInlineImages(result_);
                for (int i = 0; i < inlineImages_.length; i++)
                    System.err.println(inlineImages_[i]);
            } catch (UnsupportedOperationException e2) { System.err.println(e2); }

            try {
                System.err.println("Applets");
                DAntPropertyTable[] applets_ = DHWAnchorsFilter.getApplets(result_);
                for (int i = 0; i < applets_.length; i++)
                    System.err.println(applets_[i]);
            } catch (UnsupportedOperationException e2) { System.err.println(e2); }

            try {
                System.err.println("Background Images");
                DAntPropertyTable[] backgroundImages_ = DHWAnchorsFilter.getBackgroundImages(result_);
                for (int i = 0; i < backgroundImages_.length; i++)
                    System.err.println(backgroundImages_[i]);
            } catch (UnsupportedOperationException e2) { System.err.println(e2); }

            try {
                System.err.println("Intags");
                DAntPropertyTable[] intags_ = DHWAnchorsFilter.getIntags(result_);
                for (int i = 0; i < intags_.length; i++)
                    System.err.println(intags_[i]);
            } catch (UnsupportedOperationException e2) { System.err.println(e2); }

            try {
                System.err.println("References");
                DAntPropertyTable[] references_ = DHWAnchorsFilter.getReferences(result_);
                for (int i = 0; i < references_.length; i++)
                    System.err.println(references_[i]);
            } catch (UnsupportedOperationException e2) { System.err.println(e2); }

            try {
                System.err.println("Textures");
                DAntPropertyTable[] textures_ = DHWAnchorsFilter.getTextures(result_);
                for (int i = 0; i < textures_.length; i++)
                    System.err.println(textures_[i]);
            } catch (UnsupportedOperationException e2) { System.err.println(e2); }

            //  exit
            System.exit(0);
        } catch (Exception e) {
            // Reached for mount, invocation or other failures. The trace is printed and main
            // returns without calling System.exit.
            e.printStackTrace();
        }
    }

    // helper class for a DAntPropertyTable array
    static Class propertyTableArrayClass;
    // helper class
    static Class thisClass;
    /**
     * This field has no initializer for a reason. EXCEPTION_TYPES assigns it earlier in textual
     * order, and an explicit "= null" here would clear that cached class afterwards. The qualified
     * name there avoids the illegal forward reference rule.
     */
    static Class dantExceptionClass;
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, because static initializers and
     * constructor arguments cannot handle checked exceptions.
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
