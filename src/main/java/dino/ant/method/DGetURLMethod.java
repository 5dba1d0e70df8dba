/*
 * Describes a zero-argument operation named getURL that returns a java.net.URL, and runs it on a
 * receiver by reflection. The constructor passes the name, an empty parameter-type array, the URL
 * class and the ant class to DAntMethod. doInvoke uses getName and getParamTypes to find the
 * public method on the receiver's runtime class. Exception types and their descriptions sit in two
 * arrays that line up by index, and class objects are looked up once and cached in static fields.
 */
package dino.ant.method;

import dino.ant.DAntMethod;

import java.io.Serializable;
import java.lang.reflect.Method;

public class DGetURLMethod extends DAntMethod implements Serializable {

	public static final String METHOD_NAME = "getURL";
    
    /**
     * Each entry pairs with the EXCEPTION_DESCRIPTIONS entry at the same index, so both arrays
     * hold seven entries and must change together. The ternaries fill the cache fields as the
     * array is built.
     */
    public static final Class[] EXCEPTION_TYPES = { DGetURLMethod.malformedURLExceptionClass == null ? (DGetURLMethod.malformedURLExceptionClass = classForName("java.net.MalformedURLException")) : DGetURLMethod.malformedURLExceptionClass,
													DGetURLMethod.noSuchMethodExceptionClass == null ? (DGetURLMethod.noSuchMethodExceptionClass = classForName("java.lang.NoSuchMethodException")) : DGetURLMethod.noSuchMethodExceptionClass,
													DGetURLMethod.securityExceptionClass == null ? (DGetURLMethod.securityExceptionClass = classForName("java.lang.SecurityException")) : DGetURLMethod.securityExceptionClass, 
													DGetURLMethod.illegalAccessExceptionClass == null ? (DGetURLMethod.illegalAccessExceptionClass = classForName("java.lang.IllegalAccessException")) : DGetURLMethod.illegalAccessExceptionClass, 
													DGetURLMethod.illegalArgumentExceptionClass == null ? (DGetURLMethod.illegalArgumentExceptionClass = classForName("java.lang.IllegalArgumentException")) : DGetURLMethod.illegalArgumentExceptionClass, 
													DGetURLMethod.invocationTargetExceptionClass == null ? (DGetURLMethod.invocationTargetExceptionClass = classForName("java.lang.reflect.InvocationTargetException")) : DGetURLMethod.invocationTargetExceptionClass,
													classForName("java.lang.NullPointerException") };
    public static final String[] EXCEPTION_DESCRIPTIONS = { "if the correcponding Ant is not addressable as URL",
			  										 "if a matching method is not found",
														"if access to the information is denied",
														"if the underlying method is inaccessible",
														"if the number of actual and formal parameters differ, or if an unwrapping conversion fails",
														"if the underlying method throws an exception", 
													    "if the specified object is null"    };

    /**
     * These cache fields have no initializer, so the values stored while EXCEPTION_TYPES was built
     * are not reset afterwards.
     */
    static Class malformedURLExceptionClass;
    static Class noSuchMethodExceptionClass;
    static Class securityExceptionClass;
    static Class illegalAccessExceptionClass;
    static Class illegalArgumentExceptionClass;
    static Class invocationTargetExceptionClass;
    static Class urlClass;

    public DGetURLMethod(Class antClass) {
		// urlClass is filled on the first construction and reused by later ones.
		super(METHOD_NAME, new Class[] { }, (urlClass == null ? (urlClass = classForName("java.net.URL")) : urlClass), antClass);
    }	   

    public String getDescription() {
	    return "returns a URL pointing to the document represented by this Ant";
    }

    public String getReturnDescription() {
	    return "URL - the URL pointing to the document represented by this Ant";
    }

    public Object doInvoke(Object receiver, Object[] actualParameters) throws Exception {
	    // A null receiver fails here with NullPointerException, the last listed type.
	    Class c = receiver.getClass();
	    Method method = c.getMethod(getName(), getParamTypes());
	    // With zero formal parameters, actualParameters may be null or empty. Method.invoke wraps
	    // anything the target throws in InvocationTargetException.
	    return method.invoke(receiver,actualParameters);
    }

    public Class[] getExceptionTypes() {
	    return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
	    return EXCEPTION_DESCRIPTIONS;
    }

    /**
     * Turns the checked ClassNotFoundException into an error, so the lookup can run inside field
     * initializers and super-call arguments, where a checked exception cannot be caught.
     */
    static Class classForName(String className) {
	    try {
	        return Class.forName(className);
	    }
	    catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
    }

}
