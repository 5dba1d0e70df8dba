package dino.mount.hwtp.service;

import com.lormenix.hwdcapi.HWDCAPI;

import dino.ant.DAnt;
import dino.ant.DAntMethod;
import dino.ant.DAntServiceInfo;
import dino.louse.DProperties;

import java.awt.Component;

/**
 * This is a special service that is invoked in order to
 * clear the DCApi class cache.
 */
public class DHWClearDCCacheServiceInfo
    extends DAntServiceInfo
{
    /**
     * The name of the service.
     */
    protected final static String SERVICE_NAME = DProperties.getLangString("lblClearDCCacheName");
    
    /**
     * The description of the service.
     */
    protected final static String SERVICE_DESCR = DProperties.getLangString("lblClearDCCacheDescr");
    
    /**
     * The types of components this service delivers.
     */
    protected final static Class[] COMPONENT_TYPES = {
        DHWClearDCCacheServiceInfo.objectClass == null
            ? (DHWClearDCCacheServiceInfo.objectClass = classForName("java.lang.Object"))
            : DHWClearDCCacheServiceInfo.objectClass
        };
        /**
         * There is no initializer, so the value stored while COMPONENT_TYPES is built is kept.
         */
        static Class objectClass;

    public DHWClearDCCacheServiceInfo(DAnt ant)
    {
        super(SERVICE_NAME, SERVICE_DESCR, ant);
    }
    
    /**
     * A list of all possible component types delivered by this service.
     * @return an array containing class objects of the components returned
     */
    public Class[] getPossibleComponentTypes()
    {
        return COMPONENT_TYPES;
    }
    
    /**
     * Clears the class cache of the ant's API; delivers no component.
     */
    public Component getComponent(Class component_type)
    {
        // The requested type is ignored. Every call tries to clear the cache, and the result is
        // always null.
        DAnt ant = getAnt();
        HWDCAPI hwapi = null;
        
        // now, we retrieve the API from the Ant
        try
        {
            // The name must match the ant's method exactly. The method takes no arguments.
            DAntMethod method = ant.getMethod("Get the HWAPI object", new Class[0]);
            if (method != null)
            {
                hwapi = (HWDCAPI)ant.syncInvoke(method, new Object[0]);
            }
        }
        catch(Exception exc)
        {
            // A lookup failure, an invocation failure or a result that is not a HWDCAPI is only
            // printed. hwapi then stays null and nothing is cleared.
            exc.printStackTrace();
        }
        
        // now, we use the dcapi in order to clear the cache table
        if (hwapi == null)
        {
            // we can do nothing.
            return null;
        }
        
        hwapi.clearClassCache();
        
        return null;
    }
    
    /**
     * This service supports only the Object component type.
     * @return true if the requested component type is of one of the types
     * in COMPONENT_TYPES
     * @see #COMPONENT_TYPES
     */
    public boolean supportsComponent(Class component_type)
    {
        // Accepts exactly java.lang.Object, the only advertised type.
        return (component_type == (objectClass == null
            ? (objectClass = classForName("java.lang.Object"))
            : objectClass));
    }
    
    /**
     * Loads the class with the given name.
     */
    static Class classForName(String class_name)
    {
        // Used in a static initializer, which may not throw checked exceptions.
        try
        {
            return Class.forName(class_name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
