/*
 * Base for the file property services, offering JFrame and JPanel components and keeping one open
 * frame per Ant in a static map keyed by the Ant's address string. Subclasses call
 * getWindowFromCache before building a frame and addWindowToCache after building one. Adding a
 * frame registers a CloseListener that drops the map entry when the frame closes. The same
 * listener watches the Ant for refreshes and replaces the frame's content with a new panel from
 * the edit service, or from the show service when no edit service exists.
 */
package dino.mount.file.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntServiceInfo;
import dino.ant.event.DAntRefreshListener;
import dino.ant.service.DInteractable;
import dino.awt.gui.DStandardJFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * This is the base service class for the file property services.
 */
public abstract class DFilePropertyServiceInfo
  extends DAntServiceInfo {

  /**
   * Maps address strings to DStandardJFrame; being static, it is shared by every subclass and
   * instance, and entries leave only through windowClosed or replacement.
   */
  protected static HashMap  window_map = new HashMap();

  public static final Class[] COMPONENT_TYPES = {
				(DFilePropertyServiceInfo.jFrameClass != null ? DFilePropertyServiceInfo.jFrameClass : (DFilePropertyServiceInfo.jFrameClass = loadClass("javax.swing.JFrame"))),
        (DFilePropertyServiceInfo.jPanelClass != null ? DFilePropertyServiceInfo.jPanelClass : (DFilePropertyServiceInfo.jPanelClass = loadClass("javax.swing.JPanel"))),
      };

  public DFilePropertyServiceInfo(String service_name, String service_descr, DAnt ant) {
    super(service_name, service_descr, ant);
  }

  public Class[] getPossibleComponentTypes() {
    return  COMPONENT_TYPES;
  }

  public boolean supportsComponent(Class component_type)
  {
  	return(
  		component_type == (jFrameClass != null ? jFrameClass : (jFrameClass = loadClass("javax.swing.JFrame"))) ||
			component_type == (jPanelClass != null ? jPanelClass : (jPanelClass = loadClass("javax.swing.JPanel")))
  			);
	}

  public DStandardJFrame getWindowFromCache(DAnt ant) {
    // Keyed by address.toString(), so two Ant objects with equal address strings share one frame.
    DStandardJFrame frame = (DStandardJFrame)window_map.get(ant.getAddress().toString());
	/**
	 * A cached window may be iconified; restore it to normal
	 * before handing it out again.
	 */
	if (frame != null) {
		if (frame.getState() == JFrame.ICONIFIED) {
			frame.setState(JFrame.NORMAL);
		}
	}
    return  frame;
  }

  public void addWindowToCache(DAnt ant, DStandardJFrame frame) {
    // An existing frame for the same address is hidden and disposed before the new one is stored,
    // so at most one frame per address stays in the map.
    if (window_map.containsKey(ant.getAddress().toString())) {
      JFrame win = (JFrame)window_map.remove(ant.getAddress().toString());
      win.setVisible(false);
      win.dispose();
    }

    // DISPOSE_ON_CLOSE makes closing fire windowClosed, which the listener relies on for cleanup.
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.addWindowListener(new CloseListener(this, ant));
    window_map.put(ant.getAddress().toString(), frame);
  }

  static class CloseListener extends WindowAdapter implements DAntRefreshListener {
    /**
     * Registers itself on the Ant at construction; address_ keeps the address string as it was at
     * that moment.
     */
    CloseListener(DFilePropertyServiceInfo info, DAnt ant) {
      info_ = info;
      ant_ = ant;
      address_ = ant_.getAddress().toString();
      ant_.addRefreshListener(this);
    }

    public void windowClosed(WindowEvent e) {
      // Undoes all three registrations: map entry, window listener and refresh listener.
      window_map.remove(ant_.getAddress().toString());
      e.getWindow().removeWindowListener(this);
      ant_.removeRefreshListener(this);
    }

    public void refreshPerformed(DAnt ant) {
      // The frame is found by the address captured at registration.
      DStandardJFrame frame = (DStandardJFrame)window_map.get(address_);
      Container container = frame.getParent();
      DAntServiceInfo info = null;

      try {
	      // The edit service is preferred, and the show service is the fallback.
	      info = ant_.getService(DFilePropertyEditServiceInfo.SERVICE_NAME);
	      if (info == null) {
		      info = ant_.getService(DFilePropertyShowServiceInfo.SERVICE_NAME);
        }

	      info.setParentComponent(container);
	      // Requests a JPanel so the service builds a fresh panel reflecting the refreshed
	      // properties.
	      Component cmp = info.getComponent((jPanelClass != null ? jPanelClass : (jPanelClass = loadClass("javax.swing.JPanel"))));

	      // The edit service's panel gets OK/Cancel buttons, and the show service's panel gets a
	      // close-only frame.
	      if (info instanceof DFilePropertyEditServiceInfo) {
					frame.setFrameOkCancelComponent((DInteractable)cmp, cmp);
	      }
	      else {
					frame.setFrameCloseComponent((DInteractable)cmp, cmp);
	      }
	      frame.repaint();
  	  }
      catch(DAntException ex) {
        ex.printStackTrace();
      }
    }

    private final DFilePropertyServiceInfo info_;
    DAnt ant_;
    String address_;
		/**
		 * The nested class keeps its own Class cache, separate from the outer class's jPanelClass.
		 */
		static Class jPanelClass;
		static Class loadClass(String className) {
			try {
				return Class.forName(className);
			} catch(ClassNotFoundException _ex) {
				throw new NoClassDefFoundError(_ex.getMessage());
			}
		}
  }

	//needed because of class initializer
	static Class jFrameClass;
	/**
	 * Filled on first use, including during the static initialization of COMPONENT_TYPES.
	 */
	static Class jPanelClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException _ex) {
			throw new NoClassDefFoundError(_ex.getMessage());
		}
	}


}//class DFilePropertyServiceInfo
