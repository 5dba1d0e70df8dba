/*
 * Describes the identify service to the DAnt service framework: its localized name and
 * description, and which Swing containers it can produce. JFrame and JPanel are always offered;
 * JDialog is added only when parent_component_ is set, since the dialog is created with that
 * parent. Each getComponent call builds a fresh DIdentifyPanel for the ant and wraps it to fit the
 * requested type. Class objects are loaded lazily and cached in the static fields.
 */
package dino.ant.service;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.louse.DProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JFrame;

public class DIdentifyServiceInfo extends DAntServiceInfo {

  protected static final String SERVICE_NAME = DProperties
      .getLangString("srvIdentName");

  protected static final String SERVICE_TITLE = DProperties
      .getLangString("srvIdentFrameTitle");

  protected static final String SERVICE_DESCR = DProperties
      .getLangString("srvIdentDesc");

  /**
   * Offered when there is no parent component; EXTENDED_COMPONENT_TYPES adds JDialog for when
   * there is one.
   */
  protected static final Class[] BASE_COMPONENT_TYPES = {
      (DIdentifyServiceInfo.jFrameClass == null) ? (DIdentifyServiceInfo.jFrameClass = loadClass("javax.swing.JFrame")) : DIdentifyServiceInfo.jFrameClass,
      (DIdentifyServiceInfo.jPanelClass == null) ? (DIdentifyServiceInfo.jPanelClass = loadClass("javax.swing.JPanel")) : DIdentifyServiceInfo.jPanelClass };

  protected static final Class[] EXTENDED_COMPONENT_TYPES = {
      (DIdentifyServiceInfo.jDialogClass == null) ? (DIdentifyServiceInfo.jDialogClass = loadClass("javax.swing.JDialog")) : DIdentifyServiceInfo.jDialogClass,
      (DIdentifyServiceInfo.jFrameClass == null) ? (DIdentifyServiceInfo.jFrameClass = loadClass("javax.swing.JFrame")) : DIdentifyServiceInfo.jFrameClass,
      (DIdentifyServiceInfo.jPanelClass == null) ? (DIdentifyServiceInfo.jPanelClass = loadClass("javax.swing.JPanel")) : DIdentifyServiceInfo.jPanelClass };

  public DIdentifyServiceInfo(DAnt ant) {
    this(SERVICE_NAME, SERVICE_DESCR, ant);
  }

  public DIdentifyServiceInfo(String name, String description,
      DAnt ant) {
    super(name, description, ant);
  }

  /**
   * Returns array of this service's supported types.
   */
  public Class[] getPossibleComponentTypes() {
    if (parent_component_ != null) {
      return EXTENDED_COMPONENT_TYPES;
    } else {
      return BASE_COMPONENT_TYPES;
    }
  }

  /**
   * @see dino.ant.DAntServiceInfo#getComponent(Class)
   */
  public Component getComponent(Class type) {
    // A JDialog gets the panel inside a DStandardInteractJDialog owned by the parent component and
    // titled SERVICE_TITLE.
    if (type == ((jDialogClass == null) ? (jDialogClass = loadClass("javax.swing.JDialog")) : jDialogClass)) {
      return new DStandardInteractJDialog(getParentComponent(),
          new DIdentifyPanel(getAnt()), SERVICE_TITLE);
    }
    if (type == ((jPanelClass == null) ? (jPanelClass = loadClass("javax.swing.JPanel")) : jPanelClass)) {
      return new DIdentifyPanel(getAnt());
    }
    if (type == ((jFrameClass == null) ? (jFrameClass = loadClass("javax.swing.JFrame")) : jFrameClass)) {
      // The frame is titled with the service name, and the one-cell GridLayout makes the panel
      // fill the whole content pane.
      JFrame f = new JFrame(getName());
      Container contentpane = f.getContentPane();
      contentpane.setLayout(new GridLayout(1, 1));
      contentpane.add(new DIdentifyPanel(getAnt()));
      return f;
    }
    // Any other type gives null; the checks use ==, so subclasses of these types are not matched
    // either.
    return null;
  }

  public boolean supportsComponent(Class type) {
    if (parent_component_ != null) {
      return isInSet(EXTENDED_COMPONENT_TYPES, type);
    } else {
      return isInSet(BASE_COMPONENT_TYPES, type);
    }
  }

  /**
   * Membership is by identity, so for example a subclass of JPanel counts as not in the set.
   */
  protected static boolean isInSet(Class[] set, Class type) {
    for (int i = 0; i < set.length; i++) {
      if (set[i] == type) {
        return true;
      }
    }
    return false;
  }

  static Class jFrameClass;

  static Class jPanelClass;

  static Class jDialogClass;

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException x) {
      throw new NoClassDefFoundError(x.getMessage());
    }
  }
}
