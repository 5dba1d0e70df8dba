/*
 * Keeps one property window per object name in a static map shared by every instance and subclass,
 * and offers JFrame or JPanel as component types. Callers look a window up with getWindowFromCache
 * and, on a miss, build one and register it with addWindowToCache, which attaches a CloseListener.
 * That listener ties the cached frame to its object: closing the window drops the map entry, and a
 * refresh of the object swaps in its current version and rebuilds the frame's content.
 */
package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntServiceInfo;
import dino.ant.event.DAntRefreshListener;
import dino.ant.service.DInteractable;
import dino.awt.gui.DStandardJFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JFrame;

public abstract class DHWPropertyServiceInfo extends DAntServiceInfo {

	/**
	 * The fields frameClass and panelClass are still null while this initializer runs, so both
	 * classes are loaded here and kept in them for later calls.
	 */
	public final static Class[] COMPONENT_TYPES = new Class[]{DHWPropertyServiceInfo.frameClass != null ? DHWPropertyServiceInfo.frameClass
                    : (DHWPropertyServiceInfo.frameClass = loadClass("javax.swing.JFrame")),
                    DHWPropertyServiceInfo.panelClass != null ? DHWPropertyServiceInfo.panelClass :
                            (DHWPropertyServiceInfo.panelClass = loadClass("javax.swing.JPanel"))};

	/**
	 * Maps an object name to its DStandardJFrame; being static, all instances and subclasses share
	 * one key space.
	 */
	protected static HashMap window_map;
	
	static {
		window_map = new HashMap();
	}	
	
	public DHWPropertyServiceInfo(String name, String descr, DAnt ant) {
		super(name, descr, ant);
	}

  /**
   * Returns the supported component types.
   * 
   *@return The supported component types.
   */
  public Class[] getPossibleComponentTypes() {
    return COMPONENT_TYPES;
  }

  /**
   * Checks if the given component class is supported.
   * 
   *@param componentClass  The component class to check.
   *@return <code>true</code> if the component class is supported.
   *        Otherwise <code>false</code>.
   */
  public boolean supportsComponent(Class componentClass) {
    // Compares Class identity, so only JFrame or JPanel itself matches and any subclass gives
    // false.
    return componentClass == (frameClass != null ? frameClass : (frameClass = loadClass("javax.swing.JFrame"))) ||
           componentClass == (panelClass != null ? panelClass : (panelClass = loadClass("javax.swing.JPanel")));
  }
  
  public DStandardJFrame getWindowFromCache(DAnt ant) {
		DStandardJFrame frame=(DStandardJFrame)window_map.get(ant.getName());
		// A minimized cached window is restored so the caller gets it in normal state; null means
		// nothing is cached under this name.
		if(frame!=null && frame.getState()==Frame.ICONIFIED) {
			frame.setState(Frame.NORMAL);
		}
		return frame;
  }
  
  public void addWindowToCache(DAnt ant, DStandardJFrame frame) {
  	if(window_map.containsKey(ant.getName())) {
  		JFrame tmp=((JFrame)window_map.remove(ant_.getName()));
  		tmp.setVisible(false);
  		tmp.dispose();
  	}
	// Disposing on close makes the window fire windowClosed, which CloseListener needs to drop the
	// map entry.
	frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
  	frame.addWindowListener(new CloseListener(this, ant));
	window_map.put(ant.getName(), frame);
  }  
  
  // Loads a class and wraps ClassNotFoundExceptions to NoClassDefFoundError.
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
  
  static class CloseListener extends WindowAdapter implements DAntRefreshListener {
	  
	  DAnt ant_;
	  
	  DAnt parent_;
	  
	  /**
	   * Id returned by the committed-version method, passed with parent_ to look up the current
	   * version; stays null when that method is missing or fails.
	   */
	  String commited_goid_;
	  
	  CloseListener(DHWPropertyServiceInfo s, DAnt ant) {
	  	super();
  		ant_=ant;
  		ant_.addRefreshListener(this);
		try {
  			DAntMethod method = ant_.getMethod("Get the committed version of the object", new Class[0]);
			if (method!=null) {
				commited_goid_=(String)ant_.syncInvoke(method, new Object[0]);
			}
  		}
  		catch(Exception e) {
  		}
  		try {
  			parent_=ant.getParent();
  		} 
  		catch(Exception e) {
  		}
  	}
  	
  	/**
  	 * Drops the cache entry and both listener registrations so neither the disposed frame nor the
  	 * object keeps referring to this listener.
  	 */
  	public void windowClosed(WindowEvent e) {
  		window_map.remove(ant_.getName());
  		e.getWindow().removeWindowListener(this);
  		ant_.removeRefreshListener(this);
  	}
  	
  	/**
  	 * If the current-version method is missing or returns null, the argument is used as is; on any
  	 * exception the object already shown is kept.
  	 */
  	public void refreshPerformed(DAnt ant) {
  		try {
  			DAntMethod method = ant_.getMethod("Get the current version of the object", new Class[]{antClass!=null?antClass:(antClass=loadClass("dino.ant.DAnt")), stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String"))});
			if (method!=null) {
				DAnt ant1=(DAnt)ant_.syncInvoke(method, new Object[]{parent_,commited_goid_});
				if(ant1!=null)
					ant=ant1;
			}
  		}
  		catch(Exception _e) {
  			ant=ant_; // no current version available, keep the displayed object
  		}
  		DStandardJFrame frame=(DStandardJFrame)window_map.get(ant_.getName());
  		
  		Container c=frame.getParent();
  		// When the current version has another name, the listener and the map entry move to it, so
  		// a later close removes the right key.
  		if(!ant_.getName().equals(ant.getName())) {
  			ant_.removeRefreshListener(this);
  			window_map.remove(ant_.getName());
  			ant_=ant;
  			ant_.addRefreshListener(this);
  			window_map.put(ant_.getName(), frame);
  		}	
  		DInteractable i=null;
		DAntServiceInfo srvinfo=null;
		try {
 	       // The edit service is preferred, giving the frame OK/Cancel buttons; with the show
 	       // service it gets only a close button.
 	       srvinfo = ant_.getService(DHWPropertyEditServiceInfo.PROPERTY_EDIT_SERVICE_NAME);
 	       if(srvinfo==null) srvinfo = ant_.getService(DHWPropertyShowServiceInfo.SERVICE_NAME);
 	       srvinfo.setParentComponent(c);
 	       i=(DInteractable)srvinfo.getComponent(panelClass != null ? panelClass : (panelClass = loadClass("javax.swing.JPanel")));
 	       if(srvinfo instanceof DHWPropertyEditServiceInfo)
 	       	frame.setFrameOkCancelComponent(i,(Component)i);
 	       else
 	       	frame.setFrameCloseComponent(i,(Component)i);
            frame.repaint();
		}
		catch(DAntException inori) {
			// A failing service leaves the frame's previous content in place.
			inori.printStackTrace();
		}
		
		// Committed id and parent are read again from the possibly new object for the next
		// refresh.
		try {
  			DAntMethod method = ant_.getMethod("Get the committed version of the object", new Class[0]);
			if (method!=null) {
				commited_goid_=(String)ant_.syncInvoke(method, new Object[0]);
			}
  		}
  		catch(Exception _e) {
  		}
  		try {
  			parent_=ant_.getParent();
  		} 
  		catch(Exception _e) {
  		}
	  }  	  

	/**
	 * Lazily loaded class objects for this listener, separate from the outer class's fields of the
	 * same names.
	 */
	static Class antClass;

	static Class stringClass;
	
	static Class panelClass;
	
		static Class loadClass(String className) {
		    try {
		      return Class.forName(className);
		    }
		    catch (ClassNotFoundException cnfe) {
		      throw new NoClassDefFoundError(cnfe.getMessage());
		    }
		  } 	  
  }
    
  static Class frameClass;
  
  static Class panelClass;
}
