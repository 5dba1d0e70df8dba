/*
 * Builds property-display components for a DAnt and offers them as a service with a name,
 * description and window title looked up through DProperties.getLangString. Callers learn the
 * offered classes from getPossibleComponentTypes or supportsComponent, then pass one to
 * getComponent. getComponent compares that class by identity with JFrame and JPanel and returns
 * either a closeable frame around a DPropertyShowJPanel or the bare panel. The Swing Class objects
 * are cached in package-level static fields, which classForName fills on first use.
 */
package dino.ant.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntServiceInfo;
import dino.awt.gui.DCloseableJFrame;
import dino.louse.DProperties;

import java.awt.Component;
import java.io.Serializable;

public final class DPropertyShowServiceInfo
	extends DAntServiceInfo
	implements	Serializable {

	public static final String SERVICE_TITLE = DProperties.getLangString(
	                                               "srvPropShowFrameTitle");
	public static final String SERVICE_NAME = DProperties.getLangString(
	                                              "srvPropShowName");
	public static final String SERVICE_DESCR = DProperties.getLangString(
	                                               "srvPropShowDesc");
	/**
	 * Filled during class initialization. frameClass, panelClass and dialogClass have no
	 * initializers of their own, so the values stored here persist and every later check reuses
	 * them.
	 */
	public static final Class[]	COMPONENT_TYPES = {
	    ((DPropertyShowServiceInfo.frameClass == null) ? (DPropertyShowServiceInfo.frameClass = classForName("javax.swing.JFrame"))
	     : DPropertyShowServiceInfo.frameClass),
	    ((DPropertyShowServiceInfo.panelClass == null) ? (DPropertyShowServiceInfo.panelClass = classForName("javax.swing.JPanel"))
	     : DPropertyShowServiceInfo.panelClass),
	    ((DPropertyShowServiceInfo.dialogClass == null) ? (DPropertyShowServiceInfo.dialogClass = classForName("javax.swing.JDialog"))
	     : DPropertyShowServiceInfo.dialogClass)
	};

	public DPropertyShowServiceInfo(
	    DAnt			ant)
	{
		super(SERVICE_NAME,
		      SERVICE_DESCR,
		      ant);
	}

	public Class[] getPossibleComponentTypes()
	{
		return COMPONENT_TYPES;
	}

	public Component getComponent(
	    Class			componentType)
	{
		try {
			// Matching is by Class identity, so only JFrame and JPanel themselves produce a
			// component. Every other class, JDialog and any subclass included, yields null.
			if (componentType == ((frameClass == null) ? (frameClass = classForName("javax.swing.JFrame"))
			                      : frameClass)) {
				return new DCloseableJFrame(new DPropertyShowJPanel(this.getAnt()),
				                            SERVICE_TITLE);
			} else if (componentType == ((panelClass == null) ? (panelClass = classForName("javax.swing.JPanel"))
			                             : panelClass)) {
				return new DPropertyShowJPanel(this.getAnt());
			} else {
				return null;
			}
		} catch (DAntException ex) {
			// A DAntException raised while the panel is built is printed and turned into a null
			// result instead of propagating.
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Lazily resolved component classes.
	 */
	static Class frameClass, panelClass, dialogClass;

	public boolean supportsComponent(
	    Class				cls)
	{
		return ((cls == ((frameClass == null) ? (frameClass = classForName("javax.swing.JFrame"))
		                 : frameClass))
		        || (cls == ((dialogClass == null) ? (dialogClass = classForName("javax.swing.JDialog"))
		                    : dialogClass))
		        || (cls == ((panelClass == null) ? (panelClass = classForName("javax.swing.JPanel"))
		                    : panelClass)));
	}

	/**
	 * Turns a ClassNotFoundException into the unchecked NoClassDefFoundError, so the static
	 * initializer and the lazy checks need no try block.
	 */
	static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
