package dino.mount.hwtp.service;

import com.lormenix.localmap.LocalMap;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.louse.DProperties;

import java.awt.Component;

/**
 * <code>DHWLocalMapServiceInfo</code> represents the metadata for the local map service.
 */
public class DHWLocalMapServiceInfo extends DAntServiceInfo
{
	public static final String LOCALMAP_FRAME_TITLE				= DProperties.getLangString("HWLocalMapFrameTitle");

	/** the localized service strings.  */
	protected static final String SERVICE_NAME						= DProperties.getLangString("HWLocalMapName");
	protected static final String SERVICE_DESCR						= DProperties.getLangString("HWLocalMapDescription");

	/** the possible class types. */
	protected static final Class[] COMPONENT_TYPES					= new Class[] { DHWLocalMapServiceInfo.jFrameClass == null ? (DHWLocalMapServiceInfo.jFrameClass = classForName("javax.swing.JFrame")) : DHWLocalMapServiceInfo.jFrameClass };

	static Class jFrameClass;

	/**
	 * Constructor. <p>
	 * Takes DAnt argument for the mounter.
	 *
	 * @param ant			the <code>DAnt</code> to be used.
	 */
	public DHWLocalMapServiceInfo(DAnt ant)
	{
		super(SERVICE_NAME, SERVICE_DESCR, ant);
	}

	/**
	 * Gets the possible components types. <p>
	 *
	 * @return	possible component types.
	 */
	 public Class[] getPossibleComponentTypes()
	 {
		// Only JFrame is offered, whether or not a parent component is set.
		return COMPONENT_TYPES;
	 }

	/**
	 * Gets an component of a given class type. <p>
	 *
	 * @param papa		the type of desired component
	 * @return			the components or <code>null</code> if this class is not supported.
	 */
	 public Component getComponent(Class papa)
	 {
		if (papa == (jFrameClass == null ? (jFrameClass = classForName("javax.swing.JFrame")) : jFrameClass))
		{
			// Both depths come from the properties "localmap.depth.out" and "localmap.depth.in"
			// and default to 1 when unset.
			return new LocalMap(getAnt(), DProperties.getInt("localmap.depth.out", 1), DProperties.getInt("localmap.depth.in", 1), null, null, null);
		}
		// Any type other than JFrame gives null.
		return null;
	 }

	/**
	 * Checks if a given class is supported by this service. <p>
	 *
	 * @param berta		the type of desired component
	 * @return			<code>true</code> if this class is supported, <code>false</code> otherwise.
	 */
	 public boolean supportsComponent(Class berta)
	{
		// Matched by identity; a subclass of JFrame is not supported.
		return berta == (jFrameClass == null ? (jFrameClass = classForName("javax.swing.JFrame")) : jFrameClass);
	}

	static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
