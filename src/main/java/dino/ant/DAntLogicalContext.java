/*
 * Contract for the logical side of a structure object: each method takes the DAntStructureObject
 * it acts for, so one implementation can serve several objects, and it supplies that object's
 * services, methods and wrapper.
 */
package dino.ant;

public interface DAntLogicalContext {
    public void notifyLogicalContextSet(DAntStructureObject structure_object);
    public void received(DAntStructureObject structure_object, Object obj);
    public void postObject(DAntStructureObject structure_object, Object obj);
    /**
     * invoke returns a result and may throw any Exception, while postMethod takes the same
     * arguments but returns nothing.
     */
    public Object invoke(DAntStructureObject structure_object, DAntMethod method, Object[] params) throws Exception;
    public void postMethod(DAntStructureObject structure_object, DAntMethod method, Object[] params);
    public DAntLogicalContextWrapper getLogicalContextWrapper(DAntStructureObject structure_object);
    public DAntServiceInfo getService(DAntStructureObject structure_object, String name);
    public DAntServiceInfo[] getServices(DAntStructureObject structure_object);
    public DAntMethod getMethod(DAntStructureObject structure_object, String name, Class[] param_types);
    public DAntMethod[] getMethods(DAntStructureObject structure_object);
}
