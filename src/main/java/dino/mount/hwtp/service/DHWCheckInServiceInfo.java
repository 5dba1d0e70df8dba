package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.awt.gui.DStandardJDialog;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;

import java.awt.Component;

/**
 * Offers the check-in UI as a dialog, a frame or a bare panel, chosen by the exact Swing class the
 * caller asks for.
 */
public class DHWCheckInServiceInfo
    extends DAntServiceInfo
{
    /**
     * Resolved once, when the class is loaded, so a later language change does not alter the
     * title.
     */
    protected static final String CHECK_IN_FRAME_TITLE = DProperties.getLangString("HWCheckInFrameTitle");
    
    /**
     * The name of the service.
     */
    public final static String SERVICE_NAME = DProperties.getLangString("HWCheckInName");
    
    /**
     * The description of the service.
     */
    protected final static String SERVICE_DESCR = DProperties.getLangString("HWCheckInDescription");

    /**
     * The types of components this service delivers.
     */
    protected final static Class[] COMPONENT_TYPES = {
        (DHWCheckInServiceInfo.jDialogClass == null
            ? (DHWCheckInServiceInfo.jDialogClass = classForName("javax.swing.JDialog"))
            : DHWCheckInServiceInfo.jDialogClass),
        (DHWCheckInServiceInfo.jFrameClass == null
            ? (DHWCheckInServiceInfo.jFrameClass = classForName("javax.swing.JFrame"))
            : DHWCheckInServiceInfo.jFrameClass),
        (DHWCheckInServiceInfo.jPanelClass == null
            ? (DHWCheckInServiceInfo.jPanelClass = classForName("javax.swing.JPanel"))
            : DHWCheckInServiceInfo.jPanelClass)
    };
        /**
         * These have no initializer, so the values stored while COMPONENT_TYPES is built are kept.
         * Adding "= null" here would clear them again after the array is filled.
         */
        static Class jDialogClass;
        static Class jFrameClass;
        static Class jPanelClass;
    
    public DHWCheckInServiceInfo(DAnt ant)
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
     * Delivers a check-in dialog, frame or panel for the requested type,
     * or null for any other type.
     */
    public Component getComponent(Class component_type)
    {
        // Matched by identity with ==, so only JDialog itself matches. A subclass of JDialog falls
        // through to the final null.
        if (component_type == (jDialogClass == null
                                ? (jDialogClass = classForName("javax.swing.JDialog"))
                                : jDialogClass))
        {
            // The dialog path passes the parent component unchanged, so it accepts any parent.
            DHWCheckInPanel panel =
                new DHWCheckInPanel(getAnt(), getParentComponent());
            DStandardJDialog dialog =
                DStandardJDialog.createJDialog(
                    getParentComponent(),
                    panel,
                    panel,
                    CHECK_IN_FRAME_TITLE);
                    
            // Make sure the panel will interact properly
            // with it's container
            panel.getDStandardJPanel().addDStandardInteractListener(dialog);
            
            return dialog;
        }
        // just the same as above
        else if (component_type == (jFrameClass == null
                                      ? (jFrameClass = classForName("javax.swing.JFrame"))
                                      : jFrameClass))
        {
            // The frame and panel paths cast the parent to DHWVersionPanel. Any other parent
            // raises a ClassCastException here.
            DHWCheckInPanel panel =
                new DHWCheckInPanel(getAnt(), (DHWVersionPanel)getParentComponent());
            DStandardJFrame frame =
                new DStandardJFrame(panel, panel, CHECK_IN_FRAME_TITLE);
                    
            // Make sure the panel will interact properly
            // with it's container
            panel.getDStandardJPanel().addDStandardInteractListener(frame);
            
            return frame;
        }
        else if (component_type == (jPanelClass == null
                                      ? (jPanelClass = classForName("javax.swing.JPanel"))
                                      : jPanelClass))
        {
            return
                new DHWCheckInPanel(getAnt(), (DHWVersionPanel)getParentComponent());
        }
        else
            return null;
    }
    
    /**
     * This service supports dialogs, frames and panels.
     * @return true if the requested component type is of one of the types
     * in COMPONENT_TYPES
     * @see #COMPONENT_TYPES
     */
    public boolean supportsComponent(Class component_type)
    {
        // True for exactly the three classes in COMPONENT_TYPES. This must stay in step with the
        // branches of getComponent.
        return (component_type == (jFrameClass == null
                                    ? (jFrameClass = classForName("javax.swing.JFrame"))
                                    : jFrameClass))
            || (component_type == (jDialogClass == null
                                    ? (jDialogClass = classForName("javax.swing.JDialog"))
                                    : jDialogClass))
            || (component_type == (jPanelClass == null
                                    ? (jPanelClass = classForName("javax.swing.JPanel"))
                                    : jPanelClass));
    }
    
    /**
     * Loads the class with the given name.
     */
    static Class classForName(String class_name)
    {
        // Called from static field initializers, which may not throw checked exceptions. The
        // checked exception is therefore turned into an Error.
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
