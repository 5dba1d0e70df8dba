package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.ant.service.DStandardInteractJDialog;
import dino.louse.DProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JFrame;

/**
 * <code>DHWIdentifyServiceInfo</code> represents the metadata for the identify service.
 */
public class DHWIdentifyServiceInfo 
	extends DAntServiceInfo
{
	/** the localized service strings.  */
	protected static final String SERVICE_NAME						= DProperties.getLangString("srvIdentName");
	protected static final String SERVICE_TITLE						= DProperties.getLangString("srvIdentFrameTitle");
	protected static final String SERVICE_DESCR						= DProperties.getLangString("srvIdentDesc");
	
	/** the possible class types. */
	protected static final Class[] BASE_COMPONENT_TYPES				= new Class[] { DHWIdentifyServiceInfo.jFrameClass == null ? (DHWIdentifyServiceInfo.jFrameClass = classForName("javax.swing.JFrame")) : DHWIdentifyServiceInfo.jFrameClass, DHWIdentifyServiceInfo.jPanelClass == null ? (DHWIdentifyServiceInfo.jPanelClass = classForName("javax.swing.JPanel")) : DHWIdentifyServiceInfo.jPanelClass };
	/**
	 * The extended set adds JDialog. It is offered only while a parent component is set, and the
	 * dialog is built on that parent.
	 */
	protected static final Class[] EXTENDED_COMPONENT_TYPES			= new Class[] { DHWIdentifyServiceInfo.jDialogClass == null ? (DHWIdentifyServiceInfo.jDialogClass = classForName("javax.swing.JDialog")) : DHWIdentifyServiceInfo.jDialogClass, DHWIdentifyServiceInfo.jFrameClass == null ? (DHWIdentifyServiceInfo.jFrameClass = classForName("javax.swing.JFrame")) : DHWIdentifyServiceInfo.jFrameClass, DHWIdentifyServiceInfo.jPanelClass == null ? (DHWIdentifyServiceInfo.jPanelClass = classForName("javax.swing.JPanel")) : DHWIdentifyServiceInfo.jPanelClass };
	
	/**
	 * These caches have no initializer. The array initializers above fill them first, and the
	 * later declarations do not reset them.
	 */
	static Class jFrameClass;
	static Class jPanelClass;
	static Class jDialogClass;

	/**
	 * Constructor. <p>
	 * Takes DAnt argument for the mounter.
	 *
	 * @param ant			the <code>DAnt</code> to be used. 
	 */
	public DHWIdentifyServiceInfo(DAnt ant)
	{
		this(SERVICE_NAME, SERVICE_DESCR, ant);
	}
	
	/**
	 * Constructor. <p>
	 * Takes name, description, and DAnt object. <p>
	 *
	 * @param name		the name of the service
	 * @param descr		the description of the service
	 * @param ant		the <code>DAnt</code> to be used. 
	 */
	public DHWIdentifyServiceInfo(String name, String descr, DAnt ant)
	{
		super(name, descr, ant);
	}
	
	/**
	 * Gets the possible components types.
	 *
	 * @return	possible component types.
	 */
	public Class[] getPossibleComponentTypes() 
	{
		// With a parent component, JDialog becomes an available type; without one, only JFrame and
		// JPanel are offered.
		if (parent_component_ != null)
			return EXTENDED_COMPONENT_TYPES;
		else
			return BASE_COMPONENT_TYPES;
	}
	
	/**
	 * Gets an component of a given class type.
	 *
	 * @param papa		the type of desired component
	 * @return	the components or <code>null</code> if this class is not supported.
	 */
	public Component getComponent(Class papa) 
	{
		// A new panel is built on every call, even when the requested type turns out to be
		// unsupported.
		DHWIdentifyPanel dhwipanel = new DHWIdentifyPanel(getAnt());

		// Types are matched by identity, so subclasses of JDialog, JPanel or JFrame are not
		// recognised.
		if (papa == (jDialogClass == null ? (jDialogClass = classForName("javax.swing.JDialog")) : jDialogClass))
		{
			DStandardInteractJDialog dialog = new DStandardInteractJDialog(getParentComponent(), dhwipanel, SERVICE_TITLE);
			// Called after the dialog is built, because the default button needs the panel's root
			// pane.
			dhwipanel.setDefaultButton();
			return dialog;
		}
		if (papa == (jPanelClass == null ? (jPanelClass = classForName("javax.swing.JPanel")) : jPanelClass))
			return dhwipanel;
		if (papa == (jFrameClass == null ? (jFrameClass = classForName("javax.swing.JFrame")) : jFrameClass))
		{
			JFrame frame = new JFrame(getName());
			Container content_pane = frame.getContentPane();
			// A 1x1 grid makes the panel fill the whole content pane.
			content_pane.setLayout(new GridLayout(1, 1));
			content_pane.add(dhwipanel);
			// Only valid once the panel is in the frame's content pane, which gives it a root
			// pane.
			dhwipanel.setDefaultButton();
			return frame;
		}
		return null;
	}
	
	/**
	 * Checks if a given class is supported by this service.
	 *
	 * @param berta		the type of desired component
	 * @return	<code>true</code> if this class is supported, <code>false</code> otherwise.
	 */
	public boolean supportsComponent(Class berta) 
	{
		// Uses the same parent-dependent type set as getPossibleComponentTypes, so the two methods
		// agree.
		if (parent_component_ != null)
			return isInSet(EXTENDED_COMPONENT_TYPES, berta);
		else
			return isInSet(BASE_COMPONENT_TYPES, berta);
	}
	
	/**
	 * Compares by identity; a null class object always gives false.
	 */
	protected static boolean isInSet(Class types[], Class class_object)
	{
		for (int i = 0; i < types.length; i++)
			if (types[i] == class_object)
				return true;
		return false;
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
