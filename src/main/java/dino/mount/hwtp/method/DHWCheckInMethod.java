package dino.mount.hwtp.method;

import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

/**
 * Exposes DHWTPAntPersistence.checkIn as a DAntMethod. Arguments are the version (null raises
 * each document's own version), the level, the comment, the mode bits, the maximum progress and
 * a callback, which may be null.
 */
public class DHWCheckInMethod extends DAntMethod implements Serializable {
    public static final String METHOD_NAME = "CheckIn";
    public static final Class[] EXCEPTION_TYPES = {DAntException.class};
    public static final String[] EXCEPTION_DESCRIPTIONS = {"if the underlying method throws an exception"};
    public static final String DESCRIPTION = "checkin the currently selected Document, or all children in case of a Collection";
    public static String description_ = DProperties.getString("HWCheckInMethod.Description",DESCRIPTION);

    /**
     * Values for the Integer level argument.
     */
    public static final int MINOR = 0;
    public static final int MAJOR = 1;

    /**
     * Bits of the Integer mode argument, as the server takes them.
     */
    public static final int FORCE_VERSION_CONTROL = 0x2;
    public static final int REVERT_IF_NOT_CHANGED = 0x4;
    public static final int NO_AUTO_COMMIT = 0x10;

    public DHWCheckInMethod (Class owner) {
	super(METHOD_NAME, new Class[]{ String.class, Integer.class, String.class, Integer.class, Integer.class, DAntCallback.class }, DAnt.class, owner);
    }

    public String getDescription() {
        return description_;
    }

    public String[] getParameterDescriptions() {
        return new String[]{"String version - the new version, or null to raise each document's version\nInteger level - MINOR or MAJOR\nString comment - the check-in comment\nInteger mode - the mode bits\nInteger max_progress - the max entire progress\nDAntCallback the callback used for user interaction, may be null"};
    }

    public Object doInvoke(Object object, Object[] args) throws Exception {
        DHWTPAntPersistence persistence_ = (DHWTPAntPersistence) object;
	return persistence_.checkIn( (String) args[0], ((Integer) args[1]).intValue(), (String) args[2],
				     ((Integer) args[3]).intValue(), ((Integer) args[4]).intValue(), (DAntCallback) args[5]);
    }

    public Class[] getExceptionTypes() {
	return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
	return EXCEPTION_DESCRIPTIONS;
    }
}
