/*
 * Edit variant of the file property services. For JFrame requests it reuses the frame cached under
 * the Ant's address, or else builds an OK/Cancel frame around a new DFilePropertyEditJPanel and
 * caches it. JPanel requests always get a fresh panel. A DAntException while building the panel is
 * printed and yields null.
 */
package dino.mount.file.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;

import java.awt.Component;
import java.io.Serializable;

/**
 * This service provides property editing for an Ant.
 */
public final class DFilePropertyEditServiceInfo 
	extends DFilePropertyServiceInfo
	implements Serializable {

  public static final String SERVICE_TITLE =  DProperties.getLangString("srvPropEditFrameTitle");
  public static final String SERVICE_NAME  =  DProperties.getLangString("srvPropEditName");
  public static final String SERVICE_DESCR =  DProperties.getLangString("srvPropEditDesc");

  public DFilePropertyEditServiceInfo(DAnt ant) {
    super(SERVICE_NAME, SERVICE_DESCR, ant);
  }

  public Component getComponent(Class component_type) {
    try {
    	Component cmp = null;
    				
      if (component_type == (jFrameClass != null ? jFrameClass : (jFrameClass = loadClass("javax.swing.JFrame")))) {
        // A second request for the same Ant returns the cached frame, restored first if it was
        // iconified.
        DStandardJFrame frame = getWindowFromCache(getAnt());

        if (frame == null) {
		    	//create dialog
	        DFilePropertyEditJPanel panel = new DFilePropertyEditJPanel(getAnt());
          frame = DStandardJFrame.createOkCancelJFrame(panel, panel, SERVICE_TITLE);
          // Caching also registers the close and refresh listener from the base class.
          addWindowToCache(getAnt(), frame);
        }
        cmp = frame;
      }
      else if (component_type == (jPanelClass != null ? jPanelClass : (jPanelClass = loadClass("javax.swing.JPanel")))) {
        // Panels are never cached; the base class's refresh listener requests one here to rebuild
        // an open frame's content.
        cmp = new DFilePropertyEditJPanel(getAnt());
      }
      return  cmp;
    }
    catch(DAntException ex) {
      ex.printStackTrace();
      return  null;
    }
  }

	/**
	 * These static fields hide the base class's fields of the same name and keep their own cache.
	 */
	static Class jFrameClass;
	static Class jPanelClass;
	//lazily loaded class references
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException _ex) {
			throw new NoClassDefFoundError(_ex.getMessage());
		}
	}

}//class DFilePropertyEditServiceInfo
