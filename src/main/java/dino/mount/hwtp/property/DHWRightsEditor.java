/*
 * Swing panel that edits the read, write and unlink rights of users, groups and an owner entry,
 * seeded from a DHWRightsProperty and read back through the get...Rights and hasAuthor...Rights
 * methods. The left list holds search results fetched through DHWUserMgr, and the right list holds
 * the entries that carry rights; the add and remove buttons move entries between the two
 * DHWRightsListModel instances. Each model keeps a hidden "invisible" vector of search hits that
 * are already on the right, so removing such an entry puts it back into the results. Selecting
 * rows on the right drives three tri-state DHWRightsCheckBox controls through shared editor fields
 * (read_, readlist_ and the others), which actionPerformed then applies to every selected row. The
 * constructor must set property_ and user_manager_ before building the panels, because building
 * the right list creates entries that call both.
 */
package dino.mount.hwtp.property;

import com.lormenix.hwapi.HWAPI;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIObjectArray;
import com.lormenix.util.HWErrorDialog;
import com.lormenix.util.ImageLoader;

import dino.ant.DAntPropertyEditor;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractableSupport;
import dino.awt.image.DImageStriper;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DHWRightsEditor
				extends JPanel
				implements DAntPropertyEditor, DStandardInteractable, ActionListener, ListSelectionListener {

	/**
	 * Image strip holding the add and remove arrows; getIcon cuts it into ICONS_NUM pieces once
	 * and caches them in the static icons_ shared by all editors.
	 */
	private static String ICONS_FILE_NAME = "l_r_btn.gif";
	private static int ICONS_NUM = 2;
	private static Image[] icons_;

	/**
	 * Hint texts for the three header lines, resolved through DProperties when the class is
	 * initialised; createHeaderPanel reads the final constants, not the mutable copies below.
	 */
	public final static String ADDHINT1_LABEL = DProperties.getLangString("lblRWHint1");
	public final static String ADDHINT2_LABEL = DProperties.getLangString("lblRWHint2");
	public final static String ADDHINT3_LABEL = DProperties.getLangString("lblRWHint3");
	public static String addhint1_label_ = ADDHINT1_LABEL;
	public static String addhint2_label_ = ADDHINT2_LABEL;
	public static String addhint3_label_ = ADDHINT3_LABEL;

	/**
	 * Stores listeners registered through the DStandardInteractable methods; nothing else in this
	 * class calls it.
	 */
	protected DStandardInteractableSupport interact_support_;

	/**
	 * Copied from the property in the constructor and returned unchanged by getLicenseRights.
	 */
	protected String license_rights_;
	/**
	 * Used by the search and by every DHWRightsListEntry constructor to look up and format users
	 * and groups, so it must exist before any entry is built.
	 */
	protected DHWUserMgr user_manager_;

	protected JButton searchbtn_;
	protected JButton a_to_d_btn_;
	protected JButton e_to_i_btn_;
	protected JButton j_to_m_btn_;
	protected JButton n_to_q_btn_;
	protected JButton r_to_u_btn_;
	protected JButton v_to_z_btn_;
	protected JButton all_btn_;
	protected JButton addbtn_;
	protected JButton removebtn_;
	protected JTextField searchtxtf_;
	protected JButton ownerbtn_;
	protected DHWRightsCheckBox readchkb_;
	protected DHWRightsCheckBox writechkb_;
	protected DHWRightsCheckBox unlinkchkb_;
	protected JCheckBox userschkb_;
	protected JCheckBox groupschkb_;
	protected JList selectable_;
	protected JList selected_;
	protected DHWRightsProperty property_;
	/**
	 * Stay null until an existing-document entry names a uid or gid that the user manager cannot
	 * resolve; the constructor reports them afterwards.
	 */
	protected Vector unknown_users_;
	protected Vector unknown_groups_;
	/**
	 * Checkbox states used as array indices too: getIcon picks icon 0 for SELECTED and 1 for
	 * NOT_SELECTED, and nextStatus cycles only through 0, 1 and 2, so DISABLED is never reached by
	 * clicking.
	 */
	private final static int SELECTED = 0;
	private final static int NOT_SELECTED = 1;
	private final static int UNDEFINED = 2;
	private final static int DISABLED = 3;
	/**
	 * True when every selected row on the right agrees on that right; actionPerformed then toggles
	 * the box between two states instead of cycling through UNDEFINED.
	 */
	private boolean read_;
	private boolean write_;
	private boolean unlink_;
	/**
	 * Per-row rights captured when several rows were selected and disagreed, indexed in
	 * getSelectedIndices order; the UNDEFINED state restores each row from here.
	 */
	private boolean[] readlist_;
	private boolean[] writelist_;
	private boolean[] unlinklist_;

	public DHWRightsEditor(HWAPI newiapi, DHWRightsProperty prop) {
		property_ = prop;
		// Created before the panels because createRightListPanel builds entries whose constructors
		// query the user manager.
		user_manager_ = new DHWUserMgr(newiapi);

		Container editor = new JPanel();
		interact_support_ = new DStandardInteractableSupport();

		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(8, 8, 3, 8));
		add(editor, BorderLayout.CENTER);

		editor.setLayout(new BorderLayout());
		editor.add(createTopPanel(), BorderLayout.NORTH);
		editor.add(createListPanel(), BorderLayout.CENTER);

		// The unknown_users_ and unknown_groups_ checks below only work because createListPanel
		// has already run, since entry construction is what fills those vectors.
		license_rights_ = property_.getLicenseRights();

		// Besteht die Möglichkeit, dass ein User oder eine Gruppe im Rechte-Set
		// enthalten sind, welche gar nicht existieren ?
		if (unknown_groups_ != null || unknown_users_ != null) {
			// Builds one message: the users label followed by one name per line, then, if groups
			// are also unknown, a blank line, the groups label and one gid per line.
			String error = null;
			if (unknown_users_ != null) {
				error = DProperties.getLangString("lblRWUnknownUsers");
				for (int i = 0; i < unknown_users_.size(); i++) {
					error += (String) unknown_users_.elementAt(i) + "\n";
				}
			}
			if (unknown_groups_ != null) {
				// Starts from an empty string when no users were unknown, so the group section has
				// no leading blank line.
				if (error == null)
					error = "";
				else
					error += "\n";

				error += DProperties.getLangString("lblRWUnknownGroups");
				for (int i = 0; i < unknown_groups_.size(); i++) {
					error += (String) unknown_groups_.elementAt(i) + "\n";
				}
			}
			if (error != null)
				HWErrorDialog.showError(error, DProperties.getLangString("lblRWUnknownTitle"), this);
		}
	}

	protected JPanel createTopPanel() {
		JPanel tppnl = new JPanel();
		tppnl.setLayout(new BorderLayout());
		tppnl.add(createHeaderPanel(), BorderLayout.NORTH);
		tppnl.add(createSearchPanel(), BorderLayout.SOUTH);
		return tppnl;
	}

	// eigenes Panel um das Anzeigefeld als Komponente einzubauen
	protected JPanel createHeaderPanel() {
		JPanel hedpnl = new JPanel();
		hedpnl.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		// One full-width column; each hint label sits on its own row by changing only gridy.
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 100.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		hedpnl.add(new JLabel(ADDHINT1_LABEL), gbc);

		gbc.gridy = 1;
		hedpnl.add(new JLabel(ADDHINT2_LABEL), gbc);

		gbc.gridy = 2;
		hedpnl.add(new JLabel(ADDHINT3_LABEL), gbc);

		return hedpnl;
	}

	protected JPanel createSearchPanel() {
		JPanel schpnl = new JPanel();
		schpnl.setLayout(new BorderLayout());
		schpnl.setBorder(new EmptyBorder(10, 0, 15, 0));
		schpnl.add(createNorthPanel(), BorderLayout.NORTH);
		schpnl.add(createSouthPanel(), BorderLayout.SOUTH);
		return schpnl;
	}

	/**
	 * Search button beside a 20-column text field, plus the users and groups checkboxes that
	 * choose which kinds search() queries; groups start ticked and users unticked.
	 */
	protected JPanel createNorthPanel() {
		JPanel openpnl = new JPanel();
		openpnl.setLayout(new FlowLayout(FlowLayout.LEFT));

		Container searchpnl = new JPanel();
		searchpnl.setLayout(new BorderLayout());
		searchbtn_ = new JButton(DProperties.getLangString("lblRWSearch"));
		searchbtn_.addActionListener(this);
		searchpnl.add(searchbtn_, BorderLayout.WEST);
		searchtxtf_ = new JTextField(20);
		searchpnl.add(searchtxtf_, BorderLayout.CENTER);

		openpnl.add(searchpnl);

		Container flgpnl = new JPanel();
		flgpnl.setLayout(new GridLayout(2, 1));
		userschkb_ = new JCheckBox(DProperties.getLangString("lblRWUsers"), false);
		flgpnl.add(userschkb_);
		groupschkb_ = new JCheckBox(DProperties.getLangString("lblRWGroups"), true);
		flgpnl.add(groupschkb_);

		openpnl.add(flgpnl);

		return openpnl;
	}

	/**
	 * Each letter button fills the search field with a fixed wildcard pattern and runs search();
	 * the last button searches with "*".
	 */
	protected JPanel createSouthPanel() {
		JPanel openpnl = new JPanel();
		openpnl.setLayout(new FlowLayout(FlowLayout.LEFT));
		a_to_d_btn_ = new JButton("A-D");
		a_to_d_btn_.addActionListener(this);
		openpnl.add(a_to_d_btn_);
		e_to_i_btn_ = new JButton("E-I");
		e_to_i_btn_.addActionListener(this);
		openpnl.add(e_to_i_btn_);
		j_to_m_btn_ = new JButton("J-M");
		j_to_m_btn_.addActionListener(this);
		openpnl.add(j_to_m_btn_);
		n_to_q_btn_ = new JButton("N-Q");
		n_to_q_btn_.addActionListener(this);
		openpnl.add(n_to_q_btn_);
		r_to_u_btn_ = new JButton("R-U");
		r_to_u_btn_.addActionListener(this);
		openpnl.add(r_to_u_btn_);
		v_to_z_btn_ = new JButton("V-Z");
		v_to_z_btn_.addActionListener(this);
		openpnl.add(v_to_z_btn_);
		all_btn_ = new JButton(DProperties.getLangString("lblRWAll"));
		all_btn_.addActionListener(this);
		openpnl.add(all_btn_);

		return openpnl;
	}

	protected JPanel createListPanel() {
		JPanel mainpnl = new JPanel();
		mainpnl.setLayout(new BoxLayout(mainpnl, BoxLayout.X_AXIS));

		mainpnl.add(createLeftListPanel());
		mainpnl.add(Box.createHorizontalGlue());
		mainpnl.add(createButtonPanel());
		mainpnl.add(Box.createHorizontalGlue());
		mainpnl.add(createRightListPanel());

		// Both lists report to valueChanged here, which only enables the add and remove buttons;
		// selected_ also has its own listener for the rights checkboxes.
		selectable_.addListSelectionListener(this);
		selected_.addListSelectionListener(this);

		return mainpnl;
	}

	protected JPanel createLeftListPanel() {
		JPanel leftpnl = new JPanel();
		leftpnl.setLayout(new BorderLayout());
		leftpnl.add(new JLabel(DProperties.getLangString("lblRWUsersGroups")), BorderLayout.NORTH);
		// The left list gets its own model, separate from the right one, so hidden search hits are
		// tracked per list.
		DHWRightsListModel model = new DHWRightsListModel(this);
		selectable_ = new JList<>(model);
		selectable_.setVisibleRowCount(15);
		selectable_.setFixedCellWidth(100);
		leftpnl.add(new DHWRightsScrollPane(DHWRightsEditor.this, selectable_), BorderLayout.CENTER);

		Container ownerpnl = new JPanel();
		ownerpnl.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
		ownerbtn_ = new JButton(DProperties.getLangString("lblRWOwner"));
		ownerbtn_.addActionListener(this);
		ownerpnl.add(ownerbtn_);
		leftpnl.add(ownerpnl, BorderLayout.SOUTH);

		return leftpnl;
	}

	protected JPanel createButtonPanel() {
		JPanel btnpnl = new JPanel();
		btnpnl.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 3, 3, 3);

		// Both buttons start disabled and are enabled by valueChanged once a row is selected in
		// the matching list.
		addbtn_ = new JButton(getIcon(NOT_SELECTED));
		addbtn_.addActionListener(this);
		addbtn_.setEnabled(false);
		btnpnl.add(addbtn_, gbc);

		removebtn_ = new JButton(getIcon(SELECTED));
		removebtn_.addActionListener(this);
		removebtn_.setEnabled(false);
		btnpnl.add(removebtn_, gbc);

		return btnpnl;
	}

	protected JPanel createRightListPanel() {
		JPanel rightpnl = new JPanel();
		rightpnl.setLayout(new BorderLayout());
		rightpnl.add(new JLabel(DProperties.getLangString("lblRWUGwRigths")), BorderLayout.NORTH);
		DHWRightsListModel model = new DHWRightsListModel(this);
		selected_ = new JList<>(model);
		selected_.setVisibleRowCount(15);
		selected_.setFixedCellWidth(100);
		selected_.addListSelectionListener(new DHWRightsListSelectionListener());
		rightpnl.add(new DHWRightsScrollPane(DHWRightsEditor.this, selected_), BorderLayout.CENTER);

		// Rechte des Ursprungsdokumentes
		String[] read_users = property_.getUsersWithReadRights();
		for (int i = 0; i < read_users.length; i++) {
			int pos = ((DHWRightsListModel) selected_.getModel()).indexOf(read_users[i], false);
			if (pos < 0) {
				DHWRightsListEntry entry =
								new DHWRightsListEntry(read_users[i], false, true, false, false, false, true);
				((DHWRightsListModel) selected_.getModel()).addEntry(entry);
			} else
				((DHWRightsListModel) selected_.getModel()).elementAt(pos).setRead(true);
		}
		String[] read_groups = property_.getGroupsWithReadRights();
		for (int i = 0; i < read_groups.length; i++) {
			int pos = ((DHWRightsListModel) selected_.getModel()).indexOf(read_groups[i], true);
			if (pos < 0) {
				DHWRightsListEntry entry =
								new DHWRightsListEntry(read_groups[i], true, true, false, false, false, true);
				((DHWRightsListModel) selected_.getModel()).addEntry(entry);
			} else
				((DHWRightsListModel) selected_.getModel()).elementAt(pos).setRead(true);
		}
		String[] write_users = property_.getUsersWithWriteRights();
		for (int i = 0; i < write_users.length; i++) {
			int pos = ((DHWRightsListModel) selected_.getModel()).indexOf(write_users[i], false);
			if (pos < 0) {
				DHWRightsListEntry entry =
								new DHWRightsListEntry(write_users[i], false, false, true, false, false, true);
				((DHWRightsListModel) selected_.getModel()).addEntry(entry);
			} else
				((DHWRightsListModel) selected_.getModel()).elementAt(pos).setWrite(true);
		}
		String[] write_groups = property_.getGroupsWithWriteRights();
		for (int i = 0; i < write_groups.length; i++) {
			int pos = ((DHWRightsListModel) selected_.getModel()).indexOf(write_groups[i], true);
			if (pos < 0) {
				DHWRightsListEntry entry =
								new DHWRightsListEntry(write_groups[i], true, false, true, false, false, true);
				((DHWRightsListModel) selected_.getModel()).addEntry(entry);
			} else
				((DHWRightsListModel) selected_.getModel()).elementAt(pos).setWrite(true);
		}
		String[] unlink_users = property_.getUsersWithUnlinkRights();
		for (int i = 0; i < unlink_users.length; i++) {
			int pos = ((DHWRightsListModel) selected_.getModel()).indexOf(unlink_users[i], false);
			if (pos < 0) {
				DHWRightsListEntry entry =
								new DHWRightsListEntry(unlink_users[i], false, false, false, true, false, true);
				((DHWRightsListModel) selected_.getModel()).addEntry(entry);
			} else
				((DHWRightsListModel) selected_.getModel()).elementAt(pos).setUnlink(true);
		}
		String[] unlink_groups = property_.getGroupsWithUnlinkRights();
		for (int i = 0; i < unlink_groups.length; i++) {
			int pos = ((DHWRightsListModel) selected_.getModel()).indexOf(unlink_groups[i], true);
			if (pos < 0) {
				DHWRightsListEntry entry =
								new DHWRightsListEntry(unlink_groups[i], true, false, false, true, false, true);
				((DHWRightsListModel) selected_.getModel()).addEntry(entry);
			} else
				((DHWRightsListModel) selected_.getModel()).elementAt(pos).setUnlink(true);
		}
		// The owner entry is only added when the property grants the author at least one right; it
		// uses the name "owner" and the user kind, which is how the hasAuthor methods find it
		// again.
		if (property_.isAuthorReadable()
						|| property_.isAuthorWriteable()
						|| property_.isAuthorUnlinkable()) {
			DHWRightsListEntry entry = new DHWRightsListEntry(
							"owner",
							false,
							property_.isAuthorReadable(),
							property_.isAuthorWriteable(),
							property_.isAuthorUnlinkable(),
							true,
							true);
			((DHWRightsListModel) selected_.getModel()).addEntry(entry);
		}

		Container rightboxpnl = new JPanel();
		rightboxpnl.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 6));
		rightboxpnl.add(new JLabel(DProperties.getLangString("lblRWRights")));
		// All three rights boxes start DISABLED because nothing is selected yet.
		readchkb_ = new DHWRightsCheckBox(this, "R", DISABLED);
		readchkb_.addActionListener(this);
		rightboxpnl.add(readchkb_);
		writechkb_ = new DHWRightsCheckBox(this, "W", DISABLED);
		writechkb_.addActionListener(this);
		rightboxpnl.add(writechkb_);
		unlinkchkb_ = new DHWRightsCheckBox(this, "U", DISABLED);
		unlinkchkb_.addActionListener(this);
		rightboxpnl.add(unlinkchkb_);
		rightpnl.add(rightboxpnl, BorderLayout.SOUTH);

		return rightpnl;
	}

	// Im Zweifelsfall oder bei Ausnahmefehlern wird null zurück gegeben
	private ImageIcon getIcon(int type) {
		// Loads and splits the strip only on first use; after that every editor reuses the same
		// images.
		if (icons_ == null) {
			Image image = ImageLoader.loadImage(getClass(), ICONS_FILE_NAME);
			DImageStriper striper = new DImageStriper(image);
			icons_ = striper.getImages(ICONS_NUM);
		}

		// Any type from 2 upward, or a failed load that left icons_ null, yields null and so a
		// button without an icon.
		if (icons_ != null && type < ICONS_NUM)
			return new ImageIcon(icons_[type]);
		else
			return null;
	}

	/**
	 * Enables each move button only while its source list has a selection; getSelectedIndex
	 * returns -1 when nothing is selected.
	 */
	public void valueChanged(ListSelectionEvent evt) {
		addbtn_.setEnabled(selectable_.getSelectedIndex() > -1);
		removebtn_.setEnabled(selected_.getSelectedIndex() > -1);
	}

	/**
	 * Scroll pane whose preferred width is always 250 pixels while the height follows its content,
	 * so both lists are laid out at the same width.
	 */
	static class DHWRightsScrollPane extends JScrollPane {
		protected int fixed_width_;

		public DHWRightsScrollPane(DHWRightsEditor view, Component comp) {
			super(comp);
			fixed_width_ = 250;
		}

		public Dimension getPreferredSize() {
			Dimension dim = super.getPreferredSize();
			return new Dimension(fixed_width_, dim.height);
		}
	}

	// ######################
	// #    DAntProperty    #
	// ######################

	public String getLicenseRights() {
		// Value read from the property at construction; editing never changes it.
		return license_rights_;
	}

	// ======================
	// = DAntPropertyEditor =
	// ======================

	public Component getEditComponent() {
		// The panel itself is the editor component.
		return this;
	}

	public boolean stopEditing() {
		// Always reports success, since edits are applied to the list entries as they happen and
		// there is nothing left to commit.
		return true;
	}

	public void cancelEditing() {
	}

	public boolean hasAuthorReadRights() {
		// Finds the first non-group entry named "owner"; without one the author has no rights.
		int pos = ((DHWRightsListModel) selected_.getModel()).indexOf("owner", false);
		if (pos < 0)
			return false;
		else
			return ((DHWRightsListModel) selected_.getModel()).elementAt(pos).getRead();
	}

	public String[] getUsersWithReadRights() {
		// Collects the names of right-list entries that are neither owner nor group and have the
		// read flag set, in list order. The five methods below follow the same pattern for groups
		// and for the other rights.
		Vector v = new Vector();
		for (int i = 0; i < ((DHWRightsListModel) selected_.getModel()).getSize(); i++) {
			DHWRightsListEntry entry = (DHWRightsListEntry) ((DHWRightsListModel) selected_.getModel()).elementAt(i);
			if (!entry.isOwner() && !entry.isGroup() && entry.getRead())
				v.addElement(entry.getName());
		}
		String[] erg = new String[v.size()];
		v.copyInto(erg);
		return erg;
	}

	public String[] getGroupsWithReadRights() {
		Vector v = new Vector();
		for (int i = 0; i < ((DHWRightsListModel) selected_.getModel()).getSize(); i++) {
			DHWRightsListEntry entry = (DHWRightsListEntry) ((DHWRightsListModel) selected_.getModel()).elementAt(i);
			if (!entry.isOwner() && entry.isGroup() && entry.getRead())
				v.addElement(entry.getName());
		}
		String[] erg = new String[v.size()];
		v.copyInto(erg);
		return erg;
	}

	public boolean hasAuthorWriteRights() {
		int pos = ((DHWRightsListModel) selected_.getModel()).indexOf("owner", false);
		if (pos < 0)
			return false;
		else
			return ((DHWRightsListModel) selected_.getModel()).elementAt(pos).getWrite();
	}

	public String[] getUsersWithWriteRights() {
		Vector v = new Vector();
		for (int i = 0; i < ((DHWRightsListModel) selected_.getModel()).getSize(); i++) {
			DHWRightsListEntry entry = (DHWRightsListEntry) ((DHWRightsListModel) selected_.getModel()).elementAt(i);
			if (!entry.isOwner() && !entry.isGroup() && entry.getWrite())
				v.addElement(entry.getName());
		}
		String[] erg = new String[v.size()];
		v.copyInto(erg);
		return erg;
	}

	public String[] getGroupsWithWriteRights() {
		Vector v = new Vector();
		for (int i = 0; i < ((DHWRightsListModel) selected_.getModel()).getSize(); i++) {
			DHWRightsListEntry entry = (DHWRightsListEntry) ((DHWRightsListModel) selected_.getModel()).elementAt(i);
			if (!entry.isOwner() && entry.isGroup() && entry.getWrite())
				v.addElement(entry.getName());
		}
		String[] erg = new String[v.size()];
		v.copyInto(erg);
		return erg;
	}

	public boolean hasAuthorUnlinkRights() {
		int pos = ((DHWRightsListModel) selected_.getModel()).indexOf("owner", false);
		if (pos < 0)
			return false;
		else
			return ((DHWRightsListModel) selected_.getModel()).elementAt(pos).getUnlink();
	}

	public String[] getUsersWithUnlinkRights() {
		Vector v = new Vector();
		for (int i = 0; i < ((DHWRightsListModel) selected_.getModel()).getSize(); i++) {
			DHWRightsListEntry entry = (DHWRightsListEntry) ((DHWRightsListModel) selected_.getModel()).elementAt(i);
			if (!entry.isOwner() && !entry.isGroup() && entry.getUnlink())
				v.addElement(entry.getName());
		}
		String[] erg = new String[v.size()];
		v.copyInto(erg);
		return erg;
	}

	public String[] getGroupsWithUnlinkRights() {
		Vector v = new Vector();
		for (int i = 0; i < ((DHWRightsListModel) selected_.getModel()).getSize(); i++) {
			DHWRightsListEntry entry = (DHWRightsListEntry) ((DHWRightsListModel) selected_.getModel()).elementAt(i);
			if (!entry.isOwner() && entry.isGroup() && entry.getUnlink())
				v.addElement(entry.getName());
		}
		String[] erg = new String[v.size()];
		v.copyInto(erg);
		return erg;
	}

	// =========================
	// = DStandardInteractable =
	// =========================

	public void addDStandardInteractListener(DStandardInteractListener lst) {
		interact_support_.addDStandardInteractListener(lst);
	}

	public void removeDStandardInteractListener(DStandardInteractListener lst) {
		interact_support_.removeDStandardInteractListener(lst);
	}

	// =================
	// = Component API =
	// =================

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		repaint();
	}

	// =======================
	// = ActionListener API  =
	// =======================

	public synchronized void actionPerformed(ActionEvent evt) {
		// Dispatches on the event source; every letter button overwrites the search field before
		// running the same search as the search button.
		Object src = evt.getSource();
		if (src == searchbtn_) {
			search();
		} else if (src == a_to_d_btn_) {
			searchtxtf_.setText("A* B* C* D*");
			search();
		} else if (src == e_to_i_btn_) {
			searchtxtf_.setText("E* F* G* H* I*");
			search();
		} else if (src == j_to_m_btn_) {
			searchtxtf_.setText("J* K* L* M*");
			search();
		} else if (src == n_to_q_btn_) {
			searchtxtf_.setText("N* O* P* Q*");
			search();
		} else if (src == r_to_u_btn_) {
			searchtxtf_.setText("R* S* T* U*");
			search();
		} else if (src == v_to_z_btn_) {
			searchtxtf_.setText("V* W* X* Y* Z*");
			search();
		} else if (src == all_btn_) {
			searchtxtf_.setText("*");
			search();
		} else if (src == ownerbtn_) {
			// Adds an owner entry with no rights only if there is none yet, so pressing the button
			// twice does not duplicate it.
			int pos = ((DHWRightsListModel) selected_.getModel()).indexOf("owner", false);
			if (pos < 0) {
				DHWRightsListEntry entry =
								new DHWRightsListEntry("owner", false, false, false, false, true, true);
				((DHWRightsListModel) selected_.getModel()).addEntry(entry);
			}
		} else if (src == addbtn_) {
			// Entries are collected first because moving them changes the row indices that
			// getSelectedIndices returned.
			int selectedrow[];
			selectedrow = selectable_.getSelectedIndices();
			DHWRightsListEntry[] dragentry = new DHWRightsListEntry[selectedrow.length];
			for (int i = 0; i < dragentry.length; i++)
				dragentry[i] = (DHWRightsListEntry) ((DHWRightsListModel) selectable_.getModel()).elementAt(selectedrow[i]);
			for (int i = 0; i < dragentry.length; i++) {
				DHWRightsListEntry entry = (DHWRightsListEntry) dragentry[i];
				// Marking the entry selected switches its display to the rights form; it is
				// recorded as hidden in the left model before being moved, so a later removal can
				// bring it back into the results.
				entry.setSelected(true);
				((DHWRightsListModel) selectable_.getModel()).addInvisible(entry);
				((DHWRightsListModel) selected_.getModel()).addEntry(entry);
				((DHWRightsListModel) selectable_.getModel()).removeEntry(entry);
			}
			addbtn_.setEnabled(false);
		} else if (src == removebtn_) {
			// Collects the entries before clearing the selection and removing rows, for the same
			// index reason as the add branch.
			int selectedrow[];
			selectedrow = selected_.getSelectedIndices();
			DHWRightsListEntry[] dragentry = new DHWRightsListEntry[selectedrow.length];
			for (int i = 0; i < dragentry.length; i++)
				dragentry[i] = (DHWRightsListEntry) ((DHWRightsListModel) selected_.getModel()).elementAt(selectedrow[i]);
			selected_.clearSelection();
			for (int i = 0; i < dragentry.length; i++) {
				DHWRightsListEntry entry = (DHWRightsListEntry) dragentry[i];
				// setSelected(false) also clears all three rights, so an entry moved back and
				// added again starts with no rights.
				entry.setSelected(false);
				// Only entries that came from the current search return to the left list; document
				// entries and the owner entry simply disappear.
				if (((DHWRightsListModel) selectable_.getModel()).isInvisible(entry) > -1)
					((DHWRightsListModel) selectable_.getModel()).addEntry(entry);
				((DHWRightsListModel) selected_.getModel()).removeEntry(entry);
			}
			removebtn_.setEnabled(false);
		} else if (src == readchkb_) {
			// When the selected rows agree, a click just flips between SELECTED and NOT_SELECTED;
			// when they disagree, the box cycles SELECTED, NOT_SELECTED, UNDEFINED.
			if (read_) {
				if (readchkb_.getStatus() == SELECTED)
					readchkb_.setStatus(NOT_SELECTED);
				else
					readchkb_.setStatus(SELECTED);
			} else {
				readchkb_.nextStatus();
			}
			int status = readchkb_.getStatus();
			int selectedrow[];
			selectedrow = selected_.getSelectedIndices();
			for (int i = 0; i < selectedrow.length; i++) {
				DHWRightsListEntry entry =
								(DHWRightsListEntry) ((DHWRightsListModel) selected_.getModel()).elementAt(selectedrow[i]);
				// UNDEFINED restores each row's own value captured by the selection listener;
				// readlist_[i] pairs with selectedrow[i] because both follow getSelectedIndices
				// order.
				if (status != UNDEFINED)
					entry.setRead(status == SELECTED);
				else
					entry.setRead(readlist_[i]);
			}
			((DHWRightsListModel) selected_.getModel()).update();
		} else if (src == writechkb_) {
			// Same scheme as the read box, applied to the write right.
			if (write_) {
				if (writechkb_.getStatus() == SELECTED)
					writechkb_.setStatus(NOT_SELECTED);
				else
					writechkb_.setStatus(SELECTED);
			} else {
				writechkb_.nextStatus();
			}
			int status = writechkb_.getStatus();
			int selectedrow[];
			selectedrow = selected_.getSelectedIndices();
			for (int i = 0; i < selectedrow.length; i++) {
				DHWRightsListEntry entry =
								(DHWRightsListEntry) ((DHWRightsListModel) selected_.getModel()).elementAt(selectedrow[i]);
				if (status != UNDEFINED)
					entry.setWrite(status == SELECTED);
				else
					entry.setWrite(writelist_[i]);
			}
			((DHWRightsListModel) selected_.getModel()).update();
		} else if (src == unlinkchkb_) {
			// Same scheme as the read box, applied to the unlink right.
			if (unlink_) {
				if (unlinkchkb_.getStatus() == SELECTED)
					unlinkchkb_.setStatus(NOT_SELECTED);
				else
					unlinkchkb_.setStatus(SELECTED);
			} else {
				unlinkchkb_.nextStatus();
			}
			int status = unlinkchkb_.getStatus();
			int selectedrow[];
			selectedrow = selected_.getSelectedIndices();
			for (int i = 0; i < selectedrow.length; i++) {
				DHWRightsListEntry entry =
								(DHWRightsListEntry) ((DHWRightsListModel) selected_.getModel()).elementAt(selectedrow[i]);
				if (status != UNDEFINED)
					entry.setUnlink(status == SELECTED);
				else
					entry.setUnlink(unlinklist_[i]);
			}
			((DHWRightsListModel) selected_.getModel()).update();
		}
	}

	protected void search() {
		// An empty query or no chosen kind only shows a warning and leaves the current results
		// untouched.
		if (searchtxtf_.getText().equals("")) {
			JOptionPane.showMessageDialog(
				JOptionPane.getFrameForComponent(this),
				DProperties.getLangString("lblRWNoQueryText"),
				DProperties.getLangString("lblWarning"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!(userschkb_.isSelected() || groupschkb_.isSelected())) {
			JOptionPane.showMessageDialog(
				JOptionPane.getFrameForComponent(this),
				DProperties.getLangString("lblRWSelectUserGroup"),
				DProperties.getLangString("lblWarning"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		((DHWRightsListModel) selectable_.getModel()).removeAll();
		if (userschkb_.isSelected()) {
			HWAPIObjectArray oa = user_manager_.getUsers(searchtxtf_.getText());
			if (oa != null) {
				for (int i = 0; i < oa.count(); i++) {
					HWAPIObject uobj = oa.object(i);
					String uid = uobj.value("uid");
					if (uid != null && !uid.equals("")) {
						// Hits already on the right, matched by uid and user kind, are kept hidden
						// instead of being shown twice.
						if (((DHWRightsListModel) selected_.getModel()).indexOf(uid, false) < 0) {
							DHWRightsListEntry entry = new DHWRightsListEntry(uobj, uid, false);
							((DHWRightsListModel) selectable_.getModel()).addEntry(entry);
						} else {
							DHWRightsListEntry entry = new DHWRightsListEntry(uobj, uid, false);
							((DHWRightsListModel) selectable_.getModel()).addInvisible(entry);
						}
					}
				}
			}
		}
		if (groupschkb_.isSelected()) {
			HWAPIObjectArray oa = user_manager_.getGroups(searchtxtf_.getText());
			if (oa != null) {
				for (int i = 0; i < oa.count(); i++) {
					HWAPIObject gobj = oa.object(i);
					String gid = gobj.value("gid");
					if (gid != null && !gid.equals("")) {
						// Same handling for groups, keyed by gid and the group kind.
						if (((DHWRightsListModel) selected_.getModel()).indexOf(gid, true) < 0) {
							DHWRightsListEntry entry = new DHWRightsListEntry(gobj, gid, true);
							((DHWRightsListModel) selectable_.getModel()).addEntry(entry);
						} else {
							DHWRightsListEntry entry = new DHWRightsListEntry(gobj, gid, true);
							((DHWRightsListModel) selectable_.getModel()).addInvisible(entry);
						}
					}
				}
			}

		}
	}

	/**
	 * Tri-state checkbox whose state lives in status_ rather than only in the selected flag;
	 * UNDEFINED shows as ticked but disabled.
	 */
	static class DHWRightsCheckBox extends JCheckBox implements MouseListener {
		int status_;
		/**
		 * True only while mouseClicked is firing, and fireActionPerformed checks it to block every
		 * other source of action events.
		 */
		boolean mouse_;

		public DHWRightsCheckBox(DHWRightsEditor view, String text, int status) {
			super(text);
			mouse_ = false;

			status_ = status;
			setStatus(status_);

			addMouseListener(this);
		}

		public int getStatus() {
			return status_;
		}

		/**
		 * Maps the state to the visible look: DISABLED is unticked and disabled, UNDEFINED is
		 * ticked and disabled, and the other two are enabled and ticked only for SELECTED.
		 */
		public void setStatus(int status) {
			status_ = status;
			if (status_ == DISABLED) {
				setSelected(false);
				setEnabled(false);
			} else if (status_ == UNDEFINED) {
				setSelected(true);
				setEnabled(false);
			} else {
				setSelected((status_ == SELECTED));
				setEnabled(true);
			}
			repaint();
		}

		public void nextStatus() {
			// Cycles 0, 1, 2 and back to 0; for example NOT_SELECTED (1) becomes UNDEFINED (2),
			// and UNDEFINED wraps to SELECTED (0).
			int status = status_ + 1;
			if (status > 2)
				status = 0;
			setStatus(status);
		}

		// ########################
		// #   AbstractButton     #
		// ########################

		// Only mouse clicks handled below fire action events
		protected void fireActionPerformed(ActionEvent e) {
			// Swing's own press-and-release handling also calls this, but mouse_ is false then, so
			// only the synthetic event from mouseClicked reaches the editor.
			if (mouse_) {
				super.fireActionPerformed(e);
			}
		}

		// ############################
		// # MouseListener Interface  #
		// ############################

		public void mouseClicked(MouseEvent evt) {
			// A disabled box ignores clicks, so no rights change when nothing is selected.
			if (status_ == DISABLED)
				return;

			mouse_ = true;

			ActionEvent ae =
							new ActionEvent(
								this,
								ActionEvent.ACTION_PERFORMED,
								"");
			fireActionPerformed(ae);

			mouse_ = false;
		}

		public void mousePressed(MouseEvent evt) {
		}

		public void mouseReleased(MouseEvent evt) {
		}

		public void mouseEntered(MouseEvent evt) {
		}

		public void mouseExited(MouseEvent evt) {
		}

	}

	/**
	 * List model that keeps its entries sorted and, separately, remembers entries hidden from view
	 * by name and kind.
	 */
	static class DHWRightsListModel extends AbstractListModel {
		private Vector entries_;
		/**
		 * Entries that match a row of the other list; isInvisible and addEntry look them up by
		 * name and group kind, not by identity.
		 */
		private Vector invisible_;

		public DHWRightsListModel(DHWRightsEditor view) {
			super();
			entries_ = new Vector();
			invisible_ = new Vector();
		}

		public int getSize() {
			return entries_.size();
		}

		/**
		 * Formats one row: entries on the right show a kind letter (a, g or u), then R, W, U or a
		 * dot for each right, then the display text; entries on the left show only the kind letter
		 * and text. For example, a right-list user with read and unlink gives "u  R . U  "
		 * followed by the text, and unknown names get "**" appended.
		 */
		public Object getElementAt(int pos) {
			DHWRightsListEntry entry = (DHWRightsListEntry) entries_.elementAt(pos);
			String str = null;
			if (entry.getSelected()) {
				if (entry.isOwner())
					str = "a  ";
				else if (entry.isGroup())
					str = "g  ";
				else
					str = "u  ";
				if (entry.getRead())
					str += "R";
				else
					str += " .";
				if (entry.getWrite())
					str += "W";
				else
					str += " . ";
				if (entry.getUnlink())
					str += "U";
				else
					str += " .";
				str += "  " + entry.getVisualisation();
			} else {
				if (entry.isGroup())
					str = "g  " + entry.getVisualisation();
				else
					str = "u  " + entry.getVisualisation();
			}
			if (entry.isUnknown())
				str += "**";
			return str;
		}

		public void addEntry(DHWRightsListEntry selected) {
			// Adding an entry always drops any hidden entry with the same name and kind, so it
			// cannot come back later as a duplicate.
			int invpos = isInvisible(selected);
			if (invpos > -1)
				invisible_.removeElementAt(invpos);

			// keep the list sorted: groups first, then by name
			int ii = 0;
			boolean quit = false;
			// Counts the entries that sort before the new one and stops at the first that does
			// not. Example: with [g admins, u bob], adding user "bill" passes the group (compare
			// gives 1), stops at "bob" and inserts at index 1.
			for (int i = 0; i < entries_.size() && !quit; i++) {
				DHWRightsListEntry entry = (DHWRightsListEntry) entries_.elementAt(i);
				int vc = selected.compareTo(entry);
				if (vc > 0)
					ii++;
				else if (vc == 0) {
					if (!selected.isGroup() && entry.isGroup())
						ii++;
					else
						quit = true;
				} else
					quit = true;
			}

			entries_.insertElementAt(selected, ii);
			// Reported as one row added, so a list's selection below it moves down with its entry.
			fireIntervalAdded(this, ii, ii);
		}

		/**
		 * Removes by identity; an entry that is not present is ignored without firing an event.
		 */
		public void removeEntry(DHWRightsListEntry entry) {
			int pos = entries_.indexOf(entry);
			if (pos > -1) {
				entries_.removeElementAt(pos);
				fireIntervalRemoved(this, pos, pos);
			}
		}

		public DHWRightsListEntry elementAt(int pos) {
			return (DHWRightsListEntry) entries_.elementAt(pos);
		}

		/**
		 * Returns the first row with that name and kind, or -1; a user and a group with the same
		 * name are told apart by isgroup.
		 */
		public int indexOf(String what, boolean isgroup) {
			int pos = -1;
			for (int i = 0; i < entries_.size(); i++) {
				DHWRightsListEntry entry = (DHWRightsListEntry) entries_.elementAt(i);
				if (entry.getName().equals(what) && entry.isGroup() == isgroup) {
					pos = i;
					break;
				}
			}
			return pos;
		}

		public int isInvisible(DHWRightsListEntry entry) {
			int pos = -1;
			for (int i = 0; i < invisible_.size(); i++) {
				DHWRightsListEntry ientr = (DHWRightsListEntry) invisible_.elementAt(i);
				if (ientr.getName().equals(entry.getName()) && ientr.isGroup() == entry.isGroup()) {
					pos = i;
					break;
				}
			}
			return pos;
		}

		/**
		 * Fires a removal event only when there were rows, since an interval from 0 to -1 would be
		 * invalid; the hidden entries are cleared either way.
		 */
		public void removeAll() {
			int max = entries_.size();
			if (max > 0) {
				entries_.removeAllElements();
				fireIntervalRemoved(this, 0, max - 1);
			}
			invisible_.removeAllElements();
		}

		/**
		 * Appends without a duplicate check; the lookups return the first match.
		 */
		public void addInvisible(DHWRightsListEntry entry) {
			invisible_.addElement(entry);
		}

		public void update() {
			// Signals a change over every row so the lists redraw rights that were edited in
			// place.
			if (entries_.size() > 0)
				fireContentsChanged(this, 0, entries_.size() - 1);
		}
	}

	/**
	 * Inner class rather than static because its constructors use the editor's user_manager_ and
	 * record unknown names into the editor's vectors.
	 */
	class DHWRightsListEntry {
		private String name_;
		private String visualisation_;
		private boolean read_;
		private boolean write_;
		private boolean unlink_;
		private boolean selected_;
		private boolean is_group_;
		private boolean owner_;
		private boolean unknown_ = false;

		// Constructor for Search result entries
		public DHWRightsListEntry(
						HWAPIObject obj,
						String name,
						boolean isgroup) {
			// Search hits start with no rights and unselected, so they show in the short left-list
			// form.
			name_ = name;
			is_group_ = isgroup;
			read_ = false;
			write_ = false;
			unlink_ = false;
			selected_ = false;
			owner_ = false;

			visualisation_ = user_manager_.getFormattedString(obj, true);
		}

		// Constructor for Existing Document Entries
		public DHWRightsListEntry(
						String name,
						boolean isgroup,
						boolean read,
						boolean write,
						boolean unlink,
						boolean thisauthor,
						boolean selected) {
			// Owner entries show their name as is and skip the lookup; other names are resolved
			// through the user manager, and a failed lookup marks the entry unknown and records
			// the name for the constructor's error dialog.
			name_ = name;
			is_group_ = isgroup;
			read_ = read;
			write_ = write;
			unlink_ = unlink;
			selected_ = selected;
			owner_ = thisauthor;
			if (owner_)
				visualisation_ = name_;
			else if (is_group_) {
				HWAPIObject gobj = user_manager_.getGroupWithGID(name_);
				if (gobj == null) {
					if (unknown_groups_ == null)
						unknown_groups_ = new Vector();
					unknown_groups_.addElement(name_);
					unknown_ = true;
					visualisation_ = name_;
				} else
					visualisation_ = user_manager_.getFormattedString(gobj, true);
			} else {
				HWAPIObject uobj = user_manager_.getUserWithUID(name_);
				if (uobj == null) {
					if (unknown_users_ == null)
						unknown_users_ = new Vector();
					unknown_users_.addElement(name_);
					unknown_ = true;
					visualisation_ = name_;
				} else
					visualisation_ = user_manager_.getFormattedString(uobj, true);
			}
		}

		public String getName() {
			return name_;
		}

		public String getVisualisation() {
			return visualisation_;
		}

		public void setRead(boolean read) {
			read_ = read;
		}

		public boolean getRead() {
			return read_;
		}

		public void setWrite(boolean write) {
			write_ = write;
		}

		public boolean getWrite() {
			return write_;
		}

		public void setUnlink(boolean unlink) {
			unlink_ = unlink;
		}

		public boolean getUnlink() {
			return unlink_;
		}

		/**
		 * Deselecting resets all three rights, while selecting leaves them as they are.
		 */
		public void setSelected(boolean selected) {
			selected_ = selected;
			if (!selected) {
				read_ = false;
				write_ = false;
				unlink_ = false;
			}
		}

		public boolean getSelected() {
			return selected_;
		}

		public boolean isGroup() {
			return is_group_;
		}

		public boolean isOwner() {
			return owner_;
		}

		public boolean isUnknown() {
			return unknown_;
		}

		/**
		 * Orders groups before users and then by String.compareTo on the names; it returns 0 only
		 * for the same kind and the same name.
		 */
		public int compareTo(DHWRightsListEntry entry) {
			if (is_group_ != entry.isGroup()) {
				if (is_group_)
					return -1;
				else
					return 1;
			}
			return name_.compareTo(entry.getName());
		}
	}

	/**
	 * Keeps the rights checkboxes in step with the right list's selection and prepares the shared
	 * agreement flags and captured values for actionPerformed.
	 */
	class DHWRightsListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent evt) {
			int selectedrow[];
			selectedrow = selected_.getSelectedIndices();
			// Three cases: no row disables all boxes, one row shows its values directly, and
			// several rows need the comparison below.
			int sc = selectedrow.length;
			if (sc < 1) {
				readchkb_.setStatus(DISABLED);
				writechkb_.setStatus(DISABLED);
				unlinkchkb_.setStatus(DISABLED);
			} else if (sc > 1) {
				// Each flag starts true and is cleared as soon as two neighbouring rows differ, so
				// it survives only if every selected row agrees. Example: rows with read true,
				// true, false leave read_ false and show the read box as UNDEFINED.
				read_ = true;
				write_ = true;
				unlink_ = true;
				DHWRightsListEntry oldentry = null;
				readlist_ = new boolean[sc];
				writelist_ = new boolean[sc];
				unlinklist_ = new boolean[sc];

				// Compares each row with the next one; oldentry ends as the last selected row, and
				// the final pass also stores that last row's values.
				for (int i = 0; i < (sc - 1); i++) {
					DHWRightsListEntry entry =
									(DHWRightsListEntry) ((DHWRightsListModel) selected_.getModel()).elementAt(selectedrow[i]);
					readlist_[i] = entry.getRead();
					writelist_[i] = entry.getWrite();
					unlinklist_[i] = entry.getUnlink();
					oldentry =
									(DHWRightsListEntry)
										((DHWRightsListModel) selected_.getModel()).elementAt(selectedrow[i + 1]);
					// Without this step the last slot of each array would stay false, since the
					// loop only records rows 0 to sc-2 itself.
					if (i == (sc - 2)) {
						readlist_[i + 1] = oldentry.getRead();
						writelist_[i + 1] = oldentry.getWrite();
						unlinklist_[i + 1] = oldentry.getUnlink();
					}
					if (entry.getRead() != oldentry.getRead())
						read_ = false;
					if (entry.getWrite() != oldentry.getWrite())
						write_ = false;
					if (entry.getUnlink() != oldentry.getUnlink())
						unlink_ = false;
				}
				// When the rows agree, the captured array is not needed and is set to null; when
				// they disagree, it is kept for the UNDEFINED click state.
				if (read_) {
					readchkb_.setStatus(oldentry.getRead() ? SELECTED : NOT_SELECTED);
					readlist_ = null;
				} else
					readchkb_.setStatus(UNDEFINED);
				if (write_) {
					writechkb_.setStatus(oldentry.getWrite() ? SELECTED : NOT_SELECTED);
					writelist_ = null;
				} else
					writechkb_.setStatus(UNDEFINED);
				if (unlink_) {
					unlinkchkb_.setStatus(oldentry.getUnlink() ? SELECTED : NOT_SELECTED);
					unlinklist_ = null;
				} else
					unlinkchkb_.setStatus(UNDEFINED);
			} else {
				// A single row always counts as agreeing, so its boxes toggle between the two
				// plain states.
				read_ = true;
				write_ = true;
				unlink_ = true;
				DHWRightsListEntry entry =
								(DHWRightsListEntry) ((DHWRightsListModel) selected_.getModel()).elementAt(selectedrow[0]);
				readchkb_.setStatus(entry.getRead() ? SELECTED : NOT_SELECTED);
				writechkb_.setStatus(entry.getWrite() ? SELECTED : NOT_SELECTED);
				unlinkchkb_.setStatus(entry.getUnlink() ? SELECTED : NOT_SELECTED);
			}
		}
	}

}
