package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.awt.gui.DStandardJDialog;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;

import java.awt.Component;

/** This class represents the DAntServiceInfo for creating a new configuration.
 */

public class DHWCreateConfigurationServiceInfo extends DAntServiceInfo {

      /** The title of the DialogFrame that gets used for the create new configuration dialog.
       *  The value is the localized string for "dlgConfSaveTitle".
       */

    protected static final String CREATE_CONFIGURATION_FRAME_TITLE = DProperties.getLangString ("dlgConfSaveTitle");

      /** The name of this service.
       *  The value is the localized string for "HWCreateConf".
       */

    public static final String SERVICE_NAME = DProperties.getLangString ("HWCreateConf");

    protected static final String SERVICE_DESCR = DProperties.getLangString ("HWCreateConfDescription");

    /**
     * The order here is { JDialog, JFrame, JPanel }, unlike the configuration service. It is
     * filled through the class-qualified caches, which keep their values because they have no
     * initializer.
     */
    protected static final Class[] COMPONENT_TYPES = { DHWCreateConfigurationServiceInfo.jDialogClass == null ? (DHWCreateConfigurationServiceInfo.jDialogClass = classForName ("javax.swing.JDialog")) : DHWCreateConfigurationServiceInfo.jDialogClass,
                                                       DHWCreateConfigurationServiceInfo.jFrameClass == null ? (DHWCreateConfigurationServiceInfo.jFrameClass = classForName ("javax.swing.JFrame")) : DHWCreateConfigurationServiceInfo.jFrameClass,
                                                       DHWCreateConfigurationServiceInfo.jPanelClass == null ? (DHWCreateConfigurationServiceInfo.jPanelClass = classForName ("javax.swing.JPanel")): DHWCreateConfigurationServiceInfo.jPanelClass};

      /** Creates a new DHWCreateConfigurationServiceInfo with the service name of "HWCreateConf" and
       *  the description of "HWCreateConfDescription".
       *  @param ant The DAnt that supports this service.
       */

    public DHWCreateConfigurationServiceInfo (DAnt ant) {
	super (SERVICE_NAME, SERVICE_DESCR, ant);
    }

      /** Returns the possible user interface component types for this DHWCreateConfigurationServiceInfo.
       *  In this case the returned array is { JDialog, JFrame, JPanel }.
       *  @return an array with components that this service returns with <code>getComponent</code>.
       */

    public Class[] getPossibleComponentTypes () {
	// The shared static array is returned as is, so a caller writing into it changes what every
	// instance reports.
	return COMPONENT_TYPES;
    }

      /** Returns an DHWCreateNewConfigurationPanel embedded in a JFrame or a JDialog or an
       *  DHWCreateNewConfigurationPanel.
       *  @return a User Interface component or <code>null</code>.
       */

    public Component getComponent (Class componentClass) {
        // In the dialog branch the parent component is passed uncast. The frame and panel branches
        // cast it to DHWConfigurationPanel, so there it must be one or null, or a
        // ClassCastException is thrown.
        if (componentClass == (jDialogClass == null ? (jDialogClass = classForName ("javax.swing.JDialog")) : jDialogClass)) {
            DHWCreateNewConfigurationPanel p = new DHWCreateNewConfigurationPanel (getAnt(), getParentComponent());
	    // This gives OK/Cancel buttons, so the panel's interact is reached through the OK choice.
	    return (DStandardJDialog.createOkCancelJDialog (getParentComponent(), p, p, CREATE_CONFIGURATION_FRAME_TITLE));
        } else if (componentClass == (jFrameClass == null ? (jFrameClass = classForName ("javax.swing.JFrame")) : jFrameClass)) {
            DHWCreateNewConfigurationPanel p = new DHWCreateNewConfigurationPanel (getAnt(), (DHWConfigurationPanel)getParentComponent());
	    return (DStandardJFrame.createOkCancelJFrame (p, p, CREATE_CONFIGURATION_FRAME_TITLE));
        } else if (componentClass == (jPanelClass == null ? (jPanelClass = classForName ("javax.swing.JPanel")) : jPanelClass)) {
	    return (new DHWCreateNewConfigurationPanel (getAnt(), (DHWConfigurationPanel)getParentComponent()));
	}
	// Any type other than the three identical Class objects gets null.
	return (null);
    }

    /** Returns <code>true</code> if this service supports JFrame, JDialog or JPanel components.
     *  @return <code>true</code> if this component supports the specified type, <code>false</code> if it does not.
     */

    public boolean supportsComponent (Class componentClass) {
	// This must accept the same three types, by identity, that getComponent builds.
	return (componentClass == (jFrameClass == null ? (jFrameClass = classForName ("javax.swing.JFrame")) : jFrameClass) || 
                componentClass == (jDialogClass == null ? (jDialogClass = classForName ("javax.swing.JDialog")) : jDialogClass) ||
                componentClass == (jPanelClass == null ? (jPanelClass = classForName ("javax.swing.JPanel")) : jPanelClass));
    }

    /**
     * Lazily filled class caches, where null means not looked up yet.
     */
    static Class jDialogClass;
    static Class jFrameClass;
    static Class jPanelClass;

    /**
     * The checked ClassNotFoundException becomes an Error, so initializers need no throws clause.
     */
    static Class classForName (String name) {
	try {
	    return (Class.forName (name));
	} catch (ClassNotFoundException e) {
	    throw (new NoClassDefFoundError (e.getMessage()));
	}
    }

}
