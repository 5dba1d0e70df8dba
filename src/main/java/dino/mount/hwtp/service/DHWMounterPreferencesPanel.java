/*
 * Builds a two-tab Swing preferences panel for an HWTPMounter. The first tab shows a PropertyTree
 * of the mounter's options, grouped into folders, with a button under it that restores the
 * defaults. The second tab holds a DHWLanguagePanel for the same mounter. interact loads the
 * tree's values when called with 0, then hands every call to the language panel and returns its
 * result. A click on the button restores the mounter's options and then refreshes the tree. The
 * fields tree_ and btn_reset_ are shared with the first tab's sizing code.
 */
package dino.mount.hwtp.service;

import com.lormenix.util.PropertyTree;

import dino.ant.service.DInteractable;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;

/**
 * preferences panel of the mounter: a tab with the property tree and a
 * tab with the language entries
 */
public class DHWMounterPreferencesPanel
extends JPanel
implements DInteractable, ActionListener {

	/** gap in all prefs panels */
	public static final int GAP = 12;
	
	/** the mounter instance */
	private HWTPMounter mounter_;
	/** the tree displaying all mounters parameters */
	PropertyTree tree_;
	/** the panel containing the language entries */
	private DHWLanguagePanel language_panel_;

	/** reset button */
	JButton btn_reset_;

	/** the constructor. Builds the tabs of the preferences panel */
	public DHWMounterPreferencesPanel(HWTPMounter m) {
		super();
		// Kept so that actionPerformed can restore this mounter's options.
		mounter_ = m;
		
		// A 1x1 grid makes the single tabbed pane fill the whole panel.
		setLayout(new GridLayout(1,1));

		JTabbedPane tabbed_pane = new JTabbedPane();
		
		// The tree gets the mounter's class, and createTree fills it before any rows are expanded,
		// because rows only exist once folders are added.
		PropertyTree tree = new PropertyTree(m.getClass());
		createTree(tree);
		// Row 0 is the root, so expanding row 1 opens the first row under the root. Hiding the
		// root afterwards leaves that entry open at the top.
		tree.expandRow(0);
		tree.expandRow(1);
		tree.setRootVisible(false);

		Container reset_panel = new JPanel();
		reset_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		// This panel is the button's only listener, so actionPerformed handles only reset clicks.
		btn_reset_ = new JButton(
		  DProperties.getLangString("btnHWRestoreDefaults"));
		btn_reset_.addActionListener(this);
		reset_panel.add(btn_reset_);

		// The anonymous panel below reads tree_ and btn_reset_ whenever its size is asked for, so
		// both must be set by then.
		tree_ = tree;
		JPanel c1 = new JPanel() {
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				
				// The height follows the tree's full preferred height rather than the scroll
				// pane's, plus the top and bottom border gaps, the button and 20 pixels. For
				// example, a 300-pixel tree and a 25-pixel button give 300 + 24 + 25 + 20 = 369.
				// The width is left as the superclass computes it.
				int height = tree_.getPreferredSize().height +
				  2*GAP + btn_reset_.getPreferredSize().height + 20;
				
				return new Dimension(d.width, height);
			}
		};
		c1.setLayout(new BorderLayout());
		// The gap on all four sides matches the 2*GAP counted in the preferred height.
		c1.setBorder(new EmptyBorder(GAP, GAP, GAP, GAP));
		c1.add(new JScrollPane(tree), BorderLayout.CENTER);
		c1.add(reset_panel, BorderLayout.SOUTH);
		
		// The language tab works on the same mounter instance as the tree.
		language_panel_ = new DHWLanguagePanel(m);
			
		// Both tab titles come from language strings, padded with two spaces on each side.
		tabbed_pane.addTab("  "+DProperties.getLangString("lblMounterPrefTab1")+
		  "  ", c1);
		tabbed_pane.addTab("  "+
		  DProperties.getLangString("lblMounterPrefTab2")+"  ",
		  language_panel_);

		add(tabbed_pane);
		
		// set tooltip delay
		ToolTipManager.sharedInstance().setDismissDelay(10000);
	}

	/** create the tree */
	protected void createTree(PropertyTree tree) {
		// general
		tree.addFolder(DProperties.getLangString("lblMounterPrefgeneral"), "general");
		// Entries added after a folder fill that folder. Each label is a language string, and each
		// key is the folder key, an underscore, the entry name and a trailing underscore, as in
		// general_localtimezone_.
		tree.addProperty(DProperties.getLangString("lblMounterPrefgeneral_localtimezone"), "general_localtimezone_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefgeneral_localdateformat"), "general_localdateformat_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefgeneral_autocloseprogress"), "general_autocloseprogress_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefgeneral_usehttpkeepalive"), "general_usehttpkeepalive_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefgeneral_createdcmenu"), "general_createdcmenu_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefgeneral_usefriendlynames"), "general_usefriendlynames_");
		// version control
		tree.addFolder(DProperties.getLangString("lblMounterVersionControl"), "versioncontrol");
		// These top-level version control keys are separate from the upload_versioncontrol_ keys
		// further down.
		tree.addProperty(DProperties.getLangString("lblMounterVersionControl_forcecheckin"), "versioncontrol_forcecheckin_");
		tree.addProperty(DProperties.getLangString("lblMounterVersionControl_autocommit"), "versioncontrol_autocommit_");
		tree.addProperty(DProperties.getLangString("lblMounterVersionControl_checkinifchanged"), "versioncontrol_checkinifchanged_");
		// download
		tree.addFolder(DProperties.getLangString("lblMounterPrefdownload"), "download");
		tree.addProperty(DProperties.getLangString("lblMounterPrefdownload_absolutelinks"), "download_absolutelinks_");
		// The shortcut option is added only on Windows, so on other systems the download folder
		// has one entry fewer.
		if (DProperties.isMSWindows()) tree.addProperty(DProperties.getLangString("lblMounterPrefdownload_downloadshortcuts"), "download_downloadshortcuts_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefdownload_createhmi"), "download_createhmi_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefdownload_goidprefix"), "download_goidprefix_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefdownload_urldecode"), "download_urldecode_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefdownload_autoext"), "download_autoext_");
		// upload
		tree.addFolder(DProperties.getLangString("lblMounterPrefupload"), "upload");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_showdialog"), "upload_showdialog_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_delayindexing"), "upload_delayindexing_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_convertabsolutlinks"), "upload_convertabsolutlinks_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_usehmi"), "upload_usehmi_");
		// upload: replace
		tree.addFolder(DProperties.getLangString("lblMounterPrefupload_replace"), "upload_replace");
		// The replace folder offers five entries, running from asking for confirmation to always
		// replacing.
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_replace_askforconfirmation"), "upload_replace_askforconfirmation_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_replace_neverreplace"), "upload_replace_neverreplace_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_replace_alwaysreplace"), "upload_replace_alwaysreplace_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_replace_replaceifmorerecent"), "upload_replace_replaceifmorerecent_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_replace_askifmorerecent"), "upload_replace_askifmorerecent_");
		// upload: access
		tree.addFolder(DProperties.getLangString("lblMounterPrefupload_access"), "upload_access");
		// Inherit sits directly in the access folder, ahead of the readable and writeable
		// subfolders.
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_inherit"), "upload_access_inherit_");
		// Readable has four entries, adding byeveryone to the three that writeable also has.
		tree.addFolder(DProperties.getLangString("lblMounterPrefupload_access_readable"), "upload_access_readable");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_readable_onlybymyself"), "upload_access_readable_onlybymyself_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_readable_onlybygroups"), "upload_access_readable_onlybygroups_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_readable_groups"), "upload_access_readable_groups_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_readable_byeveryone"), "upload_access_readable_byeveryone_");
		tree.addFolder(DProperties.getLangString("lblMounterPrefupload_access_writeable"), "upload_access_writeable");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_writeable_onlybymyself"), "upload_access_writeable_onlybymyself_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_writeable_onlybygroups"), "upload_access_writeable_onlybygroups_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_access_writeable_groups"), "upload_access_writeable_groups_");
		// upload: version info
		tree.addFolder(DProperties.getLangString("lblMounterPrefupload_versioncontrol"), "upload_versioncontrol");
		// These keys are prefixed upload_versioncontrol_ and so do not clash with the
		// versioncontrol_ keys above.
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_versioncontrol_forcecheckin"), "upload_versioncontrol_forcecheckin_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_versioncontrol_checkoutbeforereplace"), "upload_versioncontrol_checkoutbeforereplace_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_versioncontrol_checkinafterreplace"), "upload_versioncontrol_checkinafterreplace_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_versioncontrol_checkinifchanged"), "upload_versioncontrol_checkinifchanged_");
		// upload: managing links
		tree.addFolder(DProperties.getLangString("lblMounterPrefupload_managelinks"), "upload_managelinks");
		// The link management folder offers four entries: unset, all, noimg and none.
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_managelinks_unset"), "upload_managelinks_unset_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_managelinks_all"), "upload_managelinks_all_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_managelinks_noimg"), "upload_managelinks_noimg_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefupload_managelinks_none"), "upload_managelinks_none_");
		// Data Connection
		tree.addFolder(DProperties.getLangString("lblMounterPrefdc"), "dc");
		// Data connection entries cover error display, clearing the log window and the standard
		// result file.
		tree.addProperty(DProperties.getLangString("lblMounterPrefdc_showdcerrors"), "dc_showdcerrors_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefdc_clearlogwindow"), "dc_clearlogwindow_");
		tree.addProperty(DProperties.getLangString("lblMounterPrefdc_standardresultfile"), "dc_standardresultfile_");
		// catch errors
		tree.addFolder(DProperties.getLangString("lblMounterPreferrors"), "errors");
		// Error handling offers ignoring all errors, aborting on the first one, or prompting on
		// each.
		tree.addProperty(DProperties.getLangString("lblMounterPreferrors_ignoreall"), "errors_ignoreall_");
		tree.addProperty(DProperties.getLangString("lblMounterPreferrors_abortonfirst"), "errors_abortonfirst_");
		tree.addProperty(DProperties.getLangString("lblMounterPreferrors_promptoneach"), "errors_promptoneach_");
	}

	/**
	 * DInteractable interface
	 */
	public boolean interact(int how, Object whom) {
		// Only code 0 touches the tree. Every code is passed on to the language panel, and the
		// method's result is that panel's result alone.
		if (how == 0) {
		// init tree
			tree_.setValues();
		}

	// return state of interact method of language panel
		return language_panel_.interact(how, whom);
	}

	public void actionPerformed(ActionEvent ae) {
		// Options are restored before update runs, so that the tree reads the restored values. The
		// repaint then redraws them.
		mounter_.restoreOptions();
		tree_.update();
		tree_.repaint();
	}

}
