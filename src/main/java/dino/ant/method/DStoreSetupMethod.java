/*
 * Describes a setupStore operation with no parameters and no result, and carries it out on a
 * receiver through reflection. The constructor passes the name, an empty parameter-type array,
 * void.class and the ant class up to DAntMethod. doInvoke looks up the public method given by
 * getName and getParamTypes on the receiver's runtime class and invokes it. Exception types and
 * descriptions live in two arrays aligned by index, and resolved classes are cached in static
 * fields.
 */
package dino.ant.method;

import dino.ant.DAntMethod;

import java.io.Serializable;
import java.lang.reflect.Method;

public class DStoreSetupMethod extends DAntMethod implements Serializable {

	public static final String METHOD_NAME = "setupStore";
    
    /**
     * Each type pairs with the description at the same index; the last, DAntException, covers a
     * forbidden store.
     */
    public static final Class[] EXCEPTION_TYPES = { DStoreSetupMethod.noSuchMethodExceptionClass == null ? (DStoreSetupMethod.noSuchMethodExceptionClass = classForName("java.lang.NoSuchMethodException")) : DStoreSetupMethod.noSuchMethodExceptionClass,
													DStoreSetupMethod.securityExceptionClass == null ? (DStoreSetupMethod.securityExceptionClass = classForName("java.lang.SecurityException")) : DStoreSetupMethod.securityExceptionClass, 
													DStoreSetupMethod.illegalAccessExceptionClass == null ? (DStoreSetupMethod.illegalAccessExceptionClass = classForName("java.lang.IllegalAccessException")) : DStoreSetupMethod.illegalAccessExceptionClass, 
													DStoreSetupMethod.illegalArgumentExceptionClass == null ? (DStoreSetupMethod.illegalArgumentExceptionClass = classForName("java.lang.IllegalArgumentException")) : DStoreSetupMethod.illegalArgumentExceptionClass, 
													DStoreSetupMethod.invocationTargetExceptionClass == null ? (DStoreSetupMethod.invocationTargetExceptionClass = classForName("java.lang.reflect.InvocationTargetException")) : DStoreSetupMethod.invocationTargetExceptionClass, 
													DStoreSetupMethod.dAntExceptionClass == null ? (DStoreSetupMethod.dAntExceptionClass = classForName("dino.ant.DAntException")) : DStoreSetupMethod.dAntExceptionClass };
    public static final String[] EXCEPTION_DESCRIPTIONS = { "if a matching method is not found",
														"if access to the information is denied",
														"if the underlying method is inaccessible",
														"if the number of actual and formal parameters differ, or if an unwrapping conversion fails",
														"if the underlying method throws an exception",
														"if store was forbidden" };
		
    /**
     * Declared without an initializer, so the classes set while EXCEPTION_TYPES was built are not
     * cleared.
     */
    static Class noSuchMethodExceptionClass;
    static Class securityExceptionClass;
    static Class illegalAccessExceptionClass;
    static Class illegalArgumentExceptionClass;
    static Class invocationTargetExceptionClass;
    static Class dAntExceptionClass;

    public DStoreSetupMethod(Class antClass) {
		super(METHOD_NAME, new Class[] { }, void.class, antClass);
    }	   

    public String getDescription() {
	    return "stores the given tree to a file" 
		   + "so that it can be restored with the restore method";
    }

    public String[] getParameterDescriptions() {
        // Empty because the operation takes no parameters.
        return new String[] { };
    }

    public Object doInvoke(Object receiver, Object[] actualParameters) throws Exception {
	    // NullPointerException here if the receiver is null.
	    Class c = receiver.getClass();
	    Method method = c.getMethod(getName(), getParamTypes());
	    // Returns null for the void target. A non-empty actualParameters array gives
	    // IllegalArgumentException.
	    return method.invoke(receiver,actualParameters);
    }

    public Class[] getExceptionTypes() {
	    return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
	    return EXCEPTION_DESCRIPTIONS;
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError so static initializers need not handle the
     * checked exception.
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
