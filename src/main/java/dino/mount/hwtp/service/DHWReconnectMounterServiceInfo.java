/*
 * Exposes a reconnect action as a service whose only component type is Object. Asking for that
 * component runs the object's reconnect method and refreshes the object on success; getComponent
 * returns null in every case, so the call is made only for its effect.
 */
package dino.mount.hwtp.service;

import com.lormenix.util.HWErrorDialog;

import dino.ant.DAnt;
import dino.ant.DAntMethod;
import dino.ant.DAntServiceInfo;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.Component;

public class DHWReconnectMounterServiceInfo extends DAntServiceInfo {
    protected final static String SERVICE_NAME= DProperties.getLangString("HWReconnectMounterName");
    protected final static String SERVICE_DESCR = DProperties.getLangString("HWReconnectMounterDescription");
    
    /**
     * A single entry, so callers see Object as the one component type.
     */
    protected final static Class[] COMPONENT_TYPES = new Class[]{DHWReconnectMounterServiceInfo.objectClass != null ? DHWReconnectMounterServiceInfo.objectClass :
                                                               (DHWReconnectMounterServiceInfo.objectClass = loadClass("java.lang.Object"))};
    private HWTPMounter mounter_;
        
    public DHWReconnectMounterServiceInfo(HWTPMounter mounter,DAnt ant) {
        super(SERVICE_NAME, SERVICE_DESCR, ant);
        mounter_ = mounter;
    }
    
    /**
     * Returns the supported component types.
     * @return The supported component types.
     */
    public Class[] getPossibleComponentTypes() {
        return COMPONENT_TYPES;
    }
    
    public Component getComponent(Class componentClass) {
        if(componentClass == (objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object")))) {        
        	try {
		        DAntMethod m = ant_.getMethod("Try to reconnect to a HWIS", new Class[0]);
		        // A missing method does nothing and a false result skips the refresh; a null or
		        // non-Boolean result throws and so reaches the error dialog.
		        if(m!=null && ((Boolean)ant_.syncInvoke(m, new Object[0])).booleanValue() ) {
		        	ant_.refresh(1);
		        }
		    }
	        catch (Exception e) {
	        	try {
	        		// The dialog names the object by its content.title; if reading that fails, the
	        		// error is dropped silently.
	        		String titel=(String)(ant_.getProperty("content.title")).toString();
	            	HWErrorDialog.showError(e, null, DProperties.getLangString("excMount",titel));
	            }
	            catch(Exception e2) {}
	        } 
        } 
        return null;
    }


    public boolean supportsComponent(Class componentClass) {
        // Identity check: only java.lang.Object itself is supported, matching COMPONENT_TYPES.
        return componentClass == (objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object")));             
    }

  
    // Loads a class and wraps ClassNotFoundExceptions to NoClassDefFoundError.
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }  

    static Class objectClass;
}
