/*
 * Offers the mounter preferences as a service that can produce a JFrame, a JDialog or a bare
 * JPanel. Each request builds a new DHWMounterPreferencesPanel. The dialog and frame forms wrap it
 * with OK and Cancel buttons. The title, name and description are looked up from language strings
 * when the class is initialized.
 */
package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.awt.gui.DStandardJDialog;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DHWPreferencesServiceInfo
extends DAntServiceInfo {

	/** title of the preferences frame */
	public static final String PROPERTIES_FRAME_TITLE = 
	  DProperties.getLangString("HWPreferencesFrameTitle");

	/** name of this service */
	protected static final String SERVICE_NAME = 
	  DProperties.getLangString("HWPreferencesName");

	/** description of this service */
	protected static final String SERVICE_DESCR = 
	  DProperties.getLangString("HWPreferencesDescription");

	/** supported components */
	protected static final Class[] COMPONENT_TYPES = new Class[] {
		JFrame.class,
		JDialog.class,
		JPanel.class
	};

	/** enclosing mount point we produce the component for */
	private HWTPMounter mounter_;

	/** create service info for specified mount point */
	public DHWPreferencesServiceInfo(HWTPMounter mounter, DAnt manager) {
		// The localized name and description go to the superclass together with the manager.
		super(SERVICE_NAME, SERVICE_DESCR, manager);
		mounter_ = mounter;
	}

	/** @see dino.ant.DAntServiceInfo#getPossibleComponentTypes */
	public Class[] getPossibleComponentTypes() {
		return COMPONENT_TYPES;
	}

	/** @see dino.ant.DAntServiceInfo#getComponent */
	public Component getComponent(Class type) {
		// Types are compared by identity, so a subclass of JDialog, JFrame or JPanel gets null.
		if (type == JDialog.class) {
			DHWMounterPreferencesPanel prefs =
			  new DHWMounterPreferencesPanel(mounter_);
			// The same panel fills both panel arguments, and the dialog is parented to this
			// service's parent component.
			return DStandardJDialog.createOkCancelJDialog(getParentComponent(), prefs, prefs,
			  PROPERTIES_FRAME_TITLE);
		} else if (type == JFrame.class) {
			DHWMounterPreferencesPanel prefs =
			  new DHWMounterPreferencesPanel(mounter_);
			return DStandardJFrame.createOkCancelJFrame(prefs, prefs,
			  PROPERTIES_FRAME_TITLE);
		} else if (type == JPanel.class) {
			return new DHWMounterPreferencesPanel(mounter_);
		} else return null;
	}

	/** @see dino.ant.DAntServiceInfo#supportsComponent */
	public boolean supportsComponent(Class type) {
		// This check must accept the same three types that COMPONENT_TYPES lists and getComponent
		// builds.
		return type == JFrame.class
		  || type == JDialog.class
		  || type == JPanel.class;
	}

}
