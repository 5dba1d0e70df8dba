package dino.mount.file.service;

import com.lormenix.util.HWErrorDialog;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.property.DStringProperty;
import dino.ant.service.DInteractable;
import dino.louse.DProperties;
import dino.mount.DUrl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for the mountservice.
 */

public class DFileMountJPanel 
		extends JPanel 
		implements DInteractable 
{

	private JTextField url_field_;
	private JTextField title_field_;

	/** Declare this panel's work variables. */
	private JFileChooser file_chooser_;

	/** Keep a reference to the Ant to be mounted. */
	private DAnt ant_;

	/** The label texts for the url and title fields. */
	public static String url_location_label_title_ = DProperties.getLangString("lblMountDir");
	public static String ant_title_ = DProperties.getLangString("lblMountpointTitle");
	
	/**
	 * The fields start with the home directory as the path and its last name element as the title,
	 * e.g. "/home/user" gives the title "user".
	 */
	public DFileMountJPanel(DAnt ant) {
		ant_ = ant;
		
		//setup opener
		file_chooser_ = new JFileChooser();
		file_chooser_.setDialogTitle(DProperties.getLangString("dlgFileChooserTitle"));
		file_chooser_.setDialogType(JFileChooser.OPEN_DIALOG);
		// Only directories can be picked, since the panel mounts a directory.
		file_chooser_.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		/**Create a text-field and set it to the user's home directory.*/
		url_field_ = new JTextField(20);
		String home = System.getProperty("user.home"); 
		String dirname = new File(home).getName();
		url_field_.setText(home);
		//select home
		url_field_.setSelectionStart(0);
		url_field_.setSelectionEnd(home.length());
		
		JButton open_button = new JButton(
				DProperties.getLangString("btnBrowse"),
				new ImageIcon("images/open.gif"));
		open_button.addActionListener(new OpenListener());
		
		title_field_ = new JTextField(15);
		//tricky: use the home'ish dirnames...
		title_field_.setText(dirname);
		
		/** This panel's Layout-Manager */
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		setLayout(layout);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));

		/**Text field for the URL and a label with quite similar components!*/
		//first line
		c.fill = GridBagConstraints.HORIZONTAL;		
		// One constraints object is reused for every component. Only the grid position changes,
		// and the weightx set for the title field would carry over to anything added after it.
		c.insets = new Insets(5, 5, 5, 5);
		c.gridx = 0; c.gridy = 0;		
		JLabel url_location_label_ = new JLabel(url_location_label_title_);
		layout.setConstraints(url_location_label_, c);
		add(url_location_label_);
		
		c.gridx = 1; c.gridy = 0;
		layout.setConstraints(url_field_, c);
		add(url_field_);

		//browse button
		c.gridx = 2; c.gridy = 0;
		layout.setConstraints(open_button, c);
		add(open_button);

		//second line
		c.gridx = 0; c.gridy = 1;		
		JLabel ant_title = new JLabel(ant_title_);
		layout.setConstraints(ant_title, c);
		add(ant_title);
		
		// Column 1 is the only one with a nonzero weight, so it takes the extra width when the
		// panel grows.
		c.weightx = 0.5; c.gridx = 1; c.gridy = 1;
		layout.setConstraints(title_field_, c);
		add(title_field_);
	}
	
	/**Lets the user pick the directory to mount. */
	private class OpenListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (file_chooser_.showOpenDialog(DFileMountJPanel.this) == JFileChooser.APPROVE_OPTION) {
				File aFile = file_chooser_.getSelectedFile();
				url_field_.setText(aFile.getPath());
				// Picking a directory also overwrites any title typed earlier with the directory's
				// name.
				title_field_.setText(aFile.getName());
			}
		}
	}

	/** This makes sure that the URL field gets the focus when the
	* mount-Dialogue is shown. */
	public void addNotify() {
		super.addNotify();
		url_field_.requestFocus();
	}

	/** On OK this mounts the chosen directory. Returns false if the
	* mount failed, true otherwise. */
	public boolean interact(int buttonID, Object selected_ant) {
		// Button 0 is OK. Any other button returns true without mounting.
		if (buttonID == 0) {
			//the path goes here...
			String mount_directory = url_field_.getText();
			try {				
				// Builds a file URL from the typed path with no host and port -1.
				DUrl url = new DUrl("file", null, -1, mount_directory);
				try {
					// The title is set before mounting. A vetoed title change skips the mount and
					// still returns true.
					ant_.setProperty(new DStringProperty(
						"content.title", title_field_.getText())); 
					ant_.mount(url);
				} catch(PropertyVetoException _ex) {
				}
			}
			catch(DAntException err) {
				HWErrorDialog.showError(err, this, 
				DProperties.getLangString(
				"errMountDir", 
				mount_directory));
			// Only a DAntException from building the URL or from mounting returns false.
			return false;
			}
		}
		return true;
	}
}
