/*
 * Describes a setupRestore operation with no parameters and no result, and performs it on a
 * receiver by reflection. The constructor gives DAntMethod the name, an empty parameter-type
 * array, void.class and the ant class. doInvoke finds the public method named by getName with the
 * types from getParamTypes on the receiver's runtime class and invokes it. Exception types and
 * descriptions form two arrays aligned by index, and class lookups are cached in static fields.
 */
package dino.ant.method;

import dino.ant.DAntMethod;

import java.io.Serializable;
import java.lang.reflect.Method;

public class DRestoreSetupMethod extends DAntMethod implements Serializable {

	public static final String METHOD_NAME = "setupRestore";
    
    /**
     * Index i here matches index i in EXCEPTION_DESCRIPTIONS; the final DAntException entry stands
     * for a forbidden restore.
     */
    public static final Class[] EXCEPTION_TYPES = { DRestoreSetupMethod.noSuchMethodExceptionClass == null ? (DRestoreSetupMethod.noSuchMethodExceptionClass = classForName("java.lang.NoSuchMethodException")) : DRestoreSetupMethod.noSuchMethodExceptionClass,
													DRestoreSetupMethod.securityExceptionClass == null ? (DRestoreSetupMethod.securityExceptionClass = classForName("java.lang.SecurityException")) : DRestoreSetupMethod.securityExceptionClass, 
													DRestoreSetupMethod.illegalAccessExceptionClass == null ? (DRestoreSetupMethod.illegalAccessExceptionClass = classForName("java.lang.IllegalAccessException")) : DRestoreSetupMethod.illegalAccessExceptionClass, 
													DRestoreSetupMethod.illegalArgumentExceptionClass == null ? (DRestoreSetupMethod.illegalArgumentExceptionClass = classForName("java.lang.IllegalArgumentException")) : DRestoreSetupMethod.illegalArgumentExceptionClass, 
													DRestoreSetupMethod.invocationTargetExceptionClass == null ? (DRestoreSetupMethod.invocationTargetExceptionClass = classForName("java.lang.reflect.InvocationTargetException")) : DRestoreSetupMethod.invocationTargetExceptionClass, 
													DRestoreSetupMethod.dAntExceptionClass == null ? (DRestoreSetupMethod.dAntExceptionClass = classForName("dino.ant.DAntException")) : DRestoreSetupMethod.dAntExceptionClass };
    public static final String[] EXCEPTION_DESCRIPTIONS = { "if a matching method is not found",
														"if access to the information is denied",
														"if the underlying method is inaccessible",
														"if the number of actual and formal parameters differ, or if an unwrapping conversion fails",
														"if the underlying method throws an exception",
														"if restore was forbidden" };
		
    /**
     * No initializer, so the classes assigned while EXCEPTION_TYPES was built are kept.
     */
    static Class noSuchMethodExceptionClass;
    static Class securityExceptionClass;
    static Class illegalAccessExceptionClass;
    static Class illegalArgumentExceptionClass;
    static Class invocationTargetExceptionClass;
    static Class dAntExceptionClass;

    public DRestoreSetupMethod(Class antClass) {
		super(METHOD_NAME, new Class[] { }, void.class, antClass);
    }	   

    public String getDescription() {
	    return "restores the given tree to a file" 
		   + "so that has been stored with the store method";
    }

    public String[] getParameterDescriptions() {
        // Empty, matching the empty parameter-type array passed to the superclass.
        return new String[] { };
    }

    public Object doInvoke(Object receiver, Object[] actualParameters) throws Exception {
	    // A null receiver throws NullPointerException here.
	    Class c = receiver.getClass();
	    Method method = c.getMethod(getName(), getParamTypes());
	    // Returns null because the target is void. Exceptions from the target arrive wrapped in
	    // InvocationTargetException.
	    return method.invoke(receiver,actualParameters);
    }

    public Class[] getExceptionTypes() {
	    return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
	    return EXCEPTION_DESCRIPTIONS;
    }

    /**
     * Converts the checked ClassNotFoundException to NoClassDefFoundError so it can be called from
     * field initializers.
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
