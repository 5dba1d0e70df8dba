/*
 * Forwards a call described by an HWDCAPIMethod to DHWTPAntPersistence.callDCMethod, together with
 * a String and a Boolean argument, and returns the DAnt that the persistence produces. The type
 * array passed to super fixes the argument order that doInvoke relies on when it casts args[0] to
 * args[2].
 */
package dino.mount.hwtp.method;

import com.lormenix.hwdcapi.HWDCAPIMethod;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWDCCallMethod extends DAntMethod implements Serializable {
    public static final String METHOD_NAME = "Call a DC Method";

    public static final Class[] EXCEPTION_TYPES = {DAntException.class};
    public static final String[] EXCEPTION_DESCRIPTIONS = {"if the underlying method throws an exception"};
    public static final String DESCRIPTION = "Call a DC Method";
    public static String description_ = DProperties.getString("HWDCCallMethod.Description",DESCRIPTION);

    public DHWDCCallMethod (Class owner) {

	super(METHOD_NAME,
	    new Class[]{
		HWDCAPIMethod.class,
		String.class,
		Boolean.class
	    },
	    DAnt.class, owner);
    }

    public String getDescription () {
        return description_;
    }

    public String[] getParameterDescriptions () {
        return new String[]{"No parameters"};
    }

    public Object doInvoke(Object object, Object[] args) throws Exception {
        DHWTPAntPersistence persistence_ = (DHWTPAntPersistence) object;
	// A target that is not a persistence, or args out of this order, ends in ClassCastException.
	// An args array shorter than three throws ArrayIndexOutOfBoundsException before the call.
	return persistence_.callDCMethod( (HWDCAPIMethod) args[0], (String) args[1], (Boolean) args[2] );
    }

    public Class[] getExceptionTypes () {
	return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions () {
	return EXCEPTION_DESCRIPTIONS;
    }
}
