/*
 * Describes the property-editing service to the DAnt service framework. It advertises JFrame,
 * JPanel and JDialog through getPossibleComponentTypes and supportsComponent. getComponent builds
 * a new DPropertyEditJPanel for the ant, wrapped in an OK/Cancel frame for JFrame or returned bare
 * for JPanel. For any other type, or when building the panel throws DAntException, it returns
 * null.
 */
package dino.ant.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntServiceInfo;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;

import java.awt.Component;
import java.io.Serializable;

public class DPropertyEditServiceInfo extends DAntServiceInfo implements
    Serializable {

  protected static final String SERVICE_NAME = DProperties.getLangString("srvPropEditName");

  protected static final String SERVICE_TITLE = DProperties.getLangString("srvPropEditFrameTitle");

  protected static final String SERVICE_DESCR = DProperties.getLangString("srvPropEditDesc");

  /**
   * Order here is JFrame, JPanel, JDialog, and the same array is returned on every call regardless
   * of any parent component.
   */
  protected static final Class[] COMPONENT_TYPES = {
      (DPropertyEditServiceInfo.jFrameClass == null) ? (DPropertyEditServiceInfo.jFrameClass = loadClass("javax.swing.JFrame")) : DPropertyEditServiceInfo.jFrameClass,
      (DPropertyEditServiceInfo.jPanelClass == null) ? (DPropertyEditServiceInfo.jPanelClass = loadClass("javax.swing.JPanel")) : DPropertyEditServiceInfo.jPanelClass,
      (DPropertyEditServiceInfo.jDialogClass == null) ? (DPropertyEditServiceInfo.jDialogClass = loadClass("javax.swing.JDialog")) : DPropertyEditServiceInfo.jDialogClass };

  /**
   * The localized service name and description are used; the title is used only for the frame
   * built in getComponent.
   */
  public DPropertyEditServiceInfo(DAnt ant) {
    super(SERVICE_NAME, SERVICE_DESCR, ant);
  }

  public DPropertyEditServiceInfo(String name, String description,
      DAnt ant) {
    super(name, description, ant);
  }

  /**
   * @see dino.ant.DAntServiceInfo#getPossibleComponentTypes()
   */
  public Class[] getPossibleComponentTypes() {
    return COMPONENT_TYPES;
  }

  /**
   * @see dino.ant.DAntServiceInfo#getComponent(Class)
   */
  public Component getComponent(Class type) {

    try {

      if (type == ((jFrameClass == null) ? (jFrameClass = loadClass("javax.swing.JFrame")) : jFrameClass)) {
        DPropertyEditJPanel edit = new DPropertyEditJPanel(getAnt());
        // The same panel instance is passed both as the frame's content and as the second argument
        // to DStandardJFrame.createOkCancelJFrame.
        return DStandardJFrame.createOkCancelJFrame(edit, edit,
            SERVICE_TITLE);
      } else if (type == ((jPanelClass == null) ? (jPanelClass = loadClass("javax.swing.JPanel")) : jPanelClass)) {
        return new DPropertyEditJPanel(getAnt());
      }
    } catch (DAntException ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * @see dino.ant.DAntServiceInfo#supportsComponent(Class)
   */
  public boolean supportsComponent(Class type) {
    // We support exactly JFrame, JDialog and JPanel:
    return (type == ((jFrameClass == null) ? (jFrameClass = loadClass("javax.swing.JFrame")) : jFrameClass))
        || (type == ((jDialogClass == null) ? (jDialogClass = loadClass("javax.swing.JDialog")) : jDialogClass))
        || (type == ((jPanelClass == null) ? (jPanelClass = loadClass("javax.swing.JPanel")) : jPanelClass));
  }

  static Class jFrameClass;

  static Class jPanelClass;

  static Class jDialogClass;

  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError so it can be used inside
   * static initializers and plain expressions.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException x) {
      throw new NoClassDefFoundError(x.getMessage());
    }
  }
}
