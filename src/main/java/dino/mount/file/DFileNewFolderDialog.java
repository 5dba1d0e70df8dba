/*
 * Panel that asks for a new folder name inside a dialog borrowed from the callback. newInstance
 * builds the panel, adds an OK/Cancel button row to the dialog, and shows it modally; show blocks
 * until interact hides the dialog. The caller then reads canceled() and getName() and calls
 * dispose(). The name field is given the separator string as its filter argument.
 */
package dino.mount.file;

import dino.ant.DAntCallback;
import dino.ant.DAntStructureObject;
import dino.ant.service.DInteractable;
import dino.awt.gui.DFilterJTextField;
import dino.awt.gui.DStandardJPanel;
import dino.louse.DProperties;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class DFileNewFolderDialog extends JPanel implements DInteractable {

	public static final String NEW_FOLDER_TITLE = DProperties.getLangString("dlgNewFolderTitle");
	/**
	 * The mutable copies are what the dialog reads, so reassigning them changes the title and
	 * header of dialogs created later.
	 */
	public static String new_folder_title_ = NEW_FOLDER_TITLE;
	public static final String NEW_FOLDER_HEADER = DProperties.getLangString("dlgHeaderLabel");
	public static String new_folder_header_ = NEW_FOLDER_HEADER;
	
	private DAntStructureObject parent_;
	private DAntStructureObject src_;
	private String name_;
	private DAntCallback callback_;
	
	private DFilterJTextField folder_name_inputfield_;
	private Dialog parent_dialog_;
	
	private boolean was_canceled_ = false;

	public DFileNewFolderDialog(JDialog parent_dialog,  DAntStructureObject parent, 
						DAntStructureObject src, String name, DAntCallback callback,
						dino.mount.file.DFileAntPersistence fc) {
		setLayout(new GridLayout(1,1));
		
		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(2,1));
		// add some space bewteen rows of panels
		p1.setBorder(new EmptyBorder(0,0,8,0));
		p1.add(new JLabel(new_folder_header_));
		
		parent_dialog_ = parent_dialog;

		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 3));	// horiz gap 0
		p2.add(new JLabel(DProperties.getLangString("dlgNameLabel")));
		
		folder_name_inputfield_ = new DFilterJTextField(File.separator);
		folder_name_inputfield_.setText(name);
		folder_name_inputfield_.setColumns(30);
		// add a bit of margin to text field
		folder_name_inputfield_.setBorder(new CompoundBorder(folder_name_inputfield_.getBorder(), new EmptyBorder(3, 2, 3, 2)));
		p2.add(folder_name_inputfield_);
		
		p1.add(p2);
		// add all this stuff to panel
		add(p1);
	}
	
	/**
	 * Returns null when there is no callback or the callback offers no JDialog. Otherwise it
	 * returns only after the modal dialog has been hidden.
	 */
	public static DFileNewFolderDialog newInstance(DAntStructureObject parent, DAntStructureObject src,
										String name, DAntCallback callback, dino.mount.file.DFileAntPersistence fc) {
		if (callback == null) {
			return null;
		}
		
		JDialog parent_dialog = (JDialog)callback.getCallback(JDialog.class);
		if (parent_dialog == null) {
			return null;
		}
		
		DFileNewFolderDialog new_folder_dialog = 
			new DFileNewFolderDialog(parent_dialog, parent, src, name, callback, fc);
			
		// create our own panel to have the ui for the newFolderDialog
		JPanel p2 = new JPanel();
		p2.setBorder(new EmptyBorder(8, 8, 8, 8));
		
		DStandardJPanel button_panel = DStandardJPanel.createOkCancelJPanel(new_folder_dialog, new_folder_dialog, null);
		p2.add(button_panel);
		
		parent_dialog.getContentPane().add(p2);
		
		button_panel.setDefaultButton();
		parent_dialog.setModal(true);
		parent_dialog.setTitle(new_folder_title_);
		parent_dialog.pack();
		// here comes the dialog
		parent_dialog.show();
		return new_folder_dialog;
	}
	
	/**
	 * Options 0 and 1 confirm and everything else cancels. The dialog is hidden but not disposed,
	 * and true is always returned.
	 */
	public boolean interact(int option, Object arg) {
		// any option other than 0 or 1 counts as cancel
		if (option != 0 && option != 1) {
			was_canceled_ = true;
		} else {
			was_canceled_ = false;
		}
		
		parent_dialog_.setVisible(false);
		return true;
	}

	/**
	 * Overrides Component.getName to return the typed folder name.
	 */
	public String getName() {
		return folder_name_inputfield_.getText();
	}
	
	public boolean canceled() {
		return was_canceled_;
	}
	
	/**
	 * Disposes the borrowed dialog; call it after reading the name and canceled state.
	 */
	public void dispose() {
		parent_dialog_.dispose();
	}
}
