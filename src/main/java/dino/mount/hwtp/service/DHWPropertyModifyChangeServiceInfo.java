package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.Component;

/**
 * A service for modify a property of an hw document or collection
 */

public class DHWPropertyModifyChangeServiceInfo
	extends DAntServiceInfo
{
	/**
	 * The title of the frame where the property should be selected.
	 */
	protected static final String PROPERTY_MODIFY_FRAME_TITLE =
		DProperties.getLangString("HWPropertyModifyChangeFrameTitle");

	/**
	 * The name of this service.
	 */
	public static final String SERVICE_NAME =
		DProperties.getLangString("HWPropertyModifyChangeName");

	/**
	 * The description of this service.
	 */
	protected static final String SERVICE_DESCR =
		DProperties.getLangString("HWPropertyModifyChangeDescription");


	/**
	 * The types of components that can be created by this service.
	 */
	protected static final Class[] COMPONENT_TYPES =
	new Class[] {
		( DHWPropertyModifyChangeServiceInfo.objectClass == null ?
		(DHWPropertyModifyChangeServiceInfo.objectClass = loadClass("java.lang.Object")) :
		DHWPropertyModifyChangeServiceInfo.objectClass
		)
	};

	/**
	 * The mounter for which the service is provided.
	 */
	protected HWTPMounter mounter_;


	/**
	 * Creates a new service modify the properties of an HW object.
	 */
	public DHWPropertyModifyChangeServiceInfo (DAnt ant, HWTPMounter mounter)
	{
		super(SERVICE_NAME, SERVICE_DESCR, ant);
		
		mounter_ = mounter;	
	}

	/**
	 * Returns the class of the components that may be created by the
	 * service that this object offers.
	 */
	public Class[] getPossibleComponentTypes ()
	{
		return COMPONENT_TYPES;
	}

	/**
	 * Returns the component associated with this service.
	 */ 
	public Component getComponent (Class componentClass)
	{
        // Opens the change flow through DHWPropertyModifyJPanel for this ANT and returns null, so
        // the caller never receives a component. componentClass is ignored.
        DHWPropertyModifyJPanel.changeProperty(new DAnt[] {ant_}, mounter_);

        return null;
	}

	/**
	 * True iff we return the right components for this request.
	 */
	public boolean supportsComponent(Class componentClass)
	{
		// Matches only Object.class itself, by identity, so subclasses are refused. The class is
		// loaded on first use and cached in objectClass.
		return componentClass ==
		(objectClass == null ?
		(objectClass = loadClass("java.lang.Object")) :
		objectClass
		);
	}

	
	/**
	 * Cached class reference, loaded on first use.
	 */
	static Class objectClass;
	
	/**
	 * ClassNotFoundException becomes the unchecked NoClassDefFoundError, so the static
	 * COMPONENT_TYPES initialiser can call this without checked handling.
	 */
	static Class loadClass (String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
