/*
 * Describes an identify operation that takes a username and a password as two Strings and returns
 * nothing, and runs it on a receiver by reflection. The constructor hands the name, the two String
 * parameter types, void.class and the ant class to DAntMethod. doInvoke then looks up the matching
 * public method on the receiver's runtime class through getName and getParamTypes, and calls it.
 * Exception types and their descriptions are kept in two index-aligned arrays, with class objects
 * cached in static fields after their first lookup.
 */
package dino.ant.method;

import dino.ant.DAntMethod;

import java.io.Serializable;
import java.lang.reflect.Method;

public class DIdentifyMethod extends DAntMethod implements Serializable {

	public static final String METHOD_NAME = "identify";
    
    /**
     * Six entries, each matched by index to EXCEPTION_DESCRIPTIONS. The last, DAntException, is
     * the one described for a wrong username or password.
     */
    public static final Class[] EXCEPTION_TYPES = { DIdentifyMethod.noSuchMethodExceptionClass == null ? (DIdentifyMethod.noSuchMethodExceptionClass = classForName("java.lang.NoSuchMethodException")) : DIdentifyMethod.noSuchMethodExceptionClass,
													DIdentifyMethod.securityExceptionClass == null ? (DIdentifyMethod.securityExceptionClass = classForName("java.lang.SecurityException")) : DIdentifyMethod.securityExceptionClass, 
													DIdentifyMethod.illegalAccessExceptionClass == null ? (DIdentifyMethod.illegalAccessExceptionClass = classForName("java.lang.IllegalAccessException")) : DIdentifyMethod.illegalAccessExceptionClass, 
													DIdentifyMethod.illegalArgumentExceptionClass == null ? (DIdentifyMethod.illegalArgumentExceptionClass = classForName("java.lang.IllegalArgumentException")) : DIdentifyMethod.illegalArgumentExceptionClass, 
													DIdentifyMethod.invocationTargetExceptionClass == null ? (DIdentifyMethod.invocationTargetExceptionClass = classForName("java.lang.reflect.InvocationTargetException")) : DIdentifyMethod.invocationTargetExceptionClass,
													DIdentifyMethod.dAntExceptionClass == null ? (DIdentifyMethod.dAntExceptionClass = classForName("dino.ant.DAntException")) : DIdentifyMethod.dAntExceptionClass };
    public static final String[] EXCEPTION_DESCRIPTIONS = { "if a matching method is not found",
														"if access to the information is denied",
														"if the underlying method is inaccessible",
														"if the number of actual and formal parameters differ, or if an unwrapping conversion fails",
														"if the underlying method throws an exception",
														"if identification could not be performed, (wrong username or password)"};

    /**
     * Left without an initializer so the classes cached while EXCEPTION_TYPES was built stay set.
     */
    static Class noSuchMethodExceptionClass;
    static Class securityExceptionClass;
    static Class illegalAccessExceptionClass;
    static Class illegalArgumentExceptionClass;
    static Class invocationTargetExceptionClass;
    static Class dAntExceptionClass;
    static Class stringClass;

    public DIdentifyMethod(Class antClass) {
		// Array elements are evaluated left to right: the first looks up String and caches it, and
		// the second reuses the cached class.
		super(METHOD_NAME, new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass }, void.class, antClass);
    }	   

    public String getDescription() {
	    return "identifies the user with the given name and password";
    }

    public String[] getParameterDescriptions() {
        // Order follows the parameter types: name first, then password.
        return new String[] { "String name - the username for identification", "String passwd - the password" };  
    }

    public Object doInvoke(Object receiver, Object[] actualParameters) throws Exception {
	    Class c = receiver.getClass();
	    // Throws NoSuchMethodException when the receiver's class has no public method with this
	    // name taking two Strings. A null receiver fails on the line above with
	    // NullPointerException.
	    Method method = c.getMethod(getName(), getParamTypes());
	    // For a void target Method.invoke returns null. A wrong argument count or a non-String
	    // argument gives IllegalArgumentException.
	    return method.invoke(receiver,actualParameters);
    }

    public Class[] getExceptionTypes() {
	    return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
	    return EXCEPTION_DESCRIPTIONS;
    }

    /**
     * Wraps ClassNotFoundException as NoClassDefFoundError, because static initializers and
     * constructor arguments cannot handle the checked exception.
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
