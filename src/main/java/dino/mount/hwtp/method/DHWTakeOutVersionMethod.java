/*
 * A DAntMethod named "Take Out Version" that takes one version string, calls freeVersion on the
 * persistence object and returns a DAnt.
 */
package dino.mount.hwtp.method;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public
class DHWTakeOutVersionMethod extends DAntMethod implements Serializable {
	public static final String METHOD_NAME = "Take Out Version";
	public static final Class[] EXCEPTION_TYPES = new Class[] { DAntException.class };
	public static final String[] EXCEPTION_DESCRIPTIONS = new String[] { "if the underlying method throws an exception" };
	public static final String DESCRIPTION = "take a version out of version control";
	/**
	 * Read once when the class loads, from the DProperties key, with DESCRIPTION passed as the
	 * default.
	 */
	public static String description_ = DProperties.getString("HWTakeOutVersionMethod.Description", DESCRIPTION);

	public DHWTakeOutVersionMethod(Class methClass) {
		super(METHOD_NAME,
			new Class[] { String.class }, 
			DAnt.class,
			methClass);
	}


	public String getDescription() {
		return description_;
	}

	public String[] getParameterDescriptions() {
		return new String[]{ "String version - the version number (eg '1.0') to take out" };
	}
	/**
	 * args[0] is the String declared in the constructor. Exceptions from freeVersion propagate to
	 * the caller.
	 */
	public Object doInvoke(Object invokeOn, Object[] args) throws Exception {
		return ((DHWTPAntPersistence)invokeOn).freeVersion((String)args[0]);
	}

	public Class[] getExceptionTypes() {
		return EXCEPTION_TYPES;
	}
	public String[] getExceptionDescriptions() {
		return EXCEPTION_DESCRIPTIONS;
	}


}
