package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.awt.gui.DStandardJDialog;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Advertises only java.lang.Object. getComponent still builds a dialog, frame or panel when one of
 * those exact classes is asked for.
 */
public class DHWCheckOutServiceInfo
    extends DAntServiceInfo
{
    protected static final String CHECK_OUT_FRAME_TITLE = DProperties.getLangString("HWCheckOutFrameTitle");
    
    /**
     * The name of the service.
     */
    public final static String SERVICE_NAME = DProperties.getLangString("HWCheckOutName");
    
    /**
     * The description of the service.
     */
    protected final static String SERVICE_DESCR = DProperties.getLangString("HWCheckOutDescription");

    /**
     * The types of components this service delivers.
     */
    protected final static Class[] COMPONENT_TYPES = {
        (DHWCheckOutServiceInfo.jDialogClass == null
            ? (DHWCheckOutServiceInfo.jDialogClass = classForName("javax.swing.JDialog"))
            : DHWCheckOutServiceInfo.jDialogClass),
        (DHWCheckOutServiceInfo.jFrameClass == null
            ? (DHWCheckOutServiceInfo.jFrameClass = classForName("javax.swing.JFrame"))
            : DHWCheckOutServiceInfo.jFrameClass),
        (DHWCheckOutServiceInfo.jPanelClass == null
            ? (DHWCheckOutServiceInfo.jPanelClass = classForName("javax.swing.JPanel"))
            : DHWCheckOutServiceInfo.jPanelClass),
        (DHWCheckOutServiceInfo.objectClass == null
            ? (DHWCheckOutServiceInfo.objectClass = classForName("java.lang.Object"))
            : DHWCheckOutServiceInfo.objectClass)
    };
        /**
         * These have no initializer, so the values stored while the arrays above are built are
         * kept.
         */
        static Class jDialogClass;
        static Class jFrameClass;
        static Class jPanelClass;
        static Class objectClass;
    /**
     * This is the list that is advertised. COMPONENT_TYPES is not returned by
     * getPossibleComponentTypes.
     */
    protected final static Class[] COMPONENT_TYPES_ALT = {
        (objectClass == null
            ? (objectClass = classForName("java.lang.Object"))
            : objectClass)
    };
    /**
     * Needed by the UI paths, which use it for the ask-again setting and for date formatting.
     */
    private HWTPMounter mounter_;

    public DHWCheckOutServiceInfo(HWTPMounter mounter, DAnt ant)
    {
        super(SERVICE_NAME, SERVICE_DESCR, ant);
        mounter_ = mounter;
    }
    
    /**
     * A list of all possible component types delivered by this service.
     * @return an array containing class objects of the components returned
     */
    public Class[] getPossibleComponentTypes()
    {
        // Matches supportsComponent, which accepts only Object.
        return COMPONENT_TYPES_ALT;
    }
    
    /**
     * Delivers a check-out dialog, frame or panel for the requested type.
     * For any other type the version dialog is shown when the mounter asks for the version at
     * check-out; otherwise the check-out is started directly and null is returned.
     */
    public Component getComponent(Class component_type)
    {
        if (component_type == (jDialogClass == null
                                ? (jDialogClass = classForName("javax.swing.JDialog"))
                                : jDialogClass))
        {
            // This constructor only builds the selection UI. Nothing is checked out until
            // interact(0, ...) is called on the panel.
            DHWCheckOut panel =
                new DHWCheckOut(mounter_, getAnt(), getParentComponent());
            Component dialog =
                DStandardJDialog.createOkCancelJDialog(
                    getParentComponent(),
                    panel, panel,
                    CHECK_OUT_FRAME_TITLE);
                    
            return dialog;
        }
        // just the same as above
        else if (component_type == (jFrameClass == null
                                      ? (jFrameClass = classForName("javax.swing.JFrame"))
                                      : jFrameClass))
        {
            DHWCheckOut panel =
                new DHWCheckOut(mounter_, getAnt(), getParentComponent());
            Component frame =
                DStandardJFrame.createOkCancelJFrame(panel, panel, CHECK_OUT_FRAME_TITLE);
                    
            return frame;
        }
        else if (component_type == (jPanelClass == null
                                      ? (jPanelClass = classForName("javax.swing.JPanel"))
                                      : jPanelClass))
        {
            return
                new DHWCheckOut(mounter_, getAnt(), getParentComponent());
        }
        else if (mounter_.isHWAskCheckOutVersionEnabled())
        {
            // The mounter's option "ask for the version at check-out" shows the version dialog;
            // the check-out starts on OK. Object callers set no parent, so a shared frame owns it.
            DHWCheckOut panel = new DHWCheckOut(mounter_, getAnt(), getParentComponent());
            Window dialog = DStandardJDialog.createOkCancelJDialog(
                JOptionPane.getFrameForComponent(getParentComponent()), panel, panel, CHECK_OUT_FRAME_TITLE);
            dialog.pack();
            dialog.setVisible(true);
            return dialog;
        }
        else
        {
            // this constructor performs the check-out itself
            new DHWCheckOut(getAnt(), getParentComponent());
            // Null is returned although a check-out was started. The instance above is not kept
            // here; its own worker thread holds it.
            return null;
        }
    }
    
    /**
     * This service supports only the Object component type.
     * @return true if the requested component type is java.lang.Object
     * @see #COMPONENT_TYPES_ALT
     */
    public boolean supportsComponent(Class component_type)
    {
        // Identity test, so only java.lang.Object itself matches, never a subclass.
        return (component_type == (objectClass == null
                                        ? (objectClass = classForName("java.lang.Object"))
                                        : objectClass));
    }
    
    /**
     * Loads the class with the given name.
     */
    static Class classForName(String class_name)
    {
        // Used in static initializers, which may not throw checked exceptions.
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
