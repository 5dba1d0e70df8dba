/*
 * Exposes removeVersion of a DHWTPAntPersistence as a DAntMethod that takes a version string such
 * as "1.0" and an Integer mode, and returns the DAnt the persistence hands back. doInvoke reads
 * args in the order declared to super and does no validation of its own, leaving any check of the
 * version or mode to removeVersion.
 */
package dino.mount.hwtp.method;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWDeleteVersionMethod extends DAntMethod implements Serializable {
    public static final String METHOD_NAME = "Delete Version";
    public static final Class[] EXCEPTION_TYPES = {DAntException.class};
    public static final String[] EXCEPTION_DESCRIPTIONS = {"if the underlying method throws an exception"};
    public static final String DESCRIPTION = "delete a version";
    public static String description_ = DProperties.getString("HWDeleteVersionMethod.Description",DESCRIPTION);

    public DHWDeleteVersionMethod (Class owner) {
	super(METHOD_NAME, new Class[]{ String.class, Integer.class }, DAnt.class, owner);
    }

    public String getDescription () {
        return description_;
    }

    public String[] getParameterDescriptions() {
        return new String[]{"String version - the version number (eg '1.0') to delete\nInteger mode - the mode, XXXX"};
    }

    public Object doInvoke(Object object, Object[] args) throws Exception {
        DHWTPAntPersistence persistence_ = (DHWTPAntPersistence) object;
	// A null in either slot passes its cast, so removeVersion receives the null unchanged. Any
	// non-null mode must be a boxed Integer.
	return persistence_.removeVersion( (String) args[0], (Integer) args[1]);
    }

    public Class[] getExceptionTypes() {
	return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
	return EXCEPTION_DESCRIPTIONS;
    }
}
