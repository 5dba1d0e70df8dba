/*
 * Wraps HWTPMounter.firstConnect as a parameterless DAntMethod so it can be invoked generically.
 * doInvoke casts the target to HWTPMounter, makes the call and yields null, so callers learn of a
 * failure only from a thrown exception.
 */
package dino.mount.hwtp.method;

import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.io.Serializable;

public class DHWConnectMounterMethod extends DAntMethod implements Serializable{

    public static final String METHOD_NAME = "Try to connect to a HWIS";
    public static final Class[] EXCEPTION_TYPES = {DAntException.class};
    public static final String[] EXCEPTION_DESCRIPTIONS = {"if the underlying method throws an exception"};
    public static final String DESCRIPTION = "Try to connect to a HIS";
    /**
     * Static and non-final, read once at class load from DProperties with DESCRIPTION as the
     * default. getDescription returns it.
     */
    public static String description_ = DProperties.getString("DHWConnectMounterMethod.Description",DESCRIPTION);

    public DHWConnectMounterMethod(Class owner) {
	super(METHOD_NAME, new Class[]{}, Boolean.class, owner);
    }

    public String getDescription() {
	return description_;
    }

    public String[] getParameterDescriptions() {
	return new String[]{"No parameters"};
    }

    public Object doInvoke(Object o, Object[] args) throws Exception {
	((HWTPMounter) o).firstConnect();
	return null;
    }

    public Class[] getExceptionTypes() {
	return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions() {
	return EXCEPTION_DESCRIPTIONS;
    }
}
