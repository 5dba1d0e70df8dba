package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntServiceInfo;
import dino.ant.service.DInteractable;
import dino.awt.gui.DStandardJDialog;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Class which allows viewing of the current version of the hardware object.
 *
 * <p>This class does all the work of actually displaying the value the version,
 * although actually setting this is located in the classes
 * <code>DHWVersionPanel</code> and <code>DHWPropertyEditServiceInfo</code>.
 *
 * @invariant COMPONENT_TYPES.length == 3
 */
public class DHWVersionShowServiceInfo extends DAntServiceInfo {

  /**
   * The frame title for when this service is presented as a frame.
   */
  protected static final String SERVICE_TITLE = DProperties.getLangString(
    "srvVersionFrameTitle");

  /**
   * The name of this service.
   */
  protected static final String SERVICE_NAME = DProperties.getLangString(
    "srvVersionShowName");

  /**
   * The description of this service.
   */
  protected static final String SERVICE_DESCR = DProperties.getLangString(
    "srvVersionDesc");

  /**
   * Lazily loaded class objects for the supported component types.
   */
  static Class jFrameClass;
  /**
   * The COMPONENT_TYPES initializer fills these fields during class initialization, so later null
   * checks normally just reuse them.
   */
  static Class jDialogClass;
  static Class jPanelClass;

  /**
   * The classes of components which this service supports.
   */
  protected static final Class[] COMPONENT_TYPES = {
    jFrameClass == null ? (jFrameClass = loadClass("javax.swing.JFrame")) :
      jFrameClass,
    jDialogClass == null ? (jDialogClass = loadClass("javax.swing.JDialog")) :
      jDialogClass, jPanelClass == null
      ? (jPanelClass = loadClass("javax.swing.JPanel")) : jPanelClass};

  /**
   * The mounter from which this service is accessed.
   */
  protected HWTPMounter mounter_;

  /**
   * Constructor for this class which sets up the service parameters, and the
   * owner and mounter of this service.
   *
   * @param ant the (initial) object host for this service.
   * @param mounter the mounter which created this service.
   * @precond mounter != null && ant != null
   */
  public DHWVersionShowServiceInfo(DAnt ant, HWTPMounter mounter) {
    // Only the mounter is kept here; the name, description and object go to the base class.
    super(SERVICE_NAME, SERVICE_DESCR, ant);

    mounter_ = mounter;
  }

  /**
   * Method to get the component types supported by this service.
   *
   * @return the component types that this service supports.
   * @postcond RESULT.length == 3 && RESULT[0] == JFrame.class &&
   *           RESULT[1] == JDialog.class && RESULT[2] == JPanel.class
   */
  public Class[] getPossibleComponentTypes() {
    // This returns the shared static array itself, so writing into it changes the result for every
    // instance.
    return COMPONENT_TYPES;
  }

  /**
   * Method to get the component of the specified type for this service.
   *
   * @param type the type of component desired by the requester.
   * @return the component to be returned to the requester, or
   *         <code>null</code> if the type is not supported or creation failed.
   */
  public Component getComponent(Class type) {
    try {
      // Matching is by class identity, so subclasses are not accepted and a null type gives null.
      if (type == (jDialogClass == null ?
                   (jDialogClass = loadClass("javax.swing.JDialog")) :
                   jDialogClass)) {
        // The panel is both the dialog content and its interaction handler, so close events reach
        // it.
        JPanel pp = makePanel();

        return DStandardJDialog.createCloseJDialog(getParentComponent(),
          (DInteractable)pp, pp, SERVICE_TITLE);

      } else if (type == (jFrameClass == null ?
                          (jFrameClass = loadClass("javax.swing.JFrame")) :
                          jFrameClass)) {
        JPanel pp = makePanel();

        return DStandardJFrame.createCloseJFrame((DInteractable)pp, pp,
          SERVICE_TITLE);

      } else if (type == (jPanelClass == null ?
                          (jPanelClass = loadClass("javax.swing.JPanel")) :
                          jPanelClass)) {

        // This builds the same three-argument version panel as makePanel, but without any frame or
        // close handling.
        return new DHWVersionPanel(getAnt(), mounter_, true);
      }

    } catch (DAntException excep) {
      // Only DAntException is caught here, and it results in a null return; other exceptions
      // propagate.
      excep.printStackTrace();

    }

    return null;
  }



  /**
   * Method to check if this service supports the specified component type.
   *
   * @param type the type that the caller wants to use.
   * @return <code>true</code> if <code>type</code> can be used, or
   *         <code>false</code> if not.
   */
  public boolean supportsComponent(Class type) {
    // This uses the same identity tests as getComponent, so the two methods agree on which types
    // are supported.
    return type == (jFrameClass == null ?
                    (jFrameClass = loadClass("javax.swing.JFrame")) :
                    jFrameClass) || type == (jDialogClass == null ?
                                             (jDialogClass = loadClass(
          "javax.swing.JDialog")) : jDialogClass) || type == (jPanelClass == null ?
                                                              (jPanelClass =
          loadClass("javax.swing.JPanel")) : jPanelClass);
  }

  /**
   * Method to create a JPanel for displaying the current version of the hardware
   * objects.
   *
   * @return the version panel.
   * @postcond RESULT != null
   */
  private JPanel makePanel() throws DAntException {
    JPanel result = new DHWVersionPanel(getAnt(), mounter_, true);

    return result;
  }

  /**
   * Method to get the class object for the specified class name. If the class
   * type could not be found, this method throws a <code>NoClassDefFoundError</code>
   * with additional information as to why.
   *
   * @param className the name of the class to be loaded.
   * @return the class object which represents <code>className</code>.
   * @precond className != null && className.length() > 0
   * @postcond RESULT != null
   */
  static Class loadClass(String className) {
    try {
      // The class is resolved through this class's own loader.
      return Class.forName(className);

    } catch (ClassNotFoundException excep) {
      // The checked exception becomes an Error, so this method can be used in static initializers;
      // a missing Swing class fails class initialization.
      throw new NoClassDefFoundError(excep.getMessage());

    }
  }

  /**
   * Class to display both the version panel (this) and the property editor.
   *
   * <p>If the property editor is not available, then only the version panel
   * is shown.
   */
  static class MultiPanel
      extends JPanel
      implements DInteractable {

    /**
     * The tabs can hold the version panel and property panel.
     */
    private JTabbedPane tabs_;

    /**
     * The service which owns this panel.
     */
    private final DHWVersionShowServiceInfo owner_;

    /**
     * Constructor for this class which creates the panel and all the required
     * components.
     *
     * @param info the service which owns this panel.
     */
    public MultiPanel(DHWVersionShowServiceInfo info) {
      owner_ = info;
      setLayout(new BorderLayout());

      tabs_ = new JTabbedPane();

      add(tabs_, BorderLayout.CENTER);
    }

    /**
     * Method to add a tabbed pane at the end of the current list.
     *
     * @param name   the title of the pane to be added.
     * @param source the panel to be added.
     * @precond source != null && name != null
     */
    public void addTab(String name, Component source) {
      tabs_.addTab(name, source);
    }

    /**
     * Method to set the selected index in this list of tabs.
     *
     * @param index the index of the selected panel.
     * @precond index >= 0
     */
    public void setSelectedIndex(int index) {
      tabs_.setSelectedIndex(index);
    }

    /**
     * Interface to respond to 'button' events.
     *
     * @param typeNum the type of event request (one of the DInteractable
     *        values).
     * @param obj the object which is used to related these details.
     * @return <code>true</code> always, if completed successfully, or
     *         <code>false</code>.
     */
    public boolean interact(int typeNum, Object obj) {
      // A typeNum of 2 means the frame is closing. This panel registers no refresh listener, so
      // there is nothing to remove, and the tabs are not asked.
      if (typeNum == 2) {
        // closing frame
        return true;
      }

      boolean isOk = true;

      // Once a tab returns false, the && short-circuit skips the remaining tabs.
      for (int count = 0, max = tabs_.getTabCount(); count < max; count++) {
        try {
          // An exception from a tab, including one that is not DInteractable, counts as a
          // failure and makes the result false.
          isOk = isOk && ((DInteractable)tabs_.getComponentAt(count)).interact(
              typeNum, obj);
        } catch (Exception excep) {
          // the tab did not complete
          isOk = false;
        }
      }

      // With no tabs at all, the result is true.
      return isOk;
    }


  }
}
