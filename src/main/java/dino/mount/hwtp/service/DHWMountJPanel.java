/*
 * Builds a three-tab Swing form (general, identification, proxy) that collects a host, port,
 * collection, title, proxy settings and user credentials, then mounts them on the held DAnt. The
 * getters normalise the raw field text: empty text becomes null, or the default root collection.
 * interact(0) reads those getters to build an "hwtp" DUrl with optional proxy and user properties,
 * sets the content title, mounts, and calls an optional connect method. If mounting fails, it
 * unmounts and reports the error. The panel listens to itself: a resize moves focus to the host
 * field once, and selecting the proxy tab re-evaluates whether the proxy host and port can be
 * edited.
 */
package dino.mount.hwtp.service;

import com.lormenix.util.Encryption;
import com.lormenix.util.HWErrorDialog;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.property.DStringProperty;
import dino.ant.service.DInteractable;
import dino.awt.swing.DNumberField;
import dino.louse.DProperties;
import dino.mount.DUrl;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyVetoException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DHWMountJPanel extends JTabbedPane 
	implements DInteractable, ComponentListener, ChangeListener {
	
	/**
	 * Target of every mount and unmount issued by interact and unmount; supplied by the
	 * constructor and never replaced.
	 */
	private DAnt ant_;
	
	private JTextField host_field_;
	private DNumberField port_field_;
	private JTextField hw_collection_field_;
	private JTextField title_field_;
	JTextField proxy_host_field_;
	DNumberField proxy_port_field_;
	private JTextField proxy_user_field_;
	private JPasswordField proxy_password_field_;
	/**
	 * Becomes true after the first resize queues the host-field focus request, so later resizes
	 * leave focus where the user put it.
	 */
	private boolean focus_ = false;
	private JPanel proxy_panel_;
	private DHWIdentify identification_panel_;
	
		/* PropertyKeys */
	public static final String HW_PROXY_HOST = "mount.proxy.host";
	public static final String HW_PROXY_PORT = "mount.proxy.port";
	public static final String HW_PROXY_USER = "mount.proxy.user";
	public static final String HW_PROXY_USER_PASSWD = "mount.proxy.password";
	public static final String HW_USER = "mount.username";
	public static final String HW_USER_PASSWD = "mount.password";
	
		/* Strings */
	JLabel proxy_host_label_;
	JLabel proxy_port_label_;
	public static String general_tab_title_ = 
		DProperties.getLangString("lblHWMountDialogGeneralTab");
	public static String identification_tab_title_ =
		DProperties.getLangString("lblHWMountDialogIdentificationTab");
	public static String proxy_tab_title_ = 
		DProperties.getLangString("lblHWMountDialogProxyTab");
	public static String hw_host_label_title_ =
		DProperties.getLangString("lblHWMountDialogHost");
	public static String hw_port_label_title_ =
		DProperties.getLangString("lblHWMountDialogPort");
	public static String hw_collection_title_ =
		DProperties.getLangString("lblHWMountDialogColl");
	public static String ant_title_ = 
		DProperties.getLangString("lblHWMountDialogTitle");
	public static String hw_proxy_host_label_title_ =
		DProperties.getLangString("lblHWMountDialogProxyHost");
	public static String hw_proxy_port_label_title_ =
		DProperties.getLangString("lblHWMountDialogProxyPort");
	public static String hw_proxy_user_label_title_ =
		DProperties.getLangString("lblHWMountDialogProxyUser");
	public static String hw_proxy_passwd_label_title_ =
		DProperties.getLangString("lblHWMountDialogProxyPassword");
	
	/**
	 * Read once when the class loads; getHWCollection falls back to it when the collection field
	 * is empty.
	 */
	public static String default_rootcollection_ = 
		DProperties.getString("Lormenix.DefaultRootcollection",
			"rootcollection");
			
	public DHWMountJPanel(DAnt a) {
		ant_ = a;
		setBorder(new EmptyBorder(0, 0, 8, 0));
		// The general tab is added first, so it sits at index 0 and the proxy tab lands at index
		// 2, which is the index stateChanged tests.
		addTab(general_tab_title_, createGeneralPanel());
		setSelectedIndex(0);
		identification_panel_ = new DHWIdentify(null);
		addTab(identification_tab_title_, identification_panel_);
		proxy_panel_ = createProxyPanel();
		addTab(proxy_tab_title_, proxy_panel_);
		// Calls the overridden setEnabled, so the proxy host and port start read-only until
		// stateChanged re-enables them.
		proxy_panel_.setEnabled(false);
		addComponentListener(this);
		addChangeListener(this);
	}
	
	/**
	 * Lays out a grid of label and field pairs: host and port share row 0, and collection and
	 * title span three columns in rows 1 and 2.
	 */
	protected JPanel createGeneralPanel() {
		JPanel panel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		panel.setLayout(layout);
		host_field_ = new JTextField(10);
		port_field_ = new DNumberField(80, 5);
		hw_collection_field_ = new JTextField(40);
		title_field_ = new JTextField(20);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0;
		JLabel label = new JLabel(hw_host_label_title_);
		layout.setConstraints(label, constraints);
		panel.add(label);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 0.5;
		layout.setConstraints(host_field_, constraints);
		panel.add(host_field_);
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.weightx = 0;
		JLabel label1 = new JLabel(hw_port_label_title_);
		layout.setConstraints(label1, constraints);
		panel.add(label1);
		constraints.gridx = 3;
		constraints.gridy = 0;
		constraints.weightx = 0;
		layout.setConstraints(port_field_, constraints);
		panel.add(port_field_);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0;
		JLabel label2 = new JLabel(hw_collection_title_);
		layout.setConstraints(label2, constraints);
		panel.add(label2);
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 0.5;
		// The constraints object is reused, and GridBagLayout keeps its own copy for each
		// component, so gridwidth 3 also applies to the later label in row 2; values carry over
		// until they are reset.
		constraints.gridwidth = 3;
		layout.setConstraints(hw_collection_field_, constraints);
		panel.add(hw_collection_field_);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0;
		JLabel label3 = new JLabel(ant_title_);
		layout.setConstraints(label3, constraints);
		panel.add(label3);
		constraints.gridx = 1;
		constraints.gridy =2;
		constraints.weightx = 0.5;
		constraints.gridwidth = 3;
		layout.setConstraints(title_field_, constraints);
		panel.add(title_field_);
		return panel;
	}
	
	protected JPanel createProxyPanel() {
		// The override only toggles the editability of the proxy host and port fields and their
		// labels; the user and password fields stay editable whatever is passed.
		JPanel panel = new JPanel() {
			public void setEnabled(boolean v) {
				proxy_host_field_.setEditable(v);
				proxy_port_field_.setEditable(v);
				proxy_host_label_.setEnabled(v);
				proxy_port_label_.setEnabled(v);
			}
		};
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		panel.setLayout(layout);
		proxy_host_field_ = new JTextField(10);
		proxy_port_field_ = new DNumberField(5);
		proxy_user_field_ = new JTextField(10);
		proxy_password_field_ = new JPasswordField(10);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0;
		proxy_host_label_ = new JLabel(hw_proxy_host_label_title_);
		layout.setConstraints(proxy_host_label_, constraints);
		panel.add(proxy_host_label_);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 0.5;
		layout.setConstraints(proxy_host_field_, constraints);
		panel.add(proxy_host_field_);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0;
		proxy_port_label_ = new JLabel(hw_proxy_port_label_title_);
		layout.setConstraints(proxy_port_label_, constraints);
		panel.add(proxy_port_label_);
		constraints.gridx = 1;
		constraints.gridy = 1;
		// The port field keeps its preferred width and sits at the left of its cell; fill is set
		// back to HORIZONTAL for the rows below.
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(proxy_port_field_, constraints);
		panel.add(proxy_port_field_);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		JLabel proxy_user_label = new JLabel(hw_proxy_user_label_title_);
		layout.setConstraints(proxy_user_label, constraints);
		panel.add(proxy_user_label);
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.weightx = 0.5;
		layout.setConstraints(proxy_user_field_, constraints);
		panel.add(proxy_user_field_);
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.weightx = 0;
		JLabel proxy_passwd_label = new JLabel(hw_proxy_passwd_label_title_);
		layout.setConstraints(proxy_passwd_label, constraints);
		panel.add(proxy_passwd_label);
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.weightx = 0.5;
		layout.setConstraints(proxy_password_field_, constraints);
		panel.add(proxy_password_field_);
		return panel;
	}
	
	/**
	 * Empty text becomes null, which interact uses to detect a missing host and block the mount.
	 */
	public String getHWHost() {
		String host = host_field_.getText();
		if(host.length() <= 0) {
			host = null;
		}
		return host;
	}
	
	/**
	 * -1 is the fallback handed to the number field; the error message in interact only adds
	 * ":port" when this is 0 or more.
	 */
	public int getHWPort() {
		return (port_field_.getIntValue(-1));
	}
	
	/**
	 * The result always starts with a slash: "docs" gives "/docs", and an empty field gives
	 * "/rootcollection" when the property is unset.
	 */
	public String getHWCollection() {
		String collection = hw_collection_field_.getText();
		if(collection.length() <= 0) {
			collection = default_rootcollection_;
		}
		return "/" + collection;
	}
	
	public String getAntTitle() {
		return title_field_.getText();
	}
	
	public String getProxyHost() {
		String proxyhost = proxy_host_field_.getText();
		if(proxyhost.length() <= 0) {
			proxyhost = null;
		}
		return proxyhost;
	}
	
	public int getProxyPort() {
		return (proxy_port_field_.getIntValue(-1));
	}
	
	public String getProxyUser() {
		String proxyuser = proxy_user_field_.getText();
		if(proxyuser.length() <= 0) {
			proxyuser = null;
		}
		return proxyuser;
	}
	
	/**
	 * getPassword returns a char array, which is turned into a String here; an empty password
	 * yields null, like the other proxy getters.
	 */
	public String getProxyUserPasswd() {
		String proxypasswd = new String(proxy_password_field_.getPassword());
		if(proxypasswd.length() <= 0) {
			proxypasswd = null;
		}
		return proxypasswd;
	}
	
	/**
	 * Returns null when the identification tab is set to anonymous or the name is empty, so
	 * interact then attaches no user properties.
	 */
	public String getHWUser() {
		String user = identification_panel_.getUsername();
		if(user.length()>0 && !identification_panel_.isAnonymous()) {
			return user;
		} else {
			return null;
		}
	}
	
	public String getHWUserPasswd() {
		String passwd = identification_panel_.getPassword();
		if(passwd.length()>0 && !identification_panel_.isAnonymous()) {
			return passwd;
		} else {
			return null;
		}
	}
	
	/**
	 * Sets the cursor on the root pane's parent; does nothing while the panel is not yet in a root
	 * pane.
	 */
	protected void setWaitCursor() {
		Component p = getRootPane();
		if(p != null) {
			p.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}
	
	protected void unsetWaitCursor() {
		Component p = getRootPane();
		if(p != null) {
			p.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * Only action 0 mounts; any other action id returns true without doing anything. A false
	 * return means the mount was refused or failed.
	 */
	public boolean interact(int action_id, Object arg) {
		if(action_id == 0) {
			// try to mount
			if(getHWHost() == null) {
				JOptionPane.showMessageDialog(
					this,
					DProperties.getLangString("errHWMountDialogNoHostname"),
					DProperties.getLangString("lblWarning"),
					JOptionPane.WARNING_MESSAGE);
				return false;
			}
			try {
				// The port may be -1 here when the port field gives its fallback.
				DUrl url = new DUrl("hwtp", getHWHost(), getHWPort(), getHWCollection());
				if(getProxyHost() != null) {
					url.setProperty(HW_PROXY_HOST, getProxyHost());
					// The proxy port is stored even when its field gives -1, as long as a proxy
					// host is set.
					url.setProperty(HW_PROXY_PORT, new Integer(getProxyPort()));
					// Proxy credentials are attached only as a pair; a user without a password, or
					// a password without a user, is dropped.
					if((getProxyUser()!=null) && (getProxyUserPasswd()!=null)) {
						url.setProperty(HW_PROXY_USER, getProxyUser());
						url.setProperty(HW_PROXY_USER_PASSWD, getProxyUserPasswd());
					}
				}
				if((getHWUser()!=null) && (getHWUserPasswd()!=null)) {
					url.setProperty(HW_USER, getHWUser());
					// The user password passes through Encryption.encrypt before it is stored.
					url.setProperty(HW_USER_PASSWD, Encryption.encrypt(getHWUserPasswd()));
				}
				ant_.setProperty(new DStringProperty("content.title", getAntTitle()));
				// The wait cursor is set just before mounting and cleared on the success path and
				// in both catch blocks.
				setWaitCursor();
				ant_.mount(url);
				// The connect method is looked up by its descriptive name with no parameters; if
				// the ant does not offer it, the mount stands without it.
				DAntMethod m = ant_.getMethod("Try to connect to a HWIS",  new Class[]{});
				if(m != null) {
					ant_.syncInvoke(m, new Object[]{});
				}
				unsetWaitCursor();
			} catch(PropertyVetoException pve) {
				// Undoes any partial mount before the user is told, so a failed attempt leaves the
				// ant unmounted.
				unmount();
				unsetWaitCursor();
				JOptionPane.showMessageDialog(this,
					DProperties.getLangString("errHWMountDialogSetProps"),
					DProperties.getLangString("lblWarning"),
					JOptionPane.WARNING_MESSAGE);
				return false;
			} catch(Exception e) {
				unmount();
				unsetWaitCursor();
				// Builds the shown URL from host, port and collection only, so no credentials
				// reach the error dialog.
				String data = "hwtp://"+getHWHost();
				if(getHWPort()>=0) {
					data = data + ":" + getHWPort();
				}
				HWErrorDialog.showError(e, this,
				DProperties.getLangString("errHWMountDialogCouldNotMount",
					data+getHWCollection())); // Do not show the password
				return false;
			}
		}
		return true;
	}
	
	/**
	 * DAntException from umount is swallowed, so the cleanup cannot hide the error that is being
	 * reported.
	 */
	private void unmount() {
		try {
			ant_.umount();
		} catch(DAntException exc) {}
	}
	
	// ComponentListener--------------------------------------------------------
	
	public void componentResized(ComponentEvent e) {
		// invokeLater defers the focus request until the current layout pass has finished; focus_
		// ensures this happens on the first resize only.
		if(focus_ == false) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					host_field_.requestFocus();
				}
			});
			focus_ = true;
		}
	}
	public void componentMoved(ComponentEvent e) {}
	public void componentShown(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) {}
	
	// ChangeListener ---------------------------------------------------------
	
	public void stateChanged(ChangeEvent e) {
		// Index 2 is the proxy tab. Proxy host and port are editable unless the port reads 418:
		// port 80 enables them, port 418 disables them.
		if(getSelectedIndex() == 2) {
			proxy_panel_.setEnabled((getHWPort()!=418));
		}
	}
}
