/*
 * Logical context of a file node in the ant framework. notifyLogicalContextSet stores the
 * structure object and builds the service and method tables, which must happen before any
 * getService, getMethod or getURL call. Methods whose declared class is this class run on this
 * object, and all others run on the node's persistence context. postMethod is the fire-and-forget
 * form of invoke.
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
import dino.mount.file.service.DFilePropertyEditServiceInfo;
import dino.mount.file.service.DFileReconnectMounterServiceInfo;

import java.net.MalformedURLException;
import java.net.URL;

public class DFileAntLogical implements DAntLogicalContext {
    private DAntServiceTable services_;
    private DAntMethodTable methods_;

    /**
     * Shared by all instances: getURL is dispatched to this class, and the tree-icon method to the
     * persistence context.
     */
    private final static DAntMethod[] PROVIDED_METHODS = 
    {
		new  DGetURLMethod(DFileAntLogical.class),
		new DFileGetTreeIconMethod(DFileAntPersistence.class)
    };
    
    private DAntStructureObject structure_object_;
    
    public void notifyLogicalContextSet(DAntStructureObject structure_object) {
		structure_object_ = structure_object;
		DAntServiceInfo services[] = getDefaultServices(structure_object_);
		services_ = new DAntServiceTable(services);
		methods_ = new DAntMethodTable(getDefaultMethods());
    }
    
    /**
     * A FILEMounter that is not connected offers only the reconnect service; every other
     * persistence context, including null, gets the property-edit service.
     */
    private static final DAntServiceInfo[] getDefaultServices(DAntStructureObject structure_object) {		
		DAntServiceInfo[] services;
		
		DAnt ant = new DAnt(structure_object);
		DFileAntPersistence fap = (DFileAntPersistence)structure_object.getPersistenceContext();
		if (fap instanceof dino.mount.file.FILEMounter // make sure it is a FILEMounter...
			&& !((dino.mount.file.FILEMounter)fap).isConnected()) {// and not connected.
			//...then we need to only support reconnecting the mount
			services = new DAntServiceInfo[] { new DFileReconnectMounterServiceInfo((dino.mount.file.FILEMounter)fap, ant) };
		}
		else {
			services = new DAntServiceInfo[] {
				 new DFilePropertyEditServiceInfo(ant)
			};
    	}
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
     * Dispatch rule: the method's declared class decides whether it runs on this logical context
     * or on the persistence context.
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
		// Prefixes the node's file path with "file:", so /tmp/a gives file:/tmp/a; a relative path
		// stays relative.
		return new URL("file:" +DFileAntPersistence.getFileForAntContext(structure_object_).getPath());
	}
	
    /**
     * A new wrapper is created on each call.
     */
    public DAntLogicalContextWrapper getLogicalContextWrapper(DAntStructureObject structure_object) {
		return new DFileAntLogicalContextWrapper(structure_object);
    }

    public DAntServiceInfo getService(DAntStructureObject context, String id) {
		return services_.getService(id);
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
