/*
 * Offers property editing for one ant as a service: a JFrame request returns a cached OK/Cancel
 * frame built around a new DHWPropertyEditJPanel, and a JPanel request returns a fresh panel. The
 * panel is both the frame's content and its DInteractable, so the frame's buttons reach its
 * interact method.
 */
package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.service.DInteractable;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class DHWPropertyEditServiceInfo extends DHWPropertyServiceInfo
{
	/**
	 * service name
	 */
	public static final String PROPERTY_EDIT_SERVICE_NAME = DProperties.getLangString("HWPropertyEditName");

	public static final String PROPERTY_EDIT_SERVICE_TITLE = DProperties.getLangString("HWPropertyEditFrameTitle");

	public static final String SERVICE_DESCR = DProperties.getLangString("srvPropEditDesc");

	protected HWTPMounter mounter_;

	/**
	 * DHWPropertyEdit constructor
	 *
	 * @param ant Ant that Attributes service is to be performed upon
	 */
	public DHWPropertyEditServiceInfo(DAnt ant, HWTPMounter mounter)
	{
		// call DHWPropertyServiceInfo constructor
		super(PROPERTY_EDIT_SERVICE_NAME, SERVICE_DESCR, ant);
		mounter_ = mounter;
	}

	/**
	 * Returns the GUI component specified by the argument.
	 */
	public Component getComponent(Class component_class)
	{
		try
		{
			if (component_class == JFrame.class)
			{
				// Frames are cached per ant, so repeated requests reuse the same window instead of
				// building a second panel.
				DStandardJFrame jframe = getWindowFromCache(getAnt());
				if (jframe == null)
				{
					DHWPropertyEditJPanel panel = new DHWPropertyEditJPanel(getAnt(), mounter_);
					jframe = DStandardJFrame.createOkCancelJFrame((DInteractable)panel, panel, PROPERTY_EDIT_SERVICE_TITLE);
					addWindowToCache(getAnt(), jframe);
				}
				return jframe;
			}
			else if (component_class == JPanel.class)
			{
				// Not cached: every JPanel request builds a new panel.
				DHWPropertyEditJPanel panel = new DHWPropertyEditJPanel(getAnt(), mounter_);
				return panel;
			}
		}
		catch (DAntException ex)
		{
			// A constructor failure is printed and null is returned, as it is for any other
			// requested class.
			ex.printStackTrace();
		}
		return null;
	}

}
