/*
 * Registers the mount form as the "Mount.Service" of a DAnt and hands it out as an OK/Cancel
 * dialog, an OK/Cancel frame or a bare panel, depending on the Swing class requested. Each lookup
 * of those Swing classes is cached in a static field on first use.
 */
package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.awt.gui.DStandardJDialog;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;

import java.awt.Component;
import java.io.Serializable;

public class DHWMountServiceInfo extends DAntServiceInfo implements Serializable 
{
	public static final String MOUNT_HW_FRAME_TITLE = 
		DProperties.getLangString("HWMountFrameTitle");
	public static final String SERVICE_NAME = "Mount.Service";
	public static final String SERVICE_DESCR =
		DProperties.getLangString("HWMountDescription");
	/**
	 * Lists dialog, frame and panel in that order. The cache fields are declared below without
	 * initialisers, so the values assigned while this array is built are kept.
	 */
	public static final Class[] COMPONENT_TYPES = new Class[] {
		(DHWMountServiceInfo.dialogClass == null ? (DHWMountServiceInfo.dialogClass = classForName("javax.swing.JDialog")) : DHWMountServiceInfo.dialogClass),
		(DHWMountServiceInfo.frameClass == null ? (DHWMountServiceInfo.frameClass = classForName( "javax.swing.JFrame")) : DHWMountServiceInfo.frameClass),
		(DHWMountServiceInfo.panelClass == null ? (DHWMountServiceInfo.panelClass = classForName("javax.swing.JPanel")) : DHWMountServiceInfo.panelClass) };
        
        /* Used for reducing the cost of the Class.forName() method */
        static Class dialogClass;
        static Class frameClass;
        static Class panelClass;

	public DHWMountServiceInfo(DAnt outer) {
		super(SERVICE_NAME, SERVICE_DESCR, outer);
	}
	
	public Class[] getPossibleComponentTypes() {
		return COMPONENT_TYPES;
	}
	
	/**
	 * Each call builds a new DHWMountJPanel. The same panel is passed twice to the dialog and
	 * frame factories. Any other class yields null.
	 */
	public Component getComponent(Class comp_type) {
		if (comp_type == (dialogClass == null ? (dialogClass = classForName("javax.swing.JDialog")) : dialogClass)) {
			DHWMountJPanel panel = new DHWMountJPanel(getAnt());
			return DStandardJDialog.createOkCancelJDialog(getParentComponent(), panel, panel, MOUNT_HW_FRAME_TITLE);
		} else if (comp_type == (frameClass == null ? (frameClass = classForName( "javax.swing.JFrame")) : frameClass)) {
			DHWMountJPanel panel = new DHWMountJPanel(getAnt());
			return DStandardJFrame.createOkCancelJFrame(panel, panel, MOUNT_HW_FRAME_TITLE);
		} else if (comp_type == (panelClass == null ? (panelClass = classForName("javax.swing.JPanel")) : panelClass)) {
			return new DHWMountJPanel(getAnt());
		}
		return null;
	}
	
	/**
	 * Matches by identity against the same three cached classes that getComponent handles, so the
	 * two methods accept the same types.
	 */
	public boolean supportsComponent(Class comp_type) {
		return (comp_type == (frameClass == null ? (frameClass = classForName( "javax.swing.JFrame")) : frameClass))
                    || (comp_type == (dialogClass == null ? (dialogClass = classForName("javax.swing.JDialog")) : dialogClass))
                    || (comp_type == (panelClass == null ? (panelClass = classForName("javax.swing.JPanel")) : panelClass));
	}
        
        /**
         * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, which
         * lets it be called inside static field initialisers and plain expressions.
         */
        static Class classForName(String name) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
}
