/*
 * Exposes getAllUsers of a DHWTPAntPersistence as a parameterless DAntMethod whose declared result
 * type is DAnt. doInvoke never reads args, so any array, including an empty one, is accepted. Only
 * the target object must be a DHWTPAntPersistence.
 */
package dino.mount.hwtp.method;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.io.Serializable;

public class DHWGetAllUsersMethod extends DAntMethod implements Serializable {

    public static final String METHOD_NAME = "Get all user names";

    public static final Class[] EXCEPTION_TYPES = {DAntException.class};
    public static final String[] EXCEPTION_DESCRIPTIONS = {"if the underlying method throws an exception"};
    public static final String DESCRIPTION = "get all user names";
    /**
     * Looked up in DProperties under HWGetAllUsersMethod.Description when the class loads, with
     * DESCRIPTION as the default value.
     */
    public static String description_ = DProperties.getString("HWGetAllUsersMethod.Description",DESCRIPTION);

    public DHWGetAllUsersMethod (Class owner) {

	super(METHOD_NAME, new Class[]{}, DAnt.class, owner);
    }

    public String getDescription () {
        return description_;
    }

    public String[] getParameterDescriptions () {
        return new String[]{"No parameters"};
    }

    public Object doInvoke(Object object, Object[] args) throws Exception {
        DHWTPAntPersistence persistence_ = (DHWTPAntPersistence) object;
	return persistence_.getAllUsers();
    }

    public Class[] getExceptionTypes () {
	return EXCEPTION_TYPES;
    }

    public String[] getExceptionDescriptions () {
	return EXCEPTION_DESCRIPTIONS;
    }

}
