/*
 * Describes the "Mount.Service" service for a DAnt and builds its user interface on request.
 * Callers check getPossibleComponentTypes or supportsComponent with the JDialog, JFrame or JPanel
 * class. getComponent then wraps a new DFileMountJPanel in an OK/Cancel dialog or an OK/Cancel
 * frame, or returns the bare panel. The panel is passed twice, as the displayed component and as
 * the DInteractable handler. Class objects are resolved lazily into static fields shared by these
 * methods.
 */
package dino.mount.file.service;

import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.awt.gui.DStandardJDialog;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;

import java.awt.Component;
import java.io.Serializable;

/**
 * This class will provide the necessary functionality to run the file mount service.
 */
public class DFileMountServiceInfo   extends     DAntServiceInfo
  implements  Serializable {

  /**
   * These localized strings are looked up once, when the class is initialized.
   */
  public static final String MOUNT_FILE_FRAME_TITLE =  DProperties.getLangString("filemountFrameTitle");
  public static final String SERVICE_NAME = "Mount.Service";
  public static final String SERVICE_DESCR =  DProperties.getLangString("filemountServiceDescription");
  /**
   * Order is dialog, frame, panel; built during static initialization, which is why loadClass must
   * be static.
   */
  public static final Class[] COMPONENT_TYPES = {
				(DFileMountServiceInfo.jDialogClass   != null ? DFileMountServiceInfo.jDialogClass   : (DFileMountServiceInfo.jDialogClass   = loadClass("javax.swing.JDialog"))),
				(DFileMountServiceInfo.jFrameClass  != null ? DFileMountServiceInfo.jFrameClass  : (DFileMountServiceInfo.jFrameClass  = loadClass("javax.swing.JFrame"))),
				(DFileMountServiceInfo.jPanelClass  != null ? DFileMountServiceInfo.jPanelClass  : (DFileMountServiceInfo.jPanelClass  = loadClass("javax.swing.JPanel"))),
			};

  public DFileMountServiceInfo(DAnt ant) {
    super(SERVICE_NAME, SERVICE_DESCR, ant);
  }

  /**
   * Returns the JComponents the service can create.
   */
  public  Class[] getPossibleComponentTypes() {
    return  COMPONENT_TYPES;
  }//getPossibleComponentTypes()

  /**
   * Creates the mount component of the requested type.
   */
  public  Component getComponent(Class component_type) {
		Component cmp = null;

    // Types are matched by identity, so a subclass of JDialog, JFrame or JPanel matches none of
    // the branches and yields null.
    if (component_type == (jDialogClass != null ? jDialogClass : (jDialogClass = loadClass("javax.swing.JDialog")))) {
      DFileMountJPanel panel = new DFileMountJPanel(getAnt());

      // The dialog is given the service's parent component; the frame variant below takes none.
      cmp = DStandardJDialog.createOkCancelJDialog(getParentComponent(),
                                            panel, panel, MOUNT_FILE_FRAME_TITLE);
    }

    else if (component_type == (jFrameClass != null ? jFrameClass : (jFrameClass = loadClass("javax.swing.JFrame")))) {
      DFileMountJPanel panel = new DFileMountJPanel(getAnt());

      cmp = DStandardJFrame.createOkCancelJFrame(panel, panel, MOUNT_FILE_FRAME_TITLE);
    }
    
    else if (component_type == (jPanelClass != null ? jPanelClass : (jPanelClass = loadClass("javax.swing.JPanel")))) {
      cmp = new DFileMountJPanel(getAnt());
    }

    // Null for any type other than the three supported ones.
    return  cmp;
  }//getComponent()

	/**
	 * Returns true iff the service can create a component of the given type.
	 */
  public boolean supportsComponent(Class component_type)
  {
  	// Checks the same three identities as COMPONENT_TYPES in a different order, so it agrees with
  	// getComponent on which types give a component.
  	return(	component_type == (jFrameClass != null ? jFrameClass : (jFrameClass = loadClass("javax.swing.JFrame"))) ||
  					component_type == (jDialogClass != null ? jDialogClass : (jDialogClass = loadClass("javax.swing.JDialog"))) ||
						component_type == (jPanelClass != null ? jPanelClass : (jPanelClass = loadClass("javax.swing.JPanel"))));
	}
	
	/**
	 * Null until the first loadClass call through a ternary guard stores the resolved Class.
	 */
	static Class jDialogClass;
	static Class jFrameClass;
	static Class jPanelClass;
	//needed because of the static initializer above
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException _ex) {
			throw new NoClassDefFoundError(_ex.getMessage());
		}
	}

}//class DFileMountServiceInfo
