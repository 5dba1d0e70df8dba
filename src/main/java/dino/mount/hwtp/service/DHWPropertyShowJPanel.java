/*
 * Builds a read-only view of one object's properties: a header label with the object's tree icon
 * and title above a white, scrollable property table. Icon and title are fetched once in the
 * constructor; either may be null, leaving that part of the label empty.
 */
package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntProperty;
import dino.ant.service.DInteractable;
import dino.awt.gui.DStandardPropertyTable;
import dino.louse.DHTMLStringConverter;
import dino.mount.hwtp.property.DHWTitleProperty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class DHWPropertyShowJPanel extends JPanel implements DInteractable {
    public DHWPropertyShowJPanel(DAnt ant) throws DAntException {
        setBorder(new EmptyBorder(5,5,5,5));
        setLayout(new BorderLayout(0,10));
            
        JLabel title = new JLabel();
        title.setIcon(getIcon(ant));
        title.setText(getTitle(ant));
        add(title, BorderLayout.NORTH);

        JPanel p = new JPanel();
        p.setLayout(new GridLayout(1,1));
        p.setBackground(Color.white);
        DStandardPropertyTable table = new DStandardPropertyTable(ant, false);
        JScrollPane sp=new JScrollPane(table);
        sp.getViewport().setBackground(Color.white);
        p.add(sp);
        add(p, BorderLayout.CENTER);
    }

  /**
   * Interacts with the component.
   * 
   *@param type        Criterion for the interaction.
   *@param parameters  Optional parameters for the interaction.
   *@return  <code>true</code> if the interaction was successful.
   *         Otherwise <code>false</code>.
   *
   * @see dino.ant.service.DInteractable
   */
  public boolean interact(int type, Object parameters) {
    // Accepts every interaction type without acting on it.
    return true;
  } 

	
	/**
	 * Takes the first property named content.title; returns null when there is none, it is not a
	 * DHWTitleProperty, its default title is null, or any exception occurs. A found title is
	 * passed through isoToUnicode.
	 */
	private String getTitle(DAnt ant) {
		String title=null;
		try {
			DAntProperty[] prop = ant.getProperties();
			DAntProperty p;
			int i=0;
			for(;  i < prop.length ; i++ ) {
				p = prop [ i ];
				if ("content.title".equals(p.getName())) {
					if (p!=null&&p instanceof DHWTitleProperty) {
						String str=((DHWTitleProperty)p).getDefaultTitle();
						if (str!=null)
							title=DHTMLStringConverter.isoToUnicode(str);
					}
					break;
				}
			}
		}
		catch (Exception e) {
		}
		return title;
	}
	
    private Icon getIcon(DAnt ant) {
        // Signature (Boolean, DAnt) of the getTreeIcon method, which is invoked with false and the
        // object itself.
        Class [] args = new Class[]{booleanClass != null ? booleanClass : (booleanClass=loadClass("java.lang.Boolean")), 
                                    antClass != null ? antClass : (antClass=loadClass("dino.ant.DAnt"))};
        Object [] paras = new Object[]{new Boolean(false), ant};
        try {
            DAntMethod m = ant.getMethod("getTreeIcon", args);
            // Null is returned both when the object offers no getTreeIcon method and when
            // invocation throws, so the label then has no icon.
            if (m == null) // method not available
                return null;
                
            //invoke synchron method
            Icon icon = (Icon) ant.syncInvoke(m,paras);
            return icon;
        }
        catch (Exception e) { // exception - thrown via syncInvoke
           return null;
        }
    }

  /**
   * Class objects loaded on first use by the ternaries above and reused afterwards.
   */
  static Class booleanClass;

  static Class antClass;
  
  // Loads a class and wraps ClassNotFoundExceptions to NoClassDefFoundError.
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }  

}
