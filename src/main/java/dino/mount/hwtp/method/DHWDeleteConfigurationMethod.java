/*
 * Wraps deleteConfiguration of a DHWTPAntPersistence as a single-argument DAntMethod. The version
 * string is the only parameter and the result type is Void.TYPE, so doInvoke returns null after
 * the call. Errors from the persistence are not caught and reach the caller, in line with the
 * single DAntException listed in EXCEPTION_TYPES.
 */
package dino.mount.hwtp.method;

import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWDeleteConfigurationMethod extends DAntMethod implements Serializable {
    public static final String METHOD_NAME = "Delete configuration";
    public static final Class[] EXCEPTION_TYPES = {DAntException.class};
    public static final String[] EXCEPTION_DESCRIPTIONS = {"if the underlying method throws an exception"};
    public static final String DESCRIPTION = "Deletes a new configuration of the currently selected Collection";
    public static String description_ = DProperties.getString("HWDeleteConfigurationMethod.Description",DESCRIPTION);

    public DHWDeleteConfigurationMethod (Class owner) {
	super(METHOD_NAME, new Class[]{ String.class }, Void.TYPE, owner);
    }

    public String getDescription() {
        return description_;
    }

    public String[] getParameterDescriptions() {
        return new String[]{"String version - the version number, represented as string"};
    }

    public Object doInvoke(Object object, Object[] args) throws Exception {
        DHWTPAntPersistence persistence_ = (DHWTPAntPersistence) object;
	// Only args[0] is read and any extra elements are ignored. A version that is not a String
	// fails the cast.
	persistence_.deleteConfiguration( (String) args[0] );
	return null;
    }

    public Class[] getExceptionTypes() {
	return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
	return EXCEPTION_DESCRIPTIONS;
    }
}
