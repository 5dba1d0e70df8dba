package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.awt.gui.DStandardJDialog;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.Component;

/**
 * A service for modify a property of an hw document or collection
 */

public class DHWPropertyModifyServiceInfo
	extends DAntServiceInfo
{
	/**
	 * The title of the frame where the property should be selected.
	 */
	protected static final String PROPERTY_MODIFY_FRAME_TITLE =
		DProperties.getLangString("HWPropertyModifyFrameTitle");

	/**
	 * The name of this service.
	 */
	public static final String SERVICE_NAME =
		DProperties.getLangString("HWPropertyModifyName");

	/**
	 * The description of this service.
	 */
	protected static final String SERVICE_DESCR =
		DProperties.getLangString("HWPropertyModifyDescription");


	/**
	 * The types of components that can be created by this service.
	 */
	protected static final Class[] COMPONENT_TYPES =
	new Class[] {
		( DHWPropertyModifyServiceInfo.frameClass == null ?
		(DHWPropertyModifyServiceInfo.frameClass =loadClass("javax.swing.JFrame")) :
		DHWPropertyModifyServiceInfo.frameClass
		),
		( DHWPropertyModifyServiceInfo.dialogClass == null ?
		(DHWPropertyModifyServiceInfo.dialogClass =loadClass("javax.swing.JDialog")) :
		DHWPropertyModifyServiceInfo.dialogClass
		),
		( DHWPropertyModifyServiceInfo.panelClass == null ?
		(DHWPropertyModifyServiceInfo.panelClass = loadClass("javax.swing.JPanel")) :
		DHWPropertyModifyServiceInfo.panelClass
		)
	};

	/**
	 * The mounter for which the service is provided.
	 */
	protected HWTPMounter mounter_;


	/**
	 * Creates a new service modify the properties of an HW object.
	 */
	public DHWPropertyModifyServiceInfo (DAnt ant, HWTPMounter mounter)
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
	
		// Each request builds a fresh DHWPropertyModifyJPanel. Only the dialog variant is given a
		// parent component; the frame stands alone.
		if (componentClass ==
		(dialogClass == null ?
		(dialogClass =loadClass("javax.swing.JDialog")) :
		dialogClass)
		)
		{
			DHWPropertyModifyJPanel component;
			DStandardJDialog dialog;
	
			component = new DHWPropertyModifyJPanel(getAnt(), mounter_);
			dialog = DStandardJDialog.createOkCancelJDialog(
						 getParentComponent(),
						 component, 
						 component,
						 PROPERTY_MODIFY_FRAME_TITLE);
		
			return dialog;
			
		}
		else
			if (componentClass ==
			(frameClass == null ?
			(frameClass =loadClass("javax.swing.JFrame")) :
			frameClass)
			)
			{
				DHWPropertyModifyJPanel component;
				DStandardJFrame frame;
	
				component = new DHWPropertyModifyJPanel(getAnt(), mounter_);
				frame = DStandardJFrame.createOkCancelJFrame(
							 component, 
							 component,
							 PROPERTY_MODIFY_FRAME_TITLE);
		
				return frame;
			}
			else
				if (componentClass ==
				(panelClass == null ?
				(panelClass =loadClass("javax.swing.JPanel")) :
				panelClass)
				)
				{
					DHWPropertyModifyJPanel component;
		
					// A bare panel is returned for the caller to embed, without ok or cancel
					// buttons around it.
					component = new DHWPropertyModifyJPanel(getAnt(), mounter_);
		
					return component;
				}
		// Any class other than exactly JFrame, JDialog or JPanel yields null. Subclasses are
		// refused here just as in supportsComponent.
		return null;
	}

	/**
	 * True iff we return the right components for this request.
	 */
	public boolean supportsComponent (Class requestedClass)
	{
		// Accepts exactly the three classes listed in COMPONENT_TYPES, compared by identity
		// against the lazily cached class objects.
		return 
		( requestedClass ==
		(frameClass == null ?
		(frameClass =loadClass("javax.swing.JFrame")) :
		frameClass)
		)
		||
		( requestedClass ==
		(dialogClass == null ?
		(dialogClass =loadClass("javax.swing.JDialog")) :
		dialogClass)
		)
		||
		( requestedClass ==
		(panelClass == null ?
		(panelClass =loadClass("javax.swing.JPanel")) :
		panelClass)
		);
	}
	
	/**
	 * Cached class references, loaded on first use.
	 */
	static Class frameClass, dialogClass, panelClass;
	
	/**
	 * ClassNotFoundException becomes NoClassDefFoundError, so the static COMPONENT_TYPES
	 * initialiser can call this. The cache fields have no initialiser of their own, so the values
	 * set there are kept.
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
