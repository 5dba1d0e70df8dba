/*
 * Exposes freeVersion of a DHWTPAntPersistence, which takes a version out of version control, as a
 * one-argument DAntMethod returning DAnt. doInvoke casts the target, passes args[0] as the version
 * string and returns the persistence's result unchanged. Exceptions from freeVersion propagate.
 */
package dino.mount.hwtp.method;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWFreeVersionMethod extends DAntMethod implements Serializable {
    public static final String METHOD_NAME = "Free Version";

    public static final Class[] EXCEPTION_TYPES = {DAntException.class};
    public static final String[] EXCEPTION_DESCRIPTIONS = {"if the underlying method throws an exception"};
    public static final String DESCRIPTION = "take a version out of version control";
    public static String description_ = DProperties.getString("HWFreeVersionMethod.Description",DESCRIPTION);

    public DHWFreeVersionMethod (Class owner) {

	super(METHOD_NAME, new Class[]{ String.class }, DAnt.class, owner);
    }

    public String getDescription () {
        return description_;
    }

    public String[] getParameterDescriptions () {
        return new String[]{"String version - the version number (eg '1.0') to free"};
    }

    public Object doInvoke(Object object, Object[] args) throws Exception {
        DHWTPAntPersistence persistence_ = (DHWTPAntPersistence) object;
	// A null version passes the cast unchanged, so freeVersion decides how it is handled.
	return persistence_.freeVersion( (String) args[0]);
    }

    public Class[] getExceptionTypes () {
	return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions () {
	return EXCEPTION_DESCRIPTIONS;
    }
}
