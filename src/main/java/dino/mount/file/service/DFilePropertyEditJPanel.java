/*
 * Shows an Ant's properties in an editable table under a title label, and applies a changed Name
 * as a rename when OK is pressed. The constructor fills the label from the Ant's Name property and
 * from invoking its getTreeIcon method with expanded false. It then wraps a DFilePropertyTable in
 * a white scroll pane. interact sends button 0 to ok and any other to cancel. ok first commits a
 * pending cell edit, then scans the rows for an editable, non-empty Name property that differs
 * from the Ant's, and renames and refreshes the Ant.
 */
package dino.mount.file.service;

import com.lormenix.util.HWErrorDialog;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntProperty;
import dino.ant.property.DStringProperty;
import dino.ant.service.DInteractable;
import dino.awt.gui.DFilePropertyTable;
import dino.awt.gui.DStandardPropertyTable;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This panel provides editing functionality for an Ant's properties.
 */
public class DFilePropertyEditJPanel
	extends JPanel
	implements DInteractable 
{

	protected DAnt ant_;

	/** the property table */
  protected DStandardPropertyTable  table_;

  public DFilePropertyEditJPanel(DAnt ant) throws DAntException {
    ant_ = ant;

    //layout...
    setLayout(new BorderLayout(0, 10));

    //the title section
    JLabel title = new JLabel();
		// Either lookup may return null when it fails; the label then simply lacks that part.
		title.setIcon(getIcon(ant));
		title.setText(getTitle(ant));
    add(title, BorderLayout.NORTH);

    //the property table
    JPanel jp = new JPanel();
    // A 1x1 GridLayout lets the scroll pane fill the whole center area.
    jp.setLayout(new GridLayout(1, 1));
    jp.setBackground(Color.white);
    table_ = new DFilePropertyTable(ant, true);
    JScrollPane sp = new JScrollPane(table_); 
    sp.getViewport().setBackground(Color.white);
    jp.add(sp);
    add(jp, BorderLayout.CENTER);
  }

  /**
   * Returns the Name property of the provided Ant as text.
   */
	private String getTitle(DAnt ant) {    
		try {
			DAntProperty prop = ant.getProperty("Name");
			// Only a DStringProperty name is shown; other property types, or any exception, give a
			// null title.
			if (prop != null && prop instanceof DStringProperty) {
				return prop.toString();
			}
		 } catch(Exception _ex) {
		 }
		 return null;
	}

  /**
   * Tries to get the tree icon method from the 
	 * DAnt to display an icon in the title label.
   */
	private Icon getIcon(DAnt ant) {
		Icon result = null;
		try {
			// Looks up the method by the same name and (Boolean, DAnt) signature that
			// DFileGetTreeIconMethod registers.
			final DAntMethod m = ant.getMethod("getTreeIcon", new Class[] { 
			(booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean"))),
			(daAntClass != null ? daAntClass : (daAntClass = loadClass("dino.ant.DAnt"))) });
			
			if (m == null) {
				return null;
			}
			// Asks for the collapsed icon; any exception, including a non-Icon result failing the
			// cast, leaves result null.
			result = (Icon)ant.syncInvoke(m, new Object[] { new Boolean(false), ant });			
		} catch(Exception _ex) {
		}		
		return result;
	}

  /**
   * Implements DInteractable.interact()
   */
  public boolean interact(int buttonID, Object selected_ant) {
    // Button 0 is OK; every other button id counts as cancel.
    if (buttonID == 0) {
      return  ok(selected_ant);
    }
    else {
      return  cancel(selected_ant);
    }
  }

  public boolean cancel(Object selected_ant) {
    return  true;
  }

	/**
	 * Saves the title
	 */
  public boolean ok(Object selected_ant) {
    // A cell still being edited holds its value in the editor, so the edit is stopped to commit it
    // to the table; if the editor rejects the value, nothing is saved and false is returned.
    if (table_.isEditing()) {
      boolean success = table_.getCellEditor().stopCellEditing();

      if (!success) {
        return  false;
      }
    }

    for (int i = 0; i < table_.getRowCount(); i++) {
      // Column 0 of each row holds a DAntProperty object.
      DAntProperty title_property = (DAntProperty)table_.getValueAt(i, 0);
      if (title_property.isEditable()) {
        // Empty names are skipped, so clearing the Name cell never triggers a rename.
        if (!"".equals(title_property.toString())) {
					if ("Name".equals(title_property.getName())) { 					
       			DAntProperty title_ant_property = null;
       			try {
       				title_ant_property = ant_.getProperty("Name");
       				// Only a value differing from the Ant's current Name leads to rename followed
       				// by refresh(0).
       				if (!title_property.equals(title_ant_property)) {
								ant_.rename(title_property.toString());
								ant_.refresh(0);
							}
						} catch(DAntException err) {							
							// The detailed message needs the old name; if getProperty itself
							// threw, title_ant_property is still null, and the
							// NullPointerException branch shows the plain error instead.
							try {
		        		HWErrorDialog.showError(
		        			new DAntException(err.getType(), err.getError(), 
			        		DProperties.getLangString("errFileRename",
		        			new String[] { 
		        				title_ant_property.toString(), 
		        				title_property.toString()
				    	    })),this, DProperties.getLangString("errCouldNotUpdateProps"));
      				} catch (NullPointerException _npe) {
        				HWErrorDialog.showError(err, this, DProperties.getLangString("errCouldNotUpdateProps"));
			      }
        		// False tells the caller the save did not succeed.
        		return false;
						}
          }
        }
      }
    }
    // Also true when no row qualified for a rename.
    return  true;
  }

	//lazily loaded class references
	static Class booleanClass;
	/**
	 * Class objects resolved on first use and then reused by getIcon.
	 */
	static Class daAntClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException _ex) {
			throw new NoClassDefFoundError(_ex.getMessage());
		}
	}
}
