package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.awt.gui.DStandardJDialog;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.Component;

/** This class represents the DAntServiceInfo for the configuration service.
 */

public class DHWConfigurationServiceInfo extends DAntServiceInfo {

      /** The title of the DialogFrame that gets used for the configuration dialog.
       */

    public static final String CONFIGURATION_FRAME_TITLE = DProperties.getLangString ("HWConfigurationFrameTitle");

      /** The name of this service.
       */

    public static final String SERVICE_NAME = DProperties.getLangString ("HWConfigurationName");

    protected static final String SERVICE_DESCR = DProperties.getLangString ("HWConfigurationDescription");

    /**
     * The caches are named through the class because the simple names would be an illegal forward
     * reference here. The values stored now persist, since the cache fields below have no
     * initializer. The order is { JFrame, JDialog, JPanel }.
     */
    protected static final Class[] COMPONENT_TYPES = { DHWConfigurationServiceInfo.jFrameClass == null ? (DHWConfigurationServiceInfo.jFrameClass = classForName ("javax.swing.JFrame")) : DHWConfigurationServiceInfo.jFrameClass,
                                                       DHWConfigurationServiceInfo.jDialogClass == null ? (DHWConfigurationServiceInfo.jDialogClass = classForName ("javax.swing.JDialog")) : DHWConfigurationServiceInfo.jDialogClass,
                                                       DHWConfigurationServiceInfo.jPanelClass == null ? (DHWConfigurationServiceInfo.jPanelClass = classForName ("javax.swing.JPanel")) : DHWConfigurationServiceInfo.jPanelClass };

    protected HWTPMounter mounter_;

      /** Creates a new DHWConfigurationServiceInfo.
       *  @param ant The DAnt that supports this service.
       *  @param hwant The mounter.
       */

    public DHWConfigurationServiceInfo (DAnt ant, HWTPMounter hwant) {
	super (SERVICE_NAME, SERVICE_DESCR, ant);
	mounter_ = hwant;
    }

      /** Returns the possible user interface component types for this DHWConfigurationServiceInfo.
       *  In this case the returned array is { JFrame, JDialog, JPanel }.
       *  @return an array with components that this DService returns with <code>getComponent</code>.
       */

    public Class[] getPossibleComponentTypes () {
	// The shared static array is returned as is, so a caller writing into it changes what every
	// instance reports.
	return COMPONENT_TYPES;
    }

      /** Returns a new DHWConfigurationPanel embedded in a JFrame or a JDialog, or the panel itself.
       *  @param componentClass the type of the user interface component
       *  @return a User Interface component or <code>null</code>
       */

    public Component getComponent (Class componentClass) {
	// Types match by identity only, so a subclass of JDialog, JFrame or JPanel gets null. Each
	// call builds a new panel, and only the dialog is given the parent component.
	if (componentClass == (jDialogClass == null ? (jDialogClass = classForName ("javax.swing.JDialog")) : jDialogClass)) {
	    DHWConfigurationPanel panel = new DHWConfigurationPanel (getAnt(), mounter_);
	    return (DStandardJDialog.createCloseJDialog (getParentComponent(), panel, panel, CONFIGURATION_FRAME_TITLE));
	}
	if (componentClass == (jFrameClass == null ? (jFrameClass = classForName ("javax.swing.JFrame")) : jFrameClass)) {
	    DHWConfigurationPanel panel = new DHWConfigurationPanel (getAnt(), mounter_);
	    return (DStandardJFrame.createCloseJFrame (panel, panel, CONFIGURATION_FRAME_TITLE));
	}
	if (componentClass == (jPanelClass == null ? (jPanelClass = classForName ("javax.swing.JPanel")) : jPanelClass)) {
	    return (new DHWConfigurationPanel (getAnt(), mounter_));
	}
	return (null);
    }

    /** Returns <code>true</code> if this service supports JFrame, JPanel or JDialog components.
     *  @param componentClass the type of the user interface component
     *  @return <code>true</code> if this component supports the specified type, <code>false</code> if it does not.
     */

    public boolean supportsComponent (Class componentClass) {
	// These are exactly the three types getComponent answers for, also compared by identity.
	return (componentClass == (jFrameClass == null ? (jFrameClass = classForName ("javax.swing.JFrame")) : jFrameClass) ||
		componentClass == (jDialogClass == null ? (jDialogClass = classForName ("javax.swing.JDialog")) : jDialogClass) ||
		componentClass == (jPanelClass == null ? (jPanelClass = classForName ("javax.swing.JPanel")) : jPanelClass));
    }

    /**
     * Lazily filled class caches, where null means not looked up yet. The static initializer above
     * fills them first.
     */
    static Class jFrameClass;
    static Class jDialogClass;
    static Class jPanelClass;

    /**
     * This turns the checked ClassNotFoundException into an Error. That lets the field
     * initializers and the comparison expressions call it without a throws clause.
     */
    static Class classForName (String name) {
	try {
	    return (Class.forName (name));
	} catch (ClassNotFoundException e) {
	    throw (new NoClassDefFoundError (e.getMessage()));
	}
    }

}
