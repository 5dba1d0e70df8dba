/*
 * Exposes createNewConfiguration of a DHWTPAntPersistence as a DAntMethod that takes a version
 * string, a comment and a DAntCallback, with Void.TYPE as the declared result. doInvoke casts the
 * target and the three args in the order given to super and returns null once the call completes.
 * Any exception from the persistence propagates to the caller.
 */
package dino.mount.hwtp.method;

import dino.ant.DAntCallback;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWCreateNewConfigurationMethod extends DAntMethod implements Serializable {
    public static final String METHOD_NAME = "Create new configuration";
    public static final Class[] EXCEPTION_TYPES = {DAntException.class};
    public static final String[] EXCEPTION_DESCRIPTIONS = {"if the underlying method throws an exception"};
    public static final String DESCRIPTION = "Creates a new configuration of the currently selected Collection";
    public static String description_ = DProperties.getString("HWCreateNewConfigurationMethod.Description",DESCRIPTION);

    public DHWCreateNewConfigurationMethod (Class owner) {
	super(METHOD_NAME, new Class[]{ String.class, String.class, DAntCallback.class }, Void.TYPE, owner);
    }

    public String getDescription() {
        return description_;
    }

    public String[] getParameterDescriptions() {
        // A single array element carries all three parameter descriptions, separated by newlines.
        return new String[]{"String version - the version number, represented as string\nString comment - the specified comment\nDAntCallback - the callback dialog\n"};
    }

    public Object doInvoke(Object object, Object[] args) throws Exception {
        DHWTPAntPersistence persistence_ = (DHWTPAntPersistence) object;
	// args must hold at least three elements in this order, or the index or the cast fails before
	// the persistence is reached.
	persistence_.createNewConfiguration( (String) args[0], (String) args[1], (DAntCallback) args[2]);
	return null;
    }

    public Class[] getExceptionTypes() {
	return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
	return EXCEPTION_DESCRIPTIONS;
    }
}
