/*
 * Logical context for a mount node, built like the file-node context. The difference is its
 * services: property show and mount. removeMountServices drops the mount entry by id. The tables
 * exist only after notifyLogicalContextSet, and methods run on this object or on the persistence
 * context depending on their declared class.
 */
package dino.mount.file;

import dino.ant.DAnt;
import dino.ant.DAntLogicalContext;
import dino.ant.DAntLogicalContextWrapper;
import dino.ant.DAntMethod;
import dino.ant.DAntMethodTable;
import dino.ant.DAntServiceInfo;
import dino.ant.DAntServiceTable;
import dino.ant.DAntStructureObject;
import dino.ant.method.DGetURLMethod;
import dino.mount.file.method.DFileGetTreeIconMethod;
import dino.mount.file.service.DFileMountServiceInfo;
import dino.mount.file.service.DFilePropertyShowServiceInfo;

import java.net.MalformedURLException;
import java.net.URL;

public class DFileAntMounterLogical implements DAntLogicalContext {
   private DAntServiceTable services_;
    private DAntMethodTable methods_;
	
    private final static DAntMethod[] PROVIDED_METHODS = 
    {
		new  DGetURLMethod(DFileAntMounterLogical.class),
        new DFileGetTreeIconMethod(DFileAntPersistence.class),

    };
    
    private DAntStructureObject structure_object_;
    
    /**
     * Must run before any service or method lookup, since both tables are created here.
     */
    public void notifyLogicalContextSet(DAntStructureObject structure_object) {
		structure_object_ = structure_object;
		services_ = new DAntServiceTable(getDefaultServices(structure_object));
		methods_ = new DAntMethodTable(getDefaultMethods());
    }
    
    /**
     * Each service receives its own DAnt built from the same structure object.
     */
    private static final DAntServiceInfo[] getDefaultServices(DAntStructureObject structure_object) {
        DAntServiceInfo services[] = {
			 new DFilePropertyShowServiceInfo(new DAnt(structure_object)),
			 new DFileMountServiceInfo(new DAnt(structure_object))

        };
        return services;
    }
    
    private static final DAntMethod[] getDefaultMethods() {
		return PROVIDED_METHODS;
    }
    
  //
    // Methods, actions, etc.
    //
    public void received(DAntStructureObject structure, Object obj) {
    }
    
    public void postObject(DAntStructureObject structure, Object obj) {
    }
    
    /**
     * The method's declared class decides whether it runs here or on the persistence context.
     */
    public Object invoke(DAntStructureObject context, DAntMethod method, Object[] params) throws Exception {
        if (method.getInvokableClass() == this.getClass()) {
            return method.invoke(this, params);
        } else {
            return method.invoke(context.getPersistenceContext(), params);
        }
    }
    
    /**
     * Both the result and any exception are discarded.
     */
    public void postMethod(DAntStructureObject context, DAntMethod method, Object[] params) {
        try {
            invoke(context, method, params);
        } catch (Exception ex) {
        }
    }

 /**
	 * DAntMethod getURL()
	 * returns an URL for the borneTo file...sort of
	 * @return java.net.URL
	 */
	public URL getURL() throws MalformedURLException{
		// Prefixes the node's path with "file:"; it needs structure_object_ set by
		// notifyLogicalContextSet.
		return new URL("file:" +DFileAntPersistence.getFileForAntContext(structure_object_).getPath());
	}
	

    
    public DAntLogicalContextWrapper getLogicalContextWrapper(DAntStructureObject structure_object) {
		return new DFileAntLogicalContextWrapper(structure_object);
    }

    public DAntServiceInfo getService(DAntStructureObject context, String id) {
		return services_.getService(id);
    }
    /**
     * Removes the entry whose id is "Mount.Service" from this node's table only.
     */
    void removeMountServices() {
		services_.removeService("Mount.Service");
    }
    public DAntServiceInfo[] getServices(DAntStructureObject context) {
		return services_.getServices();
    }

    public DAntMethod getMethod(DAntStructureObject context, String name, Class[] params) {
		return methods_.getMethod(name, params);
    }

    public DAntMethod[] getMethods(DAntStructureObject context) {
		return methods_.getMethods();
    }
    
}
