/*
 * Exposes the check-out operation of a DHWTPAntPersistence as an invokable DAntMethod. The
 * constructor hands super the name, the four argument types and the DAnt result type, and doInvoke
 * unpacks args in that same order and forwards them to checkOut, returning whatever it yields. The
 * description is read from DProperties, with DESCRIPTION as the fallback.
 */
package dino.mount.hwtp.method;

import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWCheckOutMethod extends DAntMethod implements Serializable {
    public static final String METHOD_NAME = "CheckOut";
    public static final Class[] EXCEPTION_TYPES = {DAntException.class};
    public static final String[] EXCEPTION_DESCRIPTIONS = {"if the underlying method throws an exception"};
    public static final String DESCRIPTION = "checkout the currently selected Document, or all children in case of a Collection";
    public static String description_ = DProperties.getString("HWCheckOutMethod.Description",DESCRIPTION);

    /**
     * Values meant for the Integer mode argument, which is the second element of args.
     */
    public static final int NORMAL = 0;
    public static final int RECURSIVE = 1;

    public DHWCheckOutMethod (Class owner) {
	super(METHOD_NAME, new Class[]{ String.class, Integer.class, Integer.class, DAntCallback.class }, DAnt.class, owner);
    }

    public String getDescription() {
        return description_;
    }

    public String[] getParameterDescriptions() {
        return new String[]{"String version - the version to check out\nInteger mode - the mode, NORMAL or RECURSIVE\nInteger max_progress - the max entire progress\nDAntCallback the callback used for user interaction, may be null"};
    }

    public Object doInvoke(Object object, Object[] args) throws Exception {
        DHWTPAntPersistence persistence_ = (DHWTPAntPersistence) object;
	// The casts must line up with the type array given to super: a target that is not a
	// DHWTPAntPersistence, or args in another order, fails here with ClassCastException.
	return persistence_.checkOut( (String) args[0], (Integer) args[1], (Integer) args[2], (DAntCallback) args[3]);
    }

    public Class[] getExceptionTypes() {
	return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
	return EXCEPTION_DESCRIPTIONS;
    }
}
