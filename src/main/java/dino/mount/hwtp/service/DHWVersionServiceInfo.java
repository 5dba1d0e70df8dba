package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntServiceInfo;
import dino.ant.event.DAntRefreshListener;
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
 * Class which allows modification of the current version of the hardware
 * object.
 *
 * <p>This class does all the work of actually changing the value of the
 * version, although this is located in the classes <code>DHWVersionPanel</code>
 * and <code>DHWPropertyEditServiceInfo</code>.
 *
 * @invariant COMPONENT_TYPES.length == 3
 * @navassoc - - - DHWPropertyEditServiceInfo
 */
public class DHWVersionServiceInfo extends DAntServiceInfo {

  /**
   * The frame title for when this service is presented as a frame.
   */
	protected static final String SERVICE_TITLE = DProperties.getLangString(
    "srvVersionFrameTitle");

  /**
   * The name of this service.
   */
  public static final String SERVICE_NAME = DProperties.getLangString(
    "srvVersionName");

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
   * The COMPONENT_TYPES initializer below fills these three fields during class initialization, so
   * the lazy null checks elsewhere in this class normally find them already set and just reuse
   * them.
   */
  static Class jDialogClass;
  static Class jPanelClass;

  /**
   * The classes of components which this service supports.
   */
	protected static final Class[] COMPONENT_TYPES = {
    jFrameClass == null ? (jFrameClass = loadClass("javax.swing.JFrame"))
      : jFrameClass,
    jDialogClass == null ? (jDialogClass = loadClass("javax.swing.JDialog"))
      : jDialogClass, jPanelClass == null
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
	public DHWVersionServiceInfo(DAnt ant, HWTPMounter mounter) {
		// The name and description go to the base class; only the mounter is kept here for
		// building version panels.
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
    // This returns the shared static array itself, so a caller that writes into it changes the
    // reported types for every instance of this service.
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
			// Matching is by class identity, so a subclass of JDialog, JFrame or JPanel is not
			// accepted, and a null type falls through to the null return.
			if (type == (jDialogClass == null ? (jDialogClass =
          loadClass("javax.swing.JDialog")) : jDialogClass)) {
        // The same panel is passed both as the interaction handler and as the content, so the
        // dialog's close and cancel events reach the panel itself.
        JPanel pp = makePanel();

        return DStandardJDialog.createCloseJDialog(getParentComponent(),
          (DInteractable)pp, pp, SERVICE_TITLE);

      } else if (type == (jFrameClass == null ? (jFrameClass =
        loadClass("javax.swing.JFrame")) : jFrameClass)) {
        JPanel pp = makePanel();

        return DStandardJFrame.createCloseJFrame((DInteractable)pp, pp,
          SERVICE_TITLE);

      } else if (type == (jPanelClass == null ? (jPanelClass =
          loadClass("javax.swing.JPanel")) : jPanelClass)) {

        // The bare panel is returned without a frame or dialog, so no close handling is attached
        // to it.
        return new DHWVersionPanel(getAnt(), mounter_);
      }

    } catch (DAntException excep) {
      // Only DAntException is caught here, and then the caller gets null; any other exception from
      // panel creation propagates.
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
    // This uses the same identity tests as getComponent, so a type accepted here always yields a
    // component there unless panel creation fails.
    return type == (jFrameClass == null ? (jFrameClass =
      loadClass("javax.swing.JFrame")) : jFrameClass) || type == (jDialogClass == null ?
        (jDialogClass = loadClass("javax.swing.JDialog")) : jDialogClass) || type ==
          (jPanelClass == null ? (jPanelClass =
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
    JPanel result = new DHWVersionPanel(getAnt(), mounter_);

    return result;
  }

  /**
   * Method to get the panel which allows editing of the property values.
   *
   * <p>This method can return <code>null</code> if the property panel was not
   * found.
   *
   * @return the property panel, or null if not found.
   */
  private JPanel getPropertyPanel() {
      // check if the HWPropertyEditService is there
  try {
     // The edit service is preferred; the show service is tried only when the edit service is
     // absent or has no JPanel form.
     DAntServiceInfo show = getAnt().getService(DHWPropertyEditServiceInfo.
                                               PROPERTY_EDIT_SERVICE_NAME);
     if (show != null && show.supportsComponent((jPanelClass == null ?
                                                 (jPanelClass = loadClass(
          "javax.swing.JPanel")) : jPanelClass))) {
       return (JPanel)show.getComponent((jPanelClass == null ? (jPanelClass =
             loadClass("javax.swing.JPanel")) : jPanelClass));
     } else {
       // check if the ShowPropertyService is there
       show = getAnt().getService(DHWPropertyShowServiceInfo.SERVICE_NAME);
       if (show != null && show.supportsComponent((jPanelClass == null ?
                                                   (jPanelClass = loadClass(
            "javax.swing.JPanel")) : jPanelClass))) {
         return (JPanel)show.getComponent((jPanelClass == null ? (jPanelClass =
               loadClass("javax.swing.JPanel")) : jPanelClass));
       }
     }
   } catch (DAntException excep) {}
   // The result is null when neither service offers a JPanel, or when a DAntException from either
   // lookup was swallowed.
   return null;
 }

  /**
   * Method to update the buttons on which actions for this panel are performed.
   *
   * <p>The simple version does not have any buttons.
   */
  private void updateButtons() { }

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
      // The checked exception becomes an Error, so this method can be used in static field
      // initializers; a missing Swing class then fails class initialization.
      throw new NoClassDefFoundError(excep.getMessage());

    }
  }

	/**
	 * Class to display both the version panel (this) and the property editor.
	 *
	 * <p>If the property editor is not available, then only the version panel
	 * is shown.
	 */
	static class MultiPanel extends JPanel implements DInteractable, DAntRefreshListener {

		/**
		 * The tabs can hold the version panel and property panel.
		 */
    private JTabbedPane tabs_;

    /**
     * Lazily loaded class objects for the method lookup parameters.
     */
    static Class dinoAntClass;
    static Class stringClass;

    /**
     * The service which owns this panel.
     */
    private final DHWVersionServiceInfo owner_;

    /**
     * Constructor for this class which creates the panel and all the required
     * components.
     *
     * @param info the service which owns this panel.
     */
		public MultiPanel(DHWVersionServiceInfo info) {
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
			// A typeNum of 2 means the frame is closing. The panel stops listening for refreshes
			// and returns true without asking any tab.
			if (typeNum == 2) {
        // closing frame so remove from refresh listener
        owner_.getAnt().removeRefreshListener(this);

        return true;
      }

      boolean isOk = true;

      // Because of the && short-circuit, once one tab returns false the later tabs are not asked
      // at all.
      for (int count = 0, max = tabs_.getTabCount(); count < max; count++) {
        try {
          // An exception from a tab, including a tab that is not DInteractable, is ignored and
          // leaves isOk unchanged, so that tab counts as success.
          isOk = isOk && ((DInteractable)tabs_.getComponentAt(count)).interact(
            typeNum, obj);
        } catch (Exception excep) {
          // ignore
        }
      }

      // could be doing a cancel, so remove ourselves
      if (isOk) {
        // The listener is removed only when every tab agreed; after a refusal the panel stays
        // registered and keeps receiving refreshes.
        owner_.getAnt().removeRefreshListener(this);
			}

			return isOk;
		}

    public void refreshPerformed(DAnt obj) {
      // update the Ant
      try {
        // The method is found by its descriptive name with a (DAnt, String) signature and is then
        // called with the refreshed object and a null String.
        DAntMethod getTarget = owner_.getAnt().getMethod(
          "Get the current version of the object", new Class[] {
            dinoAntClass == null ? (dinoAntClass = loadClass("dino.ant.DAnt")) : dinoAntClass,
            stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass });

        // If there is no such method, or the call throws, the owner keeps its current object.
        if (getTarget != null) {
          owner_.setAnt((DAnt)owner_.getAnt().syncInvoke(getTarget, new Object[] { obj, null }));
        }

      } catch (Exception excp) {
        // ignore
      }

      // With exactly two tabs, the property panel is taken to be at index 0. It is rebuilt so that
      // it shows the possibly replaced object.
      if (tabs_.getTabCount() == 2) {
        // update the property panel
        int selected = tabs_.getSelectedIndex();

        // get rid of the current property
        tabs_.removeTabAt(0);

        // re-add the property panel
        JPanel pp = owner_.getPropertyPanel();

        // If no property panel is found, only one tab remains, and later refreshes skip this block
        // because the count is no longer 2.
        if (pp != null) {
          // The selected index was read before the removal, so the user's tab choice survives once
          // the tab is reinserted at position 0.
          tabs_.insertTab(DProperties.getLangString("HWPropertyEditName"), null,
            pp, null, 0);

          // setup the tabpanel
          tabs_.setSelectedIndex(selected);
        }
      }

			// update the button panel
			owner_.updateButtons();
    }
  }
}
