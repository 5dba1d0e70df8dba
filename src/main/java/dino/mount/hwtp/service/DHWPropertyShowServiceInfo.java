package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;

import java.awt.Component;
import java.io.Serializable;

public final class DHWPropertyShowServiceInfo extends DHWPropertyServiceInfo
											  implements Serializable {

	public final static String
		SERVICE_NAME = DProperties.getLangString("HWPropertyShowName"),
		SERVICE_FRAME_TITLE = DProperties.getLangString("HWPropertyShowFrameTitle"),
		SERVICE_DESCR = DProperties.getLangString("srvPropShowDesc");

	public DHWPropertyShowServiceInfo(DAnt ant) {
		super(SERVICE_NAME, SERVICE_DESCR, ant);
	}

    /**
     * Returns a component with an appropriate UI for the component class
     * to check properties.
     * @param  componentClass
     * @return a component with an appropriate UI for the given component
     *		   class component or <code>null</code> if this component is not
     *		   supported 
     */
    public Component getComponent(Class componentClass)
    {
    	try {
			// A frame request reuses the cached window for this object. A new frame is built and
			// cached only on a miss.
			if(componentClass == (frameClass != null ? frameClass : (frameClass = loadClass("javax.swing.JFrame")))) {
				DStandardJFrame frame=getWindowFromCache(getAnt());
				if(frame==null) {
        	    			DHWPropertyShowJPanel p = new DHWPropertyShowJPanel(getAnt());
					frame=DStandardJFrame.createCloseJFrame(p, p, SERVICE_FRAME_TITLE);
					addWindowToCache(getAnt(), frame);
				}
	            return frame;
			} else if(componentClass == (panelClass != null ? panelClass : (panelClass = loadClass("javax.swing.JPanel")))) {
    			// A panel request always gets a fresh, uncached panel.
    			return new DHWPropertyShowJPanel(getAnt());
		    } 
		    else
		        return null;
		} catch (DAntException e) {
			// A failure while building is printed and answered with null, the same as an
			// unsupported type.
			e.printStackTrace();
			return null;
		}
    }

	//Loads a class and wraps ClassNotFoundExceptions to NoClassDefFoundError.
	static Class loadClass(String className) {
	    try {
	    	return Class.forName(className);
	    }
	    catch (ClassNotFoundException cnfe) {
	      throw new NoClassDefFoundError(cnfe.getMessage());
	    }
	  }
  
  static Class frameClass;
  
  static Class panelClass;  	

}
