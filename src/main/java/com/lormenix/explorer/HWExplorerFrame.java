/*
 * Builds the main explorer window. The left side is a tree of DAnt nodes rooted at address "/",
 * the right side is a view panel whose table shows the selected folder, and there are a toolbar,
 * menus and a status line. Every tree or table selection change recomputes which cut, copy, paste,
 * link, delete, unmount, up and selection actions are enabled, using the selection and a clipboard
 * shared by all frames. Context menus are built on demand from the services and named methods the
 * selected DAnt offers. Mount, unmount, move, copy, link, expand, collapse, mkdir and delete
 * requests are queued by synchronized methods and run in batches on one background thread owned by
 * the frame.
 */
package com.lormenix.explorer;

import com.lormenix.editor.Editor;
import com.lormenix.explorer.table.DAntTableNode;
import com.lormenix.explorer.table.DAntsTableModel;
import com.lormenix.explorer.tree.DAntTreeCellHandler;
import com.lormenix.explorer.tree.DAntTreeModel;
import com.lormenix.explorer.tree.DAntTreeNode;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwdcapi.HWDCAPICallOut;
import com.lormenix.hwdcapi.HWDCAPIMethod;
import com.lormenix.util.HTMLFrame;
import com.lormenix.util.HWErrorDialog;
import com.lormenix.util.HWPopupMenu;
import com.lormenix.util.ImageLoader;
import com.lormenix.util.XmlReader;
import com.lormenix.util.XmlWriter;

import dino.ant.DAddress;
import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntProgress;
import dino.ant.DAntServiceInfo;
import dino.ant.event.DAntRefreshListener;
import dino.ant.property.DFileLengthProperty;
import dino.ant.property.DLongProperty;
import dino.ant.service.DInteractable;
import dino.ant.service.DPropertyShowServiceInfo;
import dino.awt.gui.DStandardCallbackDialog;
import dino.awt.gui.DStandardJDialog;
import dino.awt.gui.DStandardJFrame;
import dino.awt.image.DImageStriper;
import dino.awt.swing.DAntSelection;
import dino.awt.swing.DTable;
import dino.awt.swing.DTablePopupEvent;
import dino.awt.swing.DTablePopupListener;
import dino.awt.swing.DTree;
import dino.awt.swing.DTreeDropedListener;
import dino.awt.swing.DTreePopupEvent;
import dino.awt.swing.DTreePopupListener;
import dino.louse.DProperties;
import dino.mount.DUrl;
import dino.mount.file.service.DFileReconnectMounterServiceInfo;
import dino.mount.hwtp.DHWLinkVersionPanel;
import dino.mount.hwtp.DHWUtilities;
import dino.mount.hwtp.HWTPMounter;
import dino.mount.hwtp.method.DHWVersionEntry;
import dino.mount.hwtp.service.DHWCheckInPanel;
import dino.mount.hwtp.service.DHWCheckInServiceInfo;
import dino.mount.hwtp.service.DHWCheckOut;
import dino.mount.hwtp.service.DHWCheckOutServiceInfo;
import dino.mount.hwtp.service.DHWConfigurationServiceInfo;
import dino.mount.hwtp.service.DHWCreateConfigurationServiceInfo;
import dino.mount.hwtp.service.DHWPropertyEditServiceInfo;
import dino.mount.hwtp.service.DHWPropertyModifyAddServiceInfo;
import dino.mount.hwtp.service.DHWPropertyModifyChangeServiceInfo;
import dino.mount.hwtp.service.DHWPropertyModifyJPanel;
import dino.mount.hwtp.service.DHWPropertyModifyRemoveServiceInfo;
import dino.mount.hwtp.service.DHWPropertyModifyServiceInfo;
import dino.mount.hwtp.service.DHWPropertyShowServiceInfo;
import dino.mount.hwtp.service.DHWVersionServiceInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import javax.activation.CommandInfo;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/* 
 * application start
 */

public class HWExplorerFrame extends JFrame 
		implements TreeSelectionListener,
		ListSelectionListener,
		ActionListener,
		Runnable,
		DTreePopupListener,
		DTablePopupListener
{
	/**
	 * Counts frames opened and not yet closed through the close action; the constructor increments
	 * it and HWExplorerCloseListener decrements it. A value above 1 adds a " [n]" suffix to the
	 * new frame's title, enables the Close menu item and keeps the new frame from calling
	 * restoreSettings. The close action does nothing below 2, so the last frame can only be left
	 * through Exit.
	 */
	public static int instance_counter_ = 0;

	/**
	 * Name, empty parameter types and empty arguments of the DAnt method that
	 * HWExplorerOpenWithBrowserListener invokes to get the URL it passes to showDocument.
	 */
	public static final String GET_URL_METHOD_NAME  = "getURL";
	public static final Class[] GET_URL_METHOD_CLASS = new Class[]{};
	public static final Object[] GET_URL_METHOD_ARGS = new Object[]{};

	/**
	 * Property keys for the two command templates showDocument fills on non-Windows systems. In
	 * each template the first PLACEHOLDER_FOR_URL is replaced by the URL text; a template without
	 * it gets the URL appended after a space.
	 */
	public static final String URL_TO_APPLICATION = "application.to_start_for_url";
	public static final String PLACEHOLDER_FOR_URL = "%u";

	public static final String WIN_DEFAULT_URL_TO_APPLICATION = 
				"rundll32 url.dll,FileProtocolHandler ";

	public static final String DEFAULT_URL_TO_APPLICATION =
				"netscape -remote \"openurl(%u)\"";
	public static final String URL_TO_APPLICATION_ON_ERROR = "application.to_start_for_url_on_error";
	public static final String DEFAULT_URL_TO_APPLICATION_ON_ERROR =
			"netscape ";
	private static final String EXC_INIT_ERR_HEAD = 
			DProperties.getLangString("excInitErrHead");
	public static final String EXECUTABLE_PREFIX="exec ";

	/**
	 * Each text/mnemonic pair below comes from one language string: removeMnemonic gives the
	 * visible label and getMnemonic gives the key code for setMnemonic, so one language entry
	 * drives both. The fields are static final, so they are resolved once when the class loads and
	 * every frame keeps that language.
	 */
	public static final String FILE_MENU_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miFile")); 
	public static final int FILE_MENU_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miFile")); 
	
	public static final String NEW_EXPLORER_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miNewExplorer")); 
	public static final int NEW_EXPLORER_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miNewExplorer")); 
	
	public static final String CLOSE_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miClose")); 
	public static final int CLOSE_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miClose")); 
			
	public static final String EXIT_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miExit")); 
	public static final int EXIT_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miExit")); 

	public static final String EDIT_MENU_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miEdit")); 
	public static final int EDIT_MENU_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miEdit")); 

	public static final String UNDO_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miUndo")); 
	public static final int UNDO_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miUndo")); 

	public static final String CUT_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miCut")); 
	public static final int CUT_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miCut")); 

	public static final String COPY_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miCopy")); 
	public static final int COPY_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miCopy")); 

	public static final String PASTE_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miPaste")); 
	public static final int PASTE_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miPaste")); 

	public static final String LINK_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miLink")); 
	public static final int LINK_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miLink")); 

	public static final String LINK_VERSION_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miLinkVersion")); 
	public static final int LINK_VERSION_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miLinkVersion")); 

	public static final String DELETE_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miDel")); 
	public static final int DELETE_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miDel")); 

	public static final String SELECT_ALL_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miSelAll")); 
	public static final int SELECT_ALL_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miSelAll"));
			
	public static final String INVERT_SELECTION_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miInvSel")); 
	public static final int INVERT_SELECTION_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miInvSel"));

	public static final String VIEW_MENU_TEXT =
			DProperties.removeMnemonic(DProperties.getLangString("miView")); 
	public static final int VIEW_MENU_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miView")); 
			
	public static final String REFRESH_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miRefr")); 
	public static final int REFRESH_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miRefr")); 
			
	public static final String REFRESH_ALL_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miRefrAll")); 
	public static final int REFRESH_ALL_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miRefrAll")); 
			
	public static final String OPTIONS_MENU_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miOptions")); 
	public static final int OPTIONS_MENU_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miOptions")); 
			
	public static final String GUI_LANGUAGE_MENU_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miGUILang")); 
	public static final int GUI_LANGUAGE_MENU_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miGUILang")); 
			
	public static final String TOOLS_MENU_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miTools")); 
	public static final int TOOLS_MENU_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miTools")); 
			
	public static final String MOUNT_FILESYSTEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miAddFS")); 
	public static final int MOUNT_FILESYSTEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miAddFS")); 
			
	public static final String MOUNT_HWSERVER_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miAddHW")); 
	public static final int MOUNT_HWSERVER_MNEMONIC = 
				DProperties.getMnemonic(DProperties.getLangString("miAddHW")); 
		
	public static final String UMOUNT_MENU_ITEM_TEXT = 
				DProperties.removeMnemonic(DProperties.getLangString("miRemove")); 
	public static final int UMOUNT_MENU_ITEM_MNEMONIC = 
				DProperties.getMnemonic(DProperties.getLangString("miRemove")); 

	public static final String HELP_MENU_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miHelp")); 
	public static final int HELP_MENU_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miHelp")); 

	public static final String HELP_CONTENT_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miContent")); 
	public static final int HELP_CONTENT_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miContent")); 

	public static final String HELP_ABOUT_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miAbout")); 
	public static final int HELP_ABOUT_MENU_ITEM_MNEMONIC = 
			DProperties.getMnemonic(DProperties.getLangString("miAbout")); 


	public static final String NEW_MENU_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miNew")); 
	public static final String OPEN_FOLDER_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miOpen"));
	/**
	 * Shares the Close label with the File menu. HWExplorerOpenCloseListener tells open from close
	 * only by comparing the item text with OPEN_FOLDER_TEXT, so the two language strings must
	 * differ.
	 */
	public static final String CLOSE_FOLDER_TEXT = 
			CLOSE_MENU_ITEM_TEXT;
	public static final String NEW_COLL_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miNewColl"));
	public static final String NEW_FOLDER_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miNewFolder"));
	public static final String MODIFY_ATTRIBUTE_MENU_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miModifyAttribute"));
	public static final String NEW_TEXT_MENU_ITEM_TEXT =
			DProperties.removeMnemonic(DProperties.getLangString("miNewText"));
	public static final String NEW_HTML_MENU_ITEM_TEXT =
			DProperties.removeMnemonic(DProperties.getLangString("miNewHTML"));
	public static final String RENAME_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miRename"));
	public static final String BROWSE_MENU_ITEM_TEXT = 
			DProperties.removeMnemonic(DProperties.getLangString("miBrowse"));
	/**
	 * Unlike the other labels this one keeps the raw language string and has no mnemonic marker
	 * removed.
	 */
	public static final String OPEN_WITH_MENU_ITEM_TEXT = 
			DProperties.getLangString("miOpenWith");

	/**
	 * Services that get their own popup entries in this order, after the property-modify entry.
	 * Each one found is removed from the general service list, so it is not listed a second time
	 * at the end of the menu.
	 */
	public static final String[] EDIT_SERVICES = {
			DHWCheckInServiceInfo.SERVICE_NAME,
			DHWCheckOutServiceInfo.SERVICE_NAME,
			DHWVersionServiceInfo.SERVICE_NAME
	};

	public static final String[] MODIFY_SERVICES = {
			DHWPropertyModifyAddServiceInfo.SERVICE_NAME,
			DHWPropertyModifyRemoveServiceInfo.SERVICE_NAME,
			DHWPropertyModifyChangeServiceInfo.SERVICE_NAME
	};

	/**
	 * The one shared action behind every New folder and New collection entry.
	 * HWExplorerNewMenuOpener renames it and points it at the folder whose New menu was opened, so
	 * it always creates in the folder of the most recently opened New menu.
	 */
	private HWExplorerNewFolderListener new_folder_action_ = 
			new HWExplorerNewFolderListener(this, NEW_FOLDER_MENU_ITEM_TEXT, null);
	/**
	 * These five actions are created in createToolBar, because they need icons from the toolbar
	 * image strip; they stay null until that method has run.
	 */
	private Action delete_action_; 
	private Action copy_action_; 
	private Action paste_action_; 
	private Action cut_action_; 
	private Action link_action_; 
	/**
	 * Actions built here at field initialisation have no icon and appear only in menus. Link
	 * version, select all and invert selection are disabled in createEditMenu and later switched
	 * by updateActions.
	 */
	private Action link_version_action_ = new HWExplorerLinkVersionListener(this, 
			LINK_VERSION_MENU_ITEM_TEXT, null); 
	private Action select_all_action_ = new HWExplorerSelectAllListener(this, 
			SELECT_ALL_MENU_ITEM_TEXT, null); 
	private Action invert_selection_action_ = new HWExplorerInvertSelectionListener(this, 
			INVERT_SELECTION_ITEM_TEXT, null); 
	private Action rename_action_ = new HWExplorerRenameListener(this, 
			RENAME_MENU_ITEM_TEXT, null); 
	private Action new_explorer_action_ = new HWExplorerNewExplorerListener(this, 
			NEW_EXPLORER_MENU_ITEM_TEXT, null); 
	private Action explorer_close_action_ = new HWExplorerCloseListener(this, 
			CLOSE_MENU_ITEM_TEXT, null); 
	private Action explorer_exit_action_ = new HWExplorerExitListener(this, 
			EXIT_MENU_ITEM_TEXT, null); 
	/**
	 * The help, unmount, refresh, up and both mount actions are also created in createToolBar, not
	 * here.
	 */
	private Action help_action_;
	private Action about_action_ = new HWExplorerAboutListener(this, 
			HELP_ABOUT_MENU_ITEM_TEXT, null);
	private Action umount_action_;
	private Action refresh_action_;
	private Action refresh_all_action_ = new HWExplorerRefreshAllListener(this, 
			REFRESH_ALL_ITEM_TEXT, null);
	private Action up_action_;
	private Action file_mount_action_;
	private Action hwtp_mount_action_;
	
	/**
	 * Property listing the data handler commands still offered for an item that cannot be written.
	 * The default allows only "view", but createPopupMenu skips "view" before this check, so by
	 * default a read-only item gets no command entries.
	 */
	public static final String COMMAND_READONLY = "application.command_readonly";
	public static final String[] COMMAND_READONLY_DEFAULT = {"view",};

	public static final String UP_TEXT = DProperties.getLangString("lblUp");
	public static final String NEW_FOLDER_NAME = DProperties.getLangString("lblNewColl");
	/**
	 * A per-language help page is read from this key with "_" and the language code appended, for
	 * example application.help.url_de. DEFAULT_HELP_URL is the last fallback, a path relative to
	 * the installation directory.
	 */
	public static final String HELP_URL_PROPERTY = "application.help.url";
	public static final String DEFAULT_HELP_URL = "html"+File.separator+
		"help_en"+File.separator+"jvf.htm";
	public static final String FILESYSTEM_PROTOCOL_NAME = "file";
	public static final String HWSERVER_PROTOCOL_NAME = "hwtp";

	/**
	 * Holds a number: a positive value enables rollover toolbar buttons (see createToolBar).
	 */
	private static final String 
			ROLLOVER_BUTTONS_PROPERTY = "application.toolbar.rollover";
	private static final String 
			GUI_LANG_DEFAULT_PROPERTY = "application.gui.language.default";
	/**
	 * The supported-language codes and their display names are parallel arrays matched by index. A
	 * code without a name at the same index falls back to the code itself.
	 */
	private static final String 
			GUI_LANG_SUPPORTED_PROPERTY = "application.gui.language.supported";
	private static final String 
			GUI_LANG_NAMES_PROPERTY = "application.gui.language.supportednames";

	/**
	 * The toolbar image is one strip cut into TOOLBAR_ICONS_NUM pieces. The ICO_ constants index
	 * that array, so each must stay below TOOLBAR_ICONS_NUM and match the order of pictures in the
	 * image.
	 */
	private static final String 
			TOOLBAR_ICONS_FILE_NAME = "toolbar_icons.gif";
	private static final int 
			TOOLBAR_ICONS_NUM = 11;
	private static final int ICO_MOUNT_FILE 			=  0;
	private static final int ICO_MOUNT_HWTP 			=  1;
	private static final int ICO_UMOUNT 				=  2;
	private static final int ICO_REFRESH 				=  3;
	private static final int ICO_UP 					=  4;
	private static final int ICO_HELP 					=  5;
	private static final int ICO_DELETE 				=  6;
	private static final int ICO_CUT 					=  7;
	private static final int ICO_COPY 					=  8;
	private static final int ICO_PASTE 					=  9;
	private static final int ICO_LINK 					= 10;


// ------------------------------------------------------------------------

	private DAntExplorer explorer_;

	/**
	 * Right-hand panel. Its current table panel may be null, and it is the second source of
	 * selection that every edit action consults after the tree.
	 */
	private DAntExplorerViewPanel view_pane_;
	private JSplitPane split_pane_;
	/**
	 * One dialog reused by doMove, doCopy, doMkdir and doDelete as the progress and callback sink
	 * for DAnt operations. These methods are only called from run(), on the single action thread,
	 * so they never use it at the same time.
	 */
	private DStandardCallbackDialog callback_dialog_;

	// The system clipboard of JDK 17 hands back a proxy, never the DAntSelection put there, so
	// paste would never find it; cut, copy and paste share this clipboard of the program instead.
	private static Clipboard clipboard_ = new Clipboard("HWExplorer");

	/**
	 * The edit, view, tools and file menus are kept in fields after createMenuBar builds them;
	 * close_menu_item_ is kept so the File menu listener can switch it on each opening.
	 */
	protected JMenuBar 	menu_bar_;
	protected JLabel 	status_label_;
	protected JMenu 	edit_menu_;
	protected JMenu 	view_menu_;
	protected JMenu 	tools_menu_;
	protected JMenu		file_menu_;
	private JMenuItem 	close_menu_item_;
	/**
	 * Number of entries a popup may hold before the rest goes into a "more" submenu. It is static
	 * and computed once by calcMaxItemCount from the first popup's font, then shared by all
	 * frames.
	 */
	private static int	max_popup_items_ = 0;
	
	/**
	 * Both fields are created lazily by addAction on the first request. The thread object also
	 * serves as the lock and wait/notify monitor for action_queue_.
	 */
	private Thread action_thread_;
	private Vector action_queue_;
	
	/**
	 * Builds the window in a fixed order: root DAnt, tree and view panel, split pane, listeners,
	 * then the toolbar before the menu bar. createToolBar creates the cut, copy, paste, link,
	 * delete, refresh, mount, unmount, help and up actions that the menus add, so swapping the two
	 * calls would add null actions. A DAntException skips the rest and shows an error dialog,
	 * leaving the frame partly built.
	 */
	public HWExplorerFrame(String[] args) 
	{
		super("Java Virtual Folders");
		// The counter is raised before the title is built, so the second frame is titled "Java
		// Virtual Folders [2]".
		instance_counter_++; 

		String title = getTitle();
		if ( instance_counter_ > 1 )
			title += " ["+instance_counter_+"]";
		setTitle(title);

		addWindowListener(new ExplorerWindowListener(this));


		try 
		{
			DAnt root = new DAnt(new DAddress("/"));
			// Refreshes reported by the root DAnt re-show the table for the selected tree node and
			// repaint the frame (see HWExplorerRefreshActionListener).
			root.addRefreshListener(new HWExplorerRefreshActionListener());

			explorer_ = new DAntExplorer(root);
			view_pane_ = new DAntExplorerViewPanel(this);

			// Each divider move also revalidates the split pane, so both sides are laid out again
			// at the new width.
			split_pane_ = new DividerSplitPane(this, JSplitPane.HORIZONTAL_SPLIT)
			{
				public void setDividerLocation(int location)
				{
					super.setDividerLocation(location);
					
					revalidate();
				}
			};

			split_pane_.setPreferredSize(new Dimension(600, 400));
			split_pane_.setLeftComponent(explorer_);
			split_pane_.setRightComponent(view_pane_);
			split_pane_.setDividerSize(5);

			JPanel main_panel = new JPanel();

			main_panel.setLayout(new BorderLayout());
			main_panel.add(split_pane_, BorderLayout.CENTER);
			main_panel.add(createStatusLine(), BorderLayout.SOUTH);

			// The view pane and the frame both follow tree selection; the frame uses it to update
			// action states and the status line.
			explorer_.addTreeSelectionListener(view_pane_);
			explorer_.addTreeSelectionListener(this);
			explorer_.addLanguageChangeListener(
						new HWExplorerLanguageChangeListener());

			// cleanup cache on deleting node
			explorer_.addDeleteNodeListener(
						new HWExplorerDeleteNodeListener());
			// The tree gets three listeners: the expansion listener loads children on first
			// expansion, the popup listener opens context menus, and the drop listener turns drag
			// and drop into move, copy or link requests.
			DTree tree = explorer_.getTree(); 
			tree.addTreeExpansionListener(new HWExplorerExpansionListener());
			tree.addTreePopupListener(this);
			tree.addDTreeDropedListener(new HWExplorerDropedListener());

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(main_panel, BorderLayout.CENTER);
			getContentPane().add(createToolBar(), BorderLayout.NORTH);

			menu_bar_ = createMenuBar();

			setJMenuBar(menu_bar_);
			
			// Special Dialog used to display callbacks from Mounter in ant module.
			callback_dialog_ = new DStandardCallbackDialog(this, "");
			
			// SHIFT-F10 for the popup menu, 
			split_pane_.registerKeyboardAction(new HWExplorerKeyPopupListener(), 
					KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_MASK), 
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			// and ALT-ENTER (with or without META) for properties dialog
			HWExplorerKeyPropertiesListener pr_listener = new HWExplorerKeyPropertiesListener();
			// The same properties listener is bound to two keystrokes, because a KeyStroke matches
			// exact modifiers and ALT with META is a different stroke from ALT alone.
			split_pane_.registerKeyboardAction(pr_listener, 
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_MASK | InputEvent.META_MASK), 
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			split_pane_.registerKeyboardAction(pr_listener, 
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_MASK), 
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			// Only the first frame restores saved settings. Later frames take divider position and
			// column widths from the frame that opened them (see HWExplorerNewExplorerListener).
			if(instance_counter_==1)
				restoreSettings();
		}
		catch(DAntException e)
		{
			HWErrorDialog.showError(e, this,
					DProperties.getLangString("excInitErrText"),
					EXC_INIT_ERR_HEAD);
		}
	}

	/**
	 * Opens a URL in an external program and returns true in every case, even when starting the
	 * program failed. On Windows it runs the system URL handler with the URL as a separate
	 * argument. Elsewhere it fills the two configured command templates and hands both to a
	 * DApplicationStarter.
	 */
	public boolean showDocument(URL url)
	{
		String command = "";
		if(DProperties.isMSWindows())
		{
			try
			{
				// The command string here is built only for the warning text; the process itself
				// is started from the argument array below.
				command = "rundll32 url.dll,FileProtocolHandler ";
		
				// Forward slashes in the URL text become backslashes, so a/b/c.htm is passed as
				// a\b\c.htm.
				String target = url.toString().replace('/','\\');
				command += " "+ target;

				Runtime.getRuntime().exec(new String[]{
						"rundll32", "url.dll,FileProtocolHandler", target});
			}
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(this, 
						DProperties.getLangString("excAppStart", command),
						DProperties.getLangString("excAppStartTitle"), 
								JOptionPane.WARNING_MESSAGE);
			}
			return true; 
		}
		String url_to_application = 
				DProperties.getString(URL_TO_APPLICATION, DEFAULT_URL_TO_APPLICATION);
		String url_to_appl_on_error = 
				DProperties.getString(URL_TO_APPLICATION_ON_ERROR, DEFAULT_URL_TO_APPLICATION_ON_ERROR);

		// Only the first %u is replaced. A template "viewer -open %u" with URL text U becomes
		// "viewer -open U", while a template without %u, such as "viewer", becomes "viewer U". The
		// on-error template below is filled the same way.
		int index = url_to_application.indexOf(PLACEHOLDER_FOR_URL);
		if ( index >= 0 ) 
			url_to_application = url_to_application.substring(0, index) +
				url.toString() + 
				url_to_application.substring(index + PLACEHOLDER_FOR_URL.length());
		else
			url_to_application += " " + url.toString();

		index = url_to_appl_on_error.indexOf(PLACEHOLDER_FOR_URL);
		if ( index >= 0 ) 
			url_to_appl_on_error = url_to_appl_on_error.substring(0, index) +
				url.toString() + 
				url_to_appl_on_error.substring(index + PLACEHOLDER_FOR_URL.length());
		else
			url_to_appl_on_error += " "+url.toString();
			
		// The starter receives both filled commands, and the method returns true right after
		// calling start().
		DApplicationStarter starter = new DApplicationStarter(
				url_to_application,
				url_to_appl_on_error, null);
		starter.start();

		return true;
	}

// ----------------------------------------------------------------------------

	public void setColumnWidth(String protocol, int[] widths)
	{
		// Column widths are kept per protocol, so file and hwtp tables can have different layouts.
		view_pane_.setColumnWidth(protocol, widths);
	}

	/**
	 * Loads the XML settings through XmlReader. A false result from read() only shows an error
	 * naming XmlReader.STARTUP_FILE, and the frame goes on with whatever state it already has.
	 */
	public void restoreSettings()
	{
		XmlReader spx = new XmlReader();
		if(!spx.read())
		{
			HWErrorDialog.showError(				
				DProperties.getLangString("excRestSett", 
						XmlReader.STARTUP_FILE), this);
		}
	}

	/**
	 * Puts window bounds, divider position and per-protocol column widths into DProperties, writes
	 * the properties file, then writes the XML settings through XmlWriter. A failure in one write
	 * is reported in a dialog and does not stop the other.
	 */
	public void save_settings()
	{
		Rectangle frame_bounds = getBounds();

		DProperties.setString("application.window.width", 
				new Integer(frame_bounds.width).toString());
		DProperties.setString("application.window.height", 
				new Integer(frame_bounds.height).toString());
		DProperties.setString("application.window.posx", 
				new Integer(frame_bounds.x).toString());
		DProperties.setString("application.window.posy", 
				new Integer(frame_bounds.y).toString());	

		// split_pane_ is still null when the constructor failed at the root DAnt. In that case
		// only the bounds are stored, and the divider and column widths are skipped.
		if ( split_pane_ != null )
		{
			DProperties.setString("application.divider.position", 
					new Integer(split_pane_.getDividerLocation()).toString());
			
			String protocol = FILESYSTEM_PROTOCOL_NAME;
			// A protocol whose table gives null widths writes nothing. The key has the form
			// application.table.hwtp.header.widths for the hwtp protocol.
			int widths[] = view_pane_.getColumnWidth(protocol);
			if(widths!=null)
			{
				DProperties.setInts(
						"application.table."+protocol+"."+
								"header.widths", widths);
			}

			protocol = HWSERVER_PROTOCOL_NAME;			
			widths = view_pane_.getColumnWidth(protocol);
			if(widths!=null)
			{
				DProperties.setInts(
						"application.table."+protocol+"."+
								"header.widths", widths);
			}
			
		}

		try
		{
			DProperties.writeCurrentSetPropertiesToFile(null);
		}
		catch (IOException ioss)
		{
			HWErrorDialog.showError(ioss, this, DProperties.getLangString("excSaveSett"));
		}
		
		XmlWriter expx=new XmlWriter();
		if(!expx.write())
		{
			HWErrorDialog.showError(
				DProperties.getLangString("excSaveSett"), this);
		}
	}

// ----------------------------------------------------------------------------

	protected JToolBar createToolBar()
	{
		// Creates the toolbar and, on the way, most of the frame's actions with their icons; the
		// menu and popup builders read these fields, so this must run first. Each button shows
		// only its icon and uses the item label as its tooltip. Cut, copy, paste, link, delete,
		// unmount and up start disabled until updateActions enables them.
		JToolBar tool_bar = new JToolBar();

		// rollover buttons, enabled by default if the property is not a number
		try
		{
			// A positive value turns rollover on, and 0 or less leaves it off. When the value is
			// not a number, "1" is written back so the setting is stored on the next save.
			int value = DProperties.getInt(ROLLOVER_BUTTONS_PROPERTY);
			if( value > 0 )
				tool_bar.putClientProperty( "JToolBar.isRollover", Boolean.TRUE );
		}
		catch(NumberFormatException nfe)
		{
			DProperties.setString(ROLLOVER_BUTTONS_PROPERTY, "1");
			tool_bar.putClientProperty( "JToolBar.isRollover", Boolean.TRUE );
		}
		
		Insets margin = new Insets(0, 0, 0, 0);

		final Image base_icon = 
				ImageLoader.loadImage(getClass(), TOOLBAR_ICONS_FILE_NAME);

		DImageStriper ico_strip = new DImageStriper(base_icon);
		// The strip is cut into exactly TOOLBAR_ICONS_NUM images, and the buttons below pick
		// theirs by ICO_ index.
		Image[] ico = ico_strip.getImages(TOOLBAR_ICONS_NUM);

		cut_action_ = new HWExplorerCutListener(this, 
				CUT_MENU_ITEM_TEXT, new ImageIcon(ico[ICO_CUT]));
		JButton x_button = tool_bar.add(cut_action_);
		x_button.setText("");
		x_button.setMargin(margin);
		x_button.setToolTipText(CUT_MENU_ITEM_TEXT);
		// 3-pixel gaps separate buttons within a group and 15-pixel gaps separate groups: the edit
		// group ends after delete, then come refresh, the mount and unmount group, help, and up.
		tool_bar.addSeparator(new Dimension(3, 3));
		cut_action_.setEnabled(false);

		copy_action_ = new HWExplorerCopyListener(this, 
				COPY_MENU_ITEM_TEXT, new ImageIcon(ico[ICO_COPY]));
		JButton c_button = tool_bar.add(copy_action_);
		c_button.setText("");
		c_button.setMargin(margin);
		c_button.setToolTipText(COPY_MENU_ITEM_TEXT);
		tool_bar.addSeparator(new Dimension(3, 3));
		copy_action_.setEnabled(false);

		paste_action_ = new HWExplorerPasteListener(this, 
				PASTE_MENU_ITEM_TEXT, new ImageIcon(ico[ICO_PASTE]));
		JButton v_button = tool_bar.add(paste_action_);
		v_button.setText("");
		v_button.setMargin(margin);
		v_button.setToolTipText(PASTE_MENU_ITEM_TEXT);
		tool_bar.addSeparator(new Dimension(3, 3));
		paste_action_.setEnabled(false);

		link_action_ = new HWExplorerLinkListener(this, 
				LINK_MENU_ITEM_TEXT, new ImageIcon(ico[ICO_LINK]));
		JButton l_button = tool_bar.add(link_action_);
		l_button.setText("");
		l_button.setMargin(margin);
		l_button.setToolTipText(LINK_MENU_ITEM_TEXT);
		tool_bar.addSeparator(new Dimension(3, 3));
		link_action_.setEnabled(false);

		delete_action_ = new HWExplorerDeleteListener(this, 
				DELETE_MENU_ITEM_TEXT, new ImageIcon(ico[ICO_DELETE]));
		JButton d_button = tool_bar.add(delete_action_);
		d_button.setText("");
		d_button.setMargin(margin);
		d_button.setToolTipText(DELETE_MENU_ITEM_TEXT);
		tool_bar.addSeparator(new Dimension(15, 3));
		delete_action_.setEnabled(false);

		refresh_action_ = new HWExplorerRefreshListener(this, 
				REFRESH_ITEM_TEXT, new ImageIcon(ico[ICO_REFRESH]));
		JButton r_button = tool_bar.add(refresh_action_);
		r_button.setText("");
		r_button.setMargin(margin);
		r_button.setToolTipText(REFRESH_ITEM_TEXT);
		tool_bar.addSeparator(new Dimension(15, 3));
		
		file_mount_action_ = new HWExplorerMountProtocolsListener(this, 
				FILESYSTEM_PROTOCOL_NAME, MOUNT_FILESYSTEM_TEXT,
				new ImageIcon(ico[ICO_MOUNT_FILE]));
		JButton mfile_button = tool_bar.add(file_mount_action_);
		mfile_button.setText("");
		mfile_button.setMargin(margin);
		mfile_button.setToolTipText(MOUNT_FILESYSTEM_TEXT);
		tool_bar.addSeparator(new Dimension(3, 3));
			hwtp_mount_action_ = new HWExplorerMountProtocolsListener(this, 
					HWSERVER_PROTOCOL_NAME, MOUNT_HWSERVER_TEXT,
					new ImageIcon(ico[ICO_MOUNT_HWTP]));
			JButton mhwtp_button = tool_bar.add(hwtp_mount_action_);
			mhwtp_button.setText("");
			mhwtp_button.setMargin(margin);
			mhwtp_button.setToolTipText(MOUNT_HWSERVER_TEXT);
			tool_bar.addSeparator(new Dimension(3, 3));
		
		
		umount_action_ = new HWExplorerUmountListener(this, 
				UMOUNT_MENU_ITEM_TEXT, new ImageIcon(ico[ICO_UMOUNT]));
		JButton m_button = tool_bar.add(umount_action_);
		m_button.setText("");
		m_button.setMargin(margin);
		m_button.setToolTipText(UMOUNT_MENU_ITEM_TEXT);
		tool_bar.addSeparator(new Dimension(15, 3));
		umount_action_.setEnabled(false);

		help_action_ = new HWExplorerHelpListener(this, 
				HELP_CONTENT_MENU_ITEM_TEXT, new ImageIcon(ico[ICO_HELP]));
		JButton h_button = tool_bar.add(help_action_);
		h_button.setText("");
		h_button.setMargin(margin);
		h_button.setToolTipText(HELP_MENU_TEXT);
		tool_bar.addSeparator(new Dimension(15, 3));

		// The up action is created with an empty name, so its button shows only the icon without
		// clearing text afterwards; the other buttons clear their text after being added.
		up_action_ = new HWExplorerUpListener(this, 
				"", new ImageIcon(ico[ICO_UP]));
		JButton u_button = tool_bar.add(up_action_);
		u_button.setMargin(margin);
		u_button.setToolTipText(UP_TEXT);
		tool_bar.addSeparator(new Dimension(3, 3));
		up_action_.setEnabled(false);
		
		return tool_bar;
	}

// ----------------------------------------------------------------------------

	protected JPanel createStatusLine()
	{
		// Stores the label in status_label_, which setStatusLine writes to. The constructor builds
		// this line before it registers the selection listeners that call setStatusLine.
		JPanel status_panel = new JPanel();

		status_panel.setLayout(new BorderLayout());

		status_panel.setBorder(BorderFactory.createLoweredBevelBorder());

		status_label_ = new JLabel("Java Virtual Folders Version 2.3", JLabel.LEFT);

		status_label_.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		status_panel.add(status_label_, BorderLayout.CENTER);

		return status_panel;
	}

	/**
	 * Every selection handler calls this; " " is used to blank the line while keeping its height.
	 */
	protected void setStatusLine(String text)
	{
		status_label_.setText(text);
	}

// ----------------------------------------------------------------------------

	protected JMenuBar createMenuBar()
	{
		// Menus are added in the order File, Edit, View, Options, Tools, Help. The File menu
		// listener enables Close each time the menu opens, based on the frame count.
		JMenuBar menu_bar = new JMenuBar();

		file_menu_ = createFileMenu();
		
		file_menu_.addMenuListener(new HWExplorerFileMenuListener());
		

		menu_bar.add(file_menu_);
		edit_menu_ = createEditMenu();
		menu_bar.add(edit_menu_);

		view_menu_ = createViewMenu();
		menu_bar.add(view_menu_);

		menu_bar.add(createOptionsMenu());

		tools_menu_ = createToolsMenu();
		menu_bar.add(tools_menu_);
		
		menu_bar.add(createHelpMenu());

		return menu_bar;
	}

	/**
	 * Ctrl-N opens a new frame, Ctrl-W closes this one and Ctrl-Q exits. The Close item is kept in
	 * close_menu_item_ so it can be toggled when the menu opens.
	 */
	protected JMenu createFileMenu()
	{
		JMenu file_menu;
		JMenuItem menuitem;
		file_menu = new JMenu(FILE_MENU_TEXT);
		file_menu.setMnemonic(FILE_MENU_MNEMONIC);
		menuitem = (JMenuItem)file_menu.add(new_explorer_action_);
		menuitem.setMnemonic(NEW_EXPLORER_MENU_ITEM_MNEMONIC);
		menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, 
										InputEvent.CTRL_MASK));
		file_menu.add(new JSeparator());
		close_menu_item_ = (JMenuItem)file_menu.add(explorer_close_action_);
		close_menu_item_.setMnemonic(CLOSE_MENU_ITEM_MNEMONIC);
		close_menu_item_.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, 
										InputEvent.CTRL_MASK));
		menuitem = (JMenuItem)file_menu.add(explorer_exit_action_);
		menuitem.setMnemonic(EXIT_MENU_ITEM_MNEMONIC);
		menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, 
										InputEvent.CTRL_MASK));
		
		
		return file_menu;
	}
	/**
	 * The Edit menu adds the same Action objects as the toolbar, so enabling or disabling an
	 * action changes the button and the menu item together. Ctrl-L links, Ctrl-Shift-L links a
	 * version, and the Delete key deletes.
	 */
	protected JMenu createEditMenu()
	{
		JMenu edit_menu;
		JMenuItem menuitem;

		edit_menu = new JMenu(EDIT_MENU_TEXT);
		edit_menu.setMnemonic(EDIT_MENU_MNEMONIC);
		menuitem = (JMenuItem)edit_menu.add(cut_action_);
		menuitem.setMnemonic(CUT_MENU_ITEM_MNEMONIC);
		menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, 
									InputEvent.CTRL_MASK));
		menuitem = (JMenuItem)edit_menu.add(copy_action_);
		menuitem.setMnemonic(COPY_MENU_ITEM_MNEMONIC);
		menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 
									InputEvent.CTRL_MASK));
		menuitem = (JMenuItem)edit_menu.add(paste_action_);
		menuitem.setMnemonic(PASTE_MENU_ITEM_MNEMONIC);
		menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, 
									InputEvent.CTRL_MASK));
		menuitem = (JMenuItem)edit_menu.add(link_action_);
		menuitem.setMnemonic(LINK_MENU_ITEM_MNEMONIC);
		menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
									InputEvent.CTRL_MASK));
		menuitem = (JMenuItem)edit_menu.add(link_version_action_);
		menuitem.setMnemonic(LINK_VERSION_MENU_ITEM_MNEMONIC);
		menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, 
									InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
		link_version_action_.setEnabled(false);
		menuitem = (JMenuItem)edit_menu.add(delete_action_);
		menuitem.setMnemonic(DELETE_MENU_ITEM_MNEMONIC);
		menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		edit_menu.add(new JSeparator());
		menuitem = (JMenuItem)edit_menu.add(select_all_action_);
		menuitem.setMnemonic(SELECT_ALL_MENU_ITEM_MNEMONIC);
		menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 
									InputEvent.CTRL_MASK));
		select_all_action_.setEnabled(false);
		menuitem = (JMenuItem)edit_menu.add(invert_selection_action_);
		menuitem.setMnemonic(INVERT_SELECTION_MENU_ITEM_MNEMONIC);
		menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
		invert_selection_action_.setEnabled(false);
		
		return edit_menu;
	}

	/**
	 * Builds a radio group with one item per supported language; the item for
	 * application.gui.language.default starts selected. Each item's action command is the language
	 * code, which actionPerformed(ActionEvent) stores as the new default.
	 */
	protected JMenu createOptionsMenu()
	{
		DProperties.getLangString("btnOk"); 
		final String default_lang = 
				DProperties.getString(GUI_LANG_DEFAULT_PROPERTY);
		
		final String[] languages = DProperties.getStrings(GUI_LANG_SUPPORTED_PROPERTY, 
				new String[]{"en", "de",}); 

		final String[] lang_names = DProperties.getStrings(GUI_LANG_NAMES_PROPERTY, 
				new String[]{"English", "German",}); 
		
		JMenu options_menu;
		
		options_menu = new JMenu(OPTIONS_MENU_TEXT);
		options_menu.setMnemonic(OPTIONS_MENU_MNEMONIC);
		
		JMenu gui_menu = new JMenu(GUI_LANGUAGE_MENU_TEXT);
		
		options_menu.add(gui_menu);
		
		String lang;
		JRadioButtonMenuItem lang_button;
		ButtonGroup gg = new ButtonGroup();
		for(int i=0; i<languages.length; i++)
		{
			lang = languages[i];
			if(i<lang_names.length)
				lang = lang_names[i]; 
			
			// The label is the language string "lang" plus the display name, falling back to the
			// name itself. For code "de" with name "German", the lookup key is "langGerman".
			lang = DProperties.getLangString("lang"+lang, lang);
			
			lang_button = new JRadioButtonMenuItem(lang);
			lang_button.setActionCommand(languages[i]);
			gg.add(lang_button);
			gui_menu.add(lang_button);
			
			// When no default language property is set, no item is selected.
			if(languages[i].equals(default_lang))
				lang_button.setSelected(true);
			
			// The frame itself handles these items. No other component in this class registers the
			// frame as a plain ActionListener.
			lang_button.addActionListener(this);
		}
		
		return options_menu;
	}

	/**
	 * F5 refreshes the selection; Refresh all has no accelerator.
	 */
	protected JMenu createViewMenu()
	{
		JMenu view_menu;
		JMenuItem menuitem;

		view_menu = new JMenu(VIEW_MENU_TEXT);
		view_menu.setMnemonic(VIEW_MENU_MNEMONIC);

		menuitem = (JMenuItem)view_menu.add(refresh_action_);
		menuitem.setMnemonic(REFRESH_ITEM_MNEMONIC);
		menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		menuitem = (JMenuItem)view_menu.add(refresh_all_action_);
		menuitem.setMnemonic(REFRESH_ALL_ITEM_MNEMONIC);

		return view_menu;
	}

	/**
	 * The same two mount actions also appear in the toolbar and in the popup for empty tree space.
	 */
	protected JMenu createToolsMenu()
	{
		JMenu tools_menu;
		JMenuItem menuitem;

		tools_menu = new JMenu(TOOLS_MENU_TEXT);
		tools_menu.setMnemonic(TOOLS_MENU_MNEMONIC);

		menuitem = (JMenuItem)tools_menu.add(file_mount_action_);
		menuitem.setMnemonic(MOUNT_FILESYSTEM_MNEMONIC);
			menuitem = (JMenuItem)tools_menu.add(hwtp_mount_action_);
			menuitem.setMnemonic(MOUNT_HWSERVER_MNEMONIC);
		tools_menu.add(new JSeparator());
		menuitem = (JMenuItem)tools_menu.add(umount_action_);
		menuitem.setMnemonic(UMOUNT_MENU_ITEM_MNEMONIC);

		return tools_menu;
	}

	/**
	 * F1 opens help; the About item follows after a separator.
	 */
	protected JMenu createHelpMenu()
	{
		JMenu help_menu;
		JMenuItem menuitem;

		help_menu = new JMenu(HELP_MENU_TEXT);
		help_menu.setMnemonic(HELP_MENU_MNEMONIC);
		menuitem = (JMenuItem)help_menu.add(help_action_);
		menuitem.setMnemonic(HELP_CONTENT_MENU_ITEM_MNEMONIC);
		menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		help_menu.add(new JSeparator());
		menuitem = (JMenuItem)help_menu.add(about_action_);
		menuitem.setMnemonic(HELP_ABOUT_MENU_ITEM_MNEMONIC);
		
		return help_menu;
	}

	/**
	 * Called from HWExplorerFileMenuListener with the result of instance_counter_ > 1.
	 */
	public void enableCloseMenuItem(boolean enable)
	{
		close_menu_item_.setEnabled(enable);
	}

	/**
	 * Collects the edit actions that updateActions has currently enabled, in the order cut, copy,
	 * paste, link, delete. Popups therefore list only the entries that apply to the present
	 * selection and clipboard.
	 */
	public Vector getEditActions()
	{
		Vector actions = new Vector();

		if(cut_action_.isEnabled())
			actions.addElement(cut_action_);
		if(copy_action_.isEnabled())
			actions.addElement(copy_action_);
		if(paste_action_.isEnabled())
			actions.addElement(paste_action_);
		if(link_action_.isEnabled())
			actions.addElement(link_action_);
		if(delete_action_.isEnabled())
			actions.addElement(delete_action_);

		return actions;
	}
	
	/**
	 * Measures the popup font's line height through the graphics of a 1x1 off-screen image. It
	 * then divides the screen height by that height plus 4 pixels, using integer division. With a
	 * 16-pixel font on a 1080-pixel-high screen, the limit is 1080/20 = 54 items. The work is done
	 * only while the static value is still 0.
	 */
	private void calcMaxItemCount(JMenu popup)
	{
		if ( max_popup_items_ == 0 )
		{
			int h = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).
								getGraphics().getFontMetrics(popup.getFont()).getHeight();

			
			max_popup_items_ = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()/(h+4);
		}
	}

	/**
	 * Adds one item per DC function of the DAnt to popup. An item is enabled only when its GUI
	 * hints give Visibility "enabled", and functions with no hints are left out. The "Get all DC
	 * Functions" Vector is read in pairs: a class name String followed by its HWDCAPIMethod. Every
	 * failed call is printed and skipped, so a DAnt without these methods adds nothing. The wait
	 * cursor stays on meanwhile.
	 */
	public void appendDCMethods(DAnt ant, JMenu popup)
	{
		Vector dc_methods = null;
		HWExplorerDCMethodCallListener listener = null;
		
		setWaitCursor();
		calcMaxItemCount(popup);
		
		try
		{
			DAntMethod nose = ant.getMethod("Get all DC Functions", new Class[]{});
			if ( nose != null )
				dc_methods = (Vector)ant.syncInvoke(nose, new Object[]{});
		}
		catch(Exception e)
		{
			System.err.println(e);
		}

		if ( dc_methods != null )
		{
			// These codes are used for caption lookup when the DAnt offers no "Get ordered
			// language array" method or the call fails.
			String[] languages = new String[]{"en", "ge"};
			try
			{
				DAntMethod nose = ant.getMethod("Get ordered language array", new Class[]{});
				if ( nose != null )
					languages = (String[])ant.syncInvoke(nose, new Object[]{});
			}
			catch(Exception e)
			{
				System.err.println(e);
			}
			
			JMenuItem        item = null;
			String           cap;
			boolean          enable;
			String           classname;
			HWDCAPIMethod    dc_method;
			HWAPIObject      gui_hints = null;
			
			Enumeration      enu = dc_methods.elements();
			
			while ( enu.hasMoreElements()  )
			{
				classname = (String)enu.nextElement();
				dc_method = (HWDCAPIMethod)enu.nextElement();
				
				gui_hints = null;
				try
				{
					// get hints for gui
					DAntMethod nose = ant.getMethod("Get Gui Hints for DC Methods", 
							new Class[]{HWDCAPIMethod.class});
					if ( nose != null )
						gui_hints = (HWAPIObject)ant.syncInvoke(nose, new Object[]{dc_method});
				}
				catch(Exception e)
				{
					System.err.println(e);
				}
				
				if ( gui_hints == null )
					continue;
	
				enable = false;
				if ( "enabled".equals(gui_hints.value("Visibility")) )
					enable = true;
				
				// With a limit of 54, once the menu holds 53 items a "more" submenu is added as
				// the 54th. Following items go into that submenu and the same test repeats there,
				// so long lists chain further submenus.
				if ( popup.getItemCount() == max_popup_items_-1 )
					popup = (JMenu)popup.add(new JMenu(DProperties.getLangString("lblPopupMore")));
				
				// getCaption picks a caption in the first available language of the array; when
				// none is found, the method's own name is used.
				cap = DHWUtilities.getCaption(dc_method.caption(), languages);
				if ( cap == null )
					cap = dc_method.name();

				item = new JMenuItem(cap);
				// The class name and method travel on the item itself, so one listener can serve
				// every item.
				item.putClientProperty("dc_classname", classname);
				item.putClientProperty("dc_method", dc_method);

				// One listener is created on first use and shared; false marks these as plain DC
				// method calls, not creators.
				if ( listener == null )
					listener = new HWExplorerDCMethodCallListener(ant, false);
				item.addActionListener(listener);

				item.setEnabled(enable);
				popup.add(item);
			}
		}

		unsetWaitCursor();
	}

	/**
	 * Fills a New submenu from "Get all DC Creators", again read as class-name/method pairs. A
	 * "Collection" creator puts standard_folder at the top. A "Document" creator puts New text and
	 * New HTML items right after it. Every other creator becomes an item that calls its DC method
	 * with the creator flag true. A separator divides the fixed entries from the creator items,
	 * and a trailing separator is removed at the end.
	 */
	public void appendDCCreators(DAnt ant, JMenu popup, Action standard_folder)
	{
		Vector dc_methods = null;
		HWExplorerDCMethodCallListener listener = null;
		boolean has_dc_collection = false, 
				has_dc_document = false,
				sep = false;
		
		setWaitCursor();
		calcMaxItemCount(popup);
		
		try
		{
			DAntMethod nose = ant.getMethod("Get all DC Creators", new Class[]{});
			if ( nose != null )
				dc_methods = (Vector)ant.syncInvoke(nose, new Object[]{});
		}
		catch(Exception e)
		{
			System.err.println(e);
		}

		if ( dc_methods != null )
		{
			String[] languages = new String[]{"en", "ge"};
			try
			{
				DAntMethod nose = ant.getMethod("Get ordered language array", new Class[]{});
				if ( nose != null )
					languages = (String[])ant.syncInvoke(nose, new Object[]{});
			}
			catch(Exception e)
			{
				System.err.println(e);
			}
			
			JMenuItem        item = null;
			String           cap;
			String           classname;
			HWDCAPIMethod    dc_method;

			boolean showNormalFolder = true;
			
			Enumeration      enu = dc_methods.elements();

			while ( enu.hasMoreElements()  )
			{
				classname = (String)enu.nextElement();
				dc_method = (HWDCAPIMethod)enu.nextElement();

				if ( "Collection".equals(classname) )
				{
					has_dc_collection = true;
					// The standard folder action goes to index 0 whatever was added before.
					popup.insert(standard_folder, 0);
				}
				else if ( "Document".equals(classname) )
				{
					has_dc_document = true;
					HWExplorerNewTextListener texaction;
					JMenuItem tx, th;
					
					texaction = new HWExplorerNewTextListener(ant);
					tx = new JMenuItem(NEW_TEXT_MENU_ITEM_TEXT);
					tx.addActionListener(texaction);
					tx.setActionCommand("text/plain");
					th = new JMenuItem(NEW_HTML_MENU_ITEM_TEXT);
					th.addActionListener(texaction);
					th.setActionCommand("text/html");
					// The text and HTML items go to 1 and 2 when the folder entry is present, else
					// to 0 and 1, so the fixed entries always stay at the top.
					popup.insert(tx, (has_dc_collection ? 1 : 0));
					popup.insert(th, (has_dc_collection ? 2 : 1));
				}
				else
				{
					// On overflow, a separator is placed after the fixed entries before the "more"
					// submenu is added. Its index is 1 for the folder plus 2 for the text pair;
					// with both present it is 3, just after New HTML. Clearing showNormalFolder
					// stops a second separator from being added at the end.
					if ( popup.getItemCount() == max_popup_items_-1 )
					{
						if ( (has_dc_collection || has_dc_document) && showNormalFolder )
						{
							popup.insertSeparator((has_dc_collection ? 1 : 0) +
								(has_dc_document ? 2 : 0));
							sep = true;
						}
						
						showNormalFolder = false;
						popup = (JMenu)popup.add(new JMenu(DProperties.getLangString("lblPopupMore")));
					}
					
					cap = DHWUtilities.getCaption(dc_method.caption(), languages);
					if ( cap == null )
						cap = dc_method.name();
	
					item = new JMenuItem(cap);
					item.putClientProperty("dc_classname", classname);
					item.putClientProperty("dc_method", dc_method);
	
					if ( listener == null )
						listener = new HWExplorerDCMethodCallListener(ant, true);
	 				item.addActionListener(listener);
					popup.add(item);
				}
			}

			// When no overflow happened, the separator after the fixed entries is added here
			// instead.
			if ( !sep && (has_dc_collection || has_dc_document) && showNormalFolder )
				popup.insertSeparator((has_dc_collection ? 1 : 0) +
					(has_dc_document ? 2 : 0));
		}
		
		// If there were only fixed entries, the separator inserted after them is the last
		// component, and this call drops it.
		removeSeparator(popup);
		unsetWaitCursor();
	}
	/**
	 * Drops at most one separator, and only when it is the last component; an empty menu is left
	 * untouched.
	 */
	private void removeSeparator(JMenu popup)
	{
		int num = popup.getMenuComponentCount();
		
		if ( num <= 0 )
			return;
		
		java.awt.Component last = popup.getMenuComponent(num-1);
		
		if ( !(last instanceof javax.swing.JSeparator) )
			return;
		
		popup.remove(last);
	}
	
	/**
	 * Adds a separator only when the popup has content and does not already end with one.
	 * createPopupMenu can therefore call it between every group without producing a leading
	 * separator or two in a row.
	 */
	private void addSeparator(JPopupMenu popup)
	{
		int num = popup.getComponentCount();
		
		if ( num <= 0 )
			return;
		
		java.awt.Component last = popup.getComponentAtIndex(num-1);
		
		if ( last instanceof javax.swing.JSeparator )
			return;
		
		popup.addSeparator();
	}
	/**
	 * Final tidy step: removes a separator left at the end of the popup.
	 */
	private void removeSeparator(JPopupMenu popup)
	{
		int num = popup.getComponentCount();
		
		if ( num <= 0 )
			return;
		
		java.awt.Component last = popup.getComponentAtIndex(num-1);
		
		if ( !(last instanceof javax.swing.JSeparator) )
			return;
		
		popup.remove(last);
	}
	/**
	 * Removes only the first service with the given name, and leaves the vector unchanged when
	 * none matches.
	 */
	protected void removeService(String name, Vector services)
	{
		for(int i=0; i<services.size(); i++)
			if(name.equals(((DAntServiceInfo)services.elementAt(i)).getName())==true)
			{
				services.removeElementAt(i);
				break;
			}
	}

	/**
	 * Builds the context menu for a selection. null means empty tree space and gives only the two
	 * mount actions. Several DAntTableNodes give bulk entries: enabled edit actions, then
	 * attribute modify, check-in and check-out for hwtp items. A single element may be a
	 * DAntTreeNode, a DAntTableNode or a DAnt (the folder shown in the table when no row is
	 * selected); it gets the full menu built from its services. Any other array type gives an
	 * empty popup.
	 */
	public HWPopupMenu createPopupMenu(Object[] tree_nodes)
	{
		HWPopupMenu popup = new HWPopupMenu();

		if ( tree_nodes == null )
		{
			popup.add(file_mount_action_);
			popup.add(hwtp_mount_action_);
			return popup;
		}
		
		
		if(tree_nodes.length>1)
		{
			// The branch depends on the array's runtime type, so callers must create arrays of the
			// element type, as the popup handlers do. A multi-element array of tree nodes gives an
			// empty popup.
			if(!(tree_nodes instanceof DAntTableNode[]))
				return popup;
			
			DAnt ant = ((DAntTableNode)tree_nodes[0]).getAnt();
			
			Vector vec = getEditActions();
			if(vec.size()>0)
			{
				Action action_obj;

				for(int i=0; i<vec.size(); i++)
				{
					action_obj = (Action)vec.elementAt(i);
					popup.add(action_obj);
				}
			}
			addSeparator(popup);

			boolean is_hwtp = false;
			
			try
			{
				// The protocol is taken from the first item's mounter only; any failure leaves
				// is_hwtp false, and then none of the hwtp entries is offered.
				is_hwtp = HWSERVER_PROTOCOL_NAME.equals(ant.getMounterInfo().getUrl().getProtocol());
			}
			catch(Exception e){}

			boolean do_add = is_hwtp;

			// Modify attributes is offered only when every selected item can be written.
			if(do_add)
				for(int i=0; i<tree_nodes.length; i++)
					if(((DAntTableNode)tree_nodes[i]).getAnt().canWrite()==false)
					{
						do_add = false;
						break;
					}
			
			if(do_add)
			{
				final DAntTableNode[] tree_nodes_final = 
						(DAntTableNode[])tree_nodes;

				JMenuItem item_obj;
				item_obj = popup.add(
						new JMenuItem(DHWPropertyModifyServiceInfo.SERVICE_NAME));
				item_obj.addActionListener(
						new HWExplorerModifyAttributesListener(tree_nodes_final));
				
			}
			
			addSeparator(popup);
			
			boolean do_add2 = is_hwtp;
			
			if(do_add2)
			{
				do_add2 = false;
				// Check-in is offered when at least one selected item has the service; items that
				// throw while being asked are skipped.
				for(int i=0; i<tree_nodes.length; i++)
					try
					{
						DAnt a = ((DAntTableNode)tree_nodes[i]).getAnt();
						if(a.getService(DHWCheckInServiceInfo.SERVICE_NAME)!=null)
						{
							do_add2 = true;
							break;
						}
					}
					catch(DAntException e){}
			}
			
			if(do_add2)
			{
				final DAntTableNode[] tree_nodes_final = 
						(DAntTableNode[])tree_nodes;

				JMenuItem item_obj;
				item_obj = popup.add(
						new JMenuItem(DProperties.getLangString(
								"HWCheckInFrameTitle")));
				item_obj.addActionListener(
						new HWExplorerCheckInListener(tree_nodes_final));				
			}
			
			do_add2 = is_hwtp;
			
			if(do_add2)
			{
				do_add2 = false;
				for(int i=0; i<tree_nodes.length; i++)
					try
					{
						DAnt a = ((DAntTableNode)tree_nodes[i]).getAnt();
						// The check-out service is looked up by the language string
						// HWCheckOutName, and the same string labels the item.
						if(a.getService(DProperties.getLangString(
								"HWCheckOutName"))!=null)
						{
							do_add2 = true;
							break;
						}
					}
					catch(DAntException e){}
			}
			
			if(do_add2)
			{
				final DAntTableNode[] tree_nodes_final = 
						(DAntTableNode[])tree_nodes;

				JMenuItem item_obj;
				item_obj = popup.add(
						new JMenuItem(DProperties.getLangString(
								"HWCheckOutName")));
				item_obj.addActionListener(
						new HWExplorerCheckOutListener(tree_nodes_final));				
			}

			removeSeparator(popup);
			
			return popup;
		}

		Object[] tree_node_obj = null;
		DAntTreeNode node = null;
		// A DAnt element is the folder already shown in the table, so add_open_ant is cleared for
		// it and no Open, Close or Browse entries are added.
		boolean add_open_ant = true;
		DAnt ant;

		if(tree_nodes instanceof DAntTreeNode[])
		{
			tree_node_obj = tree_nodes;
			node = (DAntTreeNode)tree_node_obj[0];
			ant = node.getAnt();
		}
		else if(tree_nodes instanceof DAntTableNode[])
		{
			tree_node_obj = tree_nodes;
			ant = ((DAntTableNode)tree_node_obj[0]).getAnt();
		}
		else if(tree_nodes instanceof DAnt[])
		{
			tree_node_obj = tree_nodes;
			ant = (DAnt)tree_node_obj[0];

			try
			{
				// When no tree node is found for the DAnt, node stays null and the element is
				// handled like a table row further down.
				node = explorer_.getNode(ant);
			}
			catch(Exception e){}
			
			add_open_ant = false; 
		}
		else
			return popup;

		Vector services_vec = new Vector();
		DAntServiceInfo service_obj;
		DAntServiceInfo[] services = null;
		
		try
		{
			// Services are copied into a Vector so that entries placed in their own groups can be
			// removed, and what is left is listed near the end. A failure leaves the list empty.
			services = ant.getServices();

			for(int i=0; i<services.length; i++)
				services_vec.addElement(services[i]);
		}
		catch(DAntException e){}

		
		if(add_open_ant)
		{
			// Open, Close and Browse are offered only for non-mounters or for mounters that
			// isMounterConnected reports as connected.
			if(ant.isMounter()==false||isMounterConnected(ant)==true)
			{
				// A tree node gets Close when expanded and Open otherwise, both through
				// HWExplorerOpenCloseListener. A table row has no tree node and gets the table
				// panel's own open listener.
				if(node!=null)
					if(node.isExpanded()==true)
					{
						JMenuItem item_obj 
								= new JMenuItem(CLOSE_FOLDER_TEXT);
						item_obj.addActionListener(new HWExplorerOpenCloseListener(this, item_obj));
						popup.add(item_obj);
					}
					else
					{
						JMenuItem item_obj
								= new JMenuItem(OPEN_FOLDER_TEXT);
						item_obj.addActionListener(new HWExplorerOpenCloseListener(this, item_obj));
						popup.add(item_obj);
					}
				else
				{
					JMenuItem item_obj
							= new JMenuItem(OPEN_FOLDER_TEXT);
					item_obj.addActionListener(
							view_pane_.getTablePanel().getOpenListener(item_obj));
					popup.add(item_obj);
				}
				
	            JMenuItem item_obj = new JMenuItem(BROWSE_MENU_ITEM_TEXT);
	            item_obj.addActionListener(new HWExplorerOpenWithBrowserListener(ant));
	            popup.add(item_obj);
			}
		}

		// Open with and the data handler commands are added only for non-directories without a
		// tree node, which means table rows.
		if(node == null && !ant.isDirectory() ) 
		{
			JMenuItem item_obj = new JMenuItem(OPEN_WITH_MENU_ITEM_TEXT);

			DAntExplorerTablePanel tableP = view_pane_.getTablePanel();
			item_obj.addActionListener(tableP.getOpenWithListener(item_obj));
			popup.add(item_obj);

			String[] CommandReadOnly = 
					(String[])(DProperties.
							getStrings(COMMAND_READONLY, COMMAND_READONLY_DEFAULT));

			try 
			{
				CommandInfo cDAntCommands[] = ant.getDataHandler().getAllCommands();

				// all ant commands
				HashSet helper = new HashSet(); // no doublettes
				// Each command name is added at most once. "icon" and "view" are skipped. For an
				// item that cannot be written, only names found in the COMMAND_READONLY list
				// remain.
				for(int i=0; i<cDAntCommands.length; i++)
				{
					String commandname = cDAntCommands[i].getCommandName();
					// no implicite view and icon
					if("icon".equals(commandname) || "view".equals(commandname))
						continue;
	
					if(!helper.add(commandname))
						continue;
	
					boolean found = false;
					// if is readonly only some can be applied
					if(!ant.canWrite())
						for(int j=0; j<CommandReadOnly.length; j++)
						{
							if(CommandReadOnly[j].equals(commandname))
							{
								found = true;
								break;
							}
						}
					
					if(found || ant.canWrite())
					{
						item_obj = new JMenuItem();
						item_obj.setActionCommand(commandname);
						// When getLangString returns an empty string, the label is the command
						// name with its first letter upper-cased, so "edit" becomes "Edit".
						String langstring = DProperties.getLangString(commandname);
						if ( "".equals(langstring) )
							langstring = 
								new StringBuffer().append(commandname.substring(0,1).toUpperCase())
										.append(commandname.substring(1)).toString();
						item_obj.setText(langstring);
					    item_obj.addActionListener(tableP.getCommandListener(item_obj));
						popup.add(item_obj);
					}
				}
			}
		    catch (DAntException e) {}
		}
		
		addSeparator(popup);

		// Writable directories get a New submenu. It stays empty until first opened, when
		// HWExplorerNewMenuOpener fills it.
		if ( ant.isDirectory() && ant.canWrite() )
		{
			JMenu item_new = new JMenu(NEW_MENU_TEXT);
			item_new.getPopupMenu().addPopupMenuListener(new HWExplorerNewMenuOpener(ant));
			popup.add(item_new);
		}
		
		boolean enable_dcmenu = true;
		try
		{
			// The DC submenu appears only when the DAnt has "Get name of DC", its mounter (cast to
			// HWTPMounter) allows DC menus, and the name is not null. A mounter that forbids the
			// menu clears enable_dcmenu, which later hides the clear-DC-cache service. Any
			// exception here is swallowed and leaves the flag true.
			DAntMethod nose = ant.getMethod("Get name of DC", new Class[]{});
			if ( nose != null )
			{
				if (((HWTPMounter)ant.getMounter()).isCreateDCMenu() )
				{
					String dcname;
					if((dcname = (String)ant.syncInvoke(nose, new Object[]{})) != null)
					{
						JMenu item_dc = new JMenu(dcname);
						item_dc.getPopupMenu().addPopupMenuListener(new HWExplorerDCMethodsMenuOpener(ant));
						popup.add(item_dc);
					}
				}
				else
					enable_dcmenu = false;
			}
		}
		catch(Exception e1){}
		
		addSeparator(popup);
		
		Vector actions = getEditActions();
		// Edit actions are hidden for a mounter that isMounterConnected reports as disconnected,
		// matching updateActions, which disables them in that state.
		if((ant.isMounter()==false||isMounterConnected(ant)==true)&&
				actions.size()>0)
		{
			Action action_obj;

			for(int i=0; i<actions.size(); i++)
			{
				action_obj = (Action)actions.elementAt(i);
				popup.add(action_obj);
			}

		}
		
		// Only mounters get the unmount entry.
		if(ant.isMounter())
			popup.add(umount_action_);
		
		addSeparator(popup);

		JMenuItem item_obj;

		try
		{
			// Each service entry below first gets the frame as parent component, so the dialog it
			// opens is owned by this frame.
			DAntServiceInfo service_prop = 
					ant.getService(DHWPropertyModifyServiceInfo.SERVICE_NAME);
			if(service_prop!=null)
			{
				service_prop.setParentComponent(this);
				
				item_obj = popup.add(new JMenuItem(service_prop.getName()) );
				item_obj.addActionListener(new HWExplorerPropertiesListener(this, service_prop));
				
				removeService(service_prop.getName(), services_vec);
			}
		} 
		catch(Exception e2){}

		addSeparator(popup);
		// The EDIT_SERVICES entries found are added in array order and then removed from the
		// leftover list.
		for(int i=0; i<EDIT_SERVICES.length; i++)
		{
			try
			{
				service_obj = ant.getService(EDIT_SERVICES[i]);
				if(service_obj!=null)
				{
					service_obj.setParentComponent(this);
					
					item_obj = popup.add(new JMenuItem(service_obj.getName()) );
					item_obj.addActionListener(new HWExplorerPropertiesListener(this, service_obj));
					
					removeService(service_obj.getName(), services_vec);
				}
			}
			catch(DAntException e){}
		}

		addSeparator(popup);

		try
		{
			// The configuration service is preferred; the create-configuration service is used
			// only when it is absent.
			service_obj = ant.getService(DHWConfigurationServiceInfo.SERVICE_NAME);

			if ( service_obj == null )
				service_obj = 
						ant.getService(DHWCreateConfigurationServiceInfo.SERVICE_NAME);
			
			if(service_obj!=null)
			{
				service_obj.setParentComponent(this);
				
				item_obj = popup.add(new JMenuItem(service_obj.getName()) );
				item_obj.addActionListener(new HWExplorerPropertiesListener(this, service_obj));
				
				removeService(service_obj.getName(), services_vec);
			}
		} 
		catch(Exception e2){}

		
		addSeparator(popup);

		// j walks the leftover list from index 0 while i counts down the entries still to visit.
		// Property edit and property show are skipped here because one of them is always placed
		// last. The clear-DC-cache service is dropped when the DC menu was disabled above.
		for(int i=services_vec.size(), j=0; i>0; i--, j++)
		{
			service_obj = (DAntServiceInfo) services_vec.elementAt(j);
			String name = service_obj.getName();
			if(name.equals(DHWPropertyEditServiceInfo.PROPERTY_EDIT_SERVICE_NAME) ||
					name.equals(DHWPropertyShowServiceInfo.SERVICE_NAME))
					continue;
			if ( name.equals(DProperties.getLangString("lblClearDCCacheName")) && !enable_dcmenu )
				continue;
			
			service_obj.setParentComponent(this);
			
			item_obj = popup.add(new JMenuItem(name) );
			item_obj.addActionListener(
					new HWExplorerPropertiesListener(this, service_obj));
		}
		try
		{
			// The properties entry always closes the menu, and property edit is preferred over
			// property show.
			service_obj =
					ant.getService(DHWPropertyEditServiceInfo.PROPERTY_EDIT_SERVICE_NAME);

			if(service_obj == null)
				service_obj =
						ant.getService(DHWPropertyShowServiceInfo.SERVICE_NAME);
			
			if ( service_obj != null )
			{
				String name = service_obj.getName();
				service_obj.setParentComponent(this);

				item_obj = popup.add(new JMenuItem(name) );
				item_obj.addActionListener(
						new HWExplorerPropertiesListener(this, service_obj));
			}
		}
		catch(Exception e){}		
		
		return popup;
	}

// ---------------------------------------------------------------

	public void actionPerformed(DTreePopupEvent e)
	{
		// Shows the menu for a right-click in the tree: empty space (null path) gives the mount
		// menu; otherwise the clicked node is selected before the menu is built, so the edit
		// actions in it reflect that node.
		HWPopupMenu popup;
		
		if ( e.getPath() == null )
			popup = createPopupMenu(null);
		else
		{
			DAntTreeNode node = (DAntTreeNode)e.getPath().getLastPathComponent();
			
			if ( node == null )
				return;
			
			explorer_.getTree().setSelectionPath(e.getPath());
			
			popup = createPopupMenu(new DAntTreeNode[]{node});
		}
		
		DTree tree = explorer_.getTree();
		Point pos_p = tree.getLocationOnScreen();
		
        int xoff, yoff;
        // The screen position is clamped so the menu stays on screen. With a 1920-pixel-wide
        // screen, a 300-pixel-wide menu and a click at screen x 1800, x becomes 1620; negative
        // results become 0. The same applies vertically.
        xoff = e.getX()+pos_p.x;
        yoff = e.getY()+pos_p.y;
        Dimension dim = popup.getPreferredSize();
        Dimension screenSize = getToolkit().getScreenSize();
        if ((xoff + dim.width) > screenSize.width)
        	xoff = screenSize.width - dim.width;
        if (xoff<0)
        	xoff=0;
        if ((yoff+dim.height) > screenSize.height)
        	yoff = screenSize.height - dim.height;
        if (yoff<0)
        	yoff=0;
        // show() expects coordinates relative to the tree, so the tree's screen origin is
        // subtracted again.
        popup.show(tree, xoff-pos_p.x, yoff-pos_p.y);
        tree.setKeyboardActions(popup);		
	}
	
	/**
	 * Shows the menu for a right-click in the table. With selected rows the menu is for those
	 * rows. With no row selected it is for the folder the table shows, passed as a DAnt so no Open
	 * or Browse entries appear.
	 */
	public void actionPerformed(DTablePopupEvent e)
	{
		DAntExplorerTablePanel tableP = view_pane_.getTablePanel();
		
		if(tableP==null)
			return;
		
		DAntTableNode[] tnode = tableP.getSelectedTableNodes();
		HWPopupMenu popup;

		if(tnode==null)
		{
			DAnt ant = tableP.getTreeNode().getAnt();

			popup = createPopupMenu(new DAnt[]{ant});
		}
		else
			popup = createPopupMenu(tnode);
		
		DTable table = tableP.getTable();
		Point pos_p = table.getLocationOnScreen();
		
        int xoff, yoff;
        xoff = e.getX()+pos_p.x;
        yoff = e.getY()+pos_p.y;
        Dimension dim = popup.getPreferredSize();
        Dimension screenSize = getToolkit().getScreenSize();
        if ((xoff + dim.width) > screenSize.width)
        	xoff = screenSize.width - dim.width;
        if (xoff<0)
        	xoff=0;
        if ((yoff+dim.height) > screenSize.height)
        	yoff = screenSize.height - dim.height;
        if (yoff<0)
        	yoff=0;
        
        // The y position is converted back relative to the table after subtracting the header
        // height, and once more when no row is selected. With a 20-pixel header, the table at
        // screen y 100 and a clamped y of 300, a selected row gives 300-120 = 180 and no selection
        // gives 160.
        int hhh = table.getTableHeader().getHeight();
		int ofy = pos_p.y + hhh;
        popup.show(table, xoff-pos_p.x, yoff-ofy-(table.getSelectedRow()<0?hhh:0));
        table.setKeyboardActions(popup);		
	}

	/**
	 * Reached only from the language radio items. Their action command is the language code, which
	 * is stored as the default language before the informational message is shown.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		DProperties.setString(GUI_LANG_DEFAULT_PROPERTY, 
								e.getActionCommand());
			
		JOptionPane.showMessageDialog(this,
				DProperties.getLangString("guilangChanged"), 
				DProperties.getLangString("guilangChangedTitle"), 
						JOptionPane.INFORMATION_MESSAGE); 
	}
	/**
	 * Handles table selection. With rows selected, the tree selection is cleared and the status
	 * line shows the row count and total size. Two files of 1000 and 2048 bytes give len 3048,
	 * shown both as formatted by DFileLengthProperty and as "3048". An item whose content.length
	 * value is not a Long adds nothing. With no row selected, the tree selects the table's folder
	 * and the method returns before updateActions.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		DAntExplorerTablePanel tableP = view_pane_.getTablePanel();
		if(tableP==null)
			return;
		
		DAnt[] obj = tableP.getSelectedAnts();
	
		if(obj!=null)
		{
			// Clearing the tree selection keeps only one selection active. Edit actions read the
			// tree first and fall back to the table only when the tree selection is empty.
			explorer_.clearSelection();
			
			String len_string;
			long len = 0;
			
			try
			{
				DLongProperty fsl;
				DFileLengthProperty sslp;
				
				for(int i=0; i<obj.length; i++)
				{
					// If getProperty itself throws, the outer catch blanks the status line, but
					// updateActions still runs.
					fsl = (DLongProperty)obj[i].getProperty("content.length");

					try
					{
						Long changes_lenp = (Long)(fsl.getValue());

						len += changes_lenp.longValue();
					}
					catch(Exception f){}
				}
				
				sslp = new DFileLengthProperty("cl", len, false);
				len_string = sslp.toString();
				
				setStatusLine(DProperties.getLangString("lblStatusSel", 
						new String[]{String.valueOf(obj.length), 
								len_string, String.valueOf(len)}));
			}
			catch(Exception f)
			{
				setStatusLine(" ");
			}
		}
		else
		{
			setStatusLine(" ");
			
			// When setSelected succeeds the method returns early; when it fails, updateActions
			// runs with a null selection.
			DAnt ant = tableP.getTreeNode().getAnt();
			
			if(ant!=null)
			{
				try
				{
					explorer_.setSelected(ant);
					return;
				}
				catch(Exception f){}
			}
		}
		
		updateActions(obj);
	}

	/**
	 * Handles tree selection. If the first selected DAnt is a mounter offering "Try to connect to
	 * a HWIS", that method is called and the mounter refreshed one level. A failure is reported
	 * with the mounter's content.title. The table selection is then cleared so the tree is the
	 * only selection, and action states are updated.
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		DAnt[] obj = explorer_.getSelectedAnts();
		
		if(obj!=null)
		{
			DAnt mounter = obj[0];
			
			if ( mounter.isMounter() )
			{
				try
				{
					DAntMethod nose = mounter.getMethod("Try to connect to a HWIS", 
									new Class[]{});
					if ( nose != null )
					{
						mounter.syncInvoke(nose, new Object[]{});
						mounter.refresh(1);
					}
				}
				catch(Exception e)
				{
					try
					{
						HWErrorDialog.showError(e, this, 
								DProperties.getLangString("excMount", 
										mounter.getProperty("content.title").toString()));
					}
					catch(Exception ex){}
				}
			}
				
			DAntExplorerTablePanel tableP = view_pane_.getTablePanel();
			if ( tableP != null )
				tableP.clearSelection();
			
			setStatusLine(" ");
		}
		updateActions(obj);
	}

	/**
	 * Recomputes the enabled state of every edit, navigation and selection action from obj (the
	 * current tree or table selection), the clipboard and the tree's mounter state. A selected
	 * mounter that is not connected leaves only unmount enabled and stops here.
	 */
	protected void updateActions(DAnt[] obj)
	{
		boolean is_mounter = isMounterSelected();

		if ( is_mounter && obj != null && obj.length > 0 && 
				!isMounterConnected(obj[0]) )
		{
			copy_action_.setEnabled(false);
			paste_action_.setEnabled(false);
			link_action_.setEnabled(false);
				link_version_action_.setEnabled(false);
			delete_action_.setEnabled(false);
			cut_action_.setEnabled(false);
			umount_action_.setEnabled(true);
			up_action_.setEnabled(false);
			select_all_action_.setEnabled(false);
			invert_selection_action_.setEnabled(false);
			return;
		}
		
		boolean obj_selected = isObjectSelected();

		copy_action_.setEnabled(obj_selected);
		
		// Paste needs a DAntSelection on the clipboard and exactly one destination that is a
		// directory; otherwise paste, link and link version are all off.
		boolean enable = clipboard_ != null && obj != null;
		DAntSelection clipboard_content = null;
		if ( enable && 
				clipboard_.getContents(this) instanceof DAntSelection )
		{
			clipboard_content = (DAntSelection)clipboard_.getContents(this);
			enable = clipboard_content != null && 
					obj.length == 1 && obj[0].isDirectory(); 
		}
		else
			enable = false;
		
		boolean enable_link = enable;
		boolean enable_link_version = enable;

		if ( enable )
		{ 
			DAnt dest = obj[0];
			DAnt[] source = null;
			
			try
			{
				source = (DAnt[])clipboard_content.getTransferData(
						new DataFlavor(DAnt[].class, "ArrayOfAnts"));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			int operation = clipboard_content.getOperation();
			clipboard_content.getSourceContext();
			
			// For a copy selection (4), every source is checked against the destination under its
			// own name. Paste stays on only if all are copyable, and link only if all are
			// symlinkable. Two files where one is not copyable turn paste off but may leave link
			// on.
			if(operation == 4) // copy
			{
				for(int i=0; i<source.length; i++)
				{
					if ( enable && !source[i].isCopyable(dest, source[i].getName()) )
						enable = false;

					if ( enable_link && !source[i].isSymlinkable(dest, source[i].getName()) )
						enable_link = false;
				}
			}
			else
			{
				// Any other operation is treated as a move: link is always off, and paste needs
				// every source to be moveable.
				enable_link = false;
				for(int i=0; i<source.length; i++)
				{
					if ( !source[i].isMoveable(dest, source[i].getName()) )
					{
						enable = false;
						break;
					}
				}
			}
			
			// Link version additionally needs link to be allowed, exactly one source, and an
			// HW_Version property on that source; a DAntException turns it off.
			enable_link_version = enable_link;
			if ( enable_link_version )
			{
				try
				{
					// operation 8 is cut
					enable_link_version = !(operation == 8 ||
							source.length != 1 ||
							source[0].getProperty("HW_Version") == null);
				}
				catch(DAntException e)
				{
					enable_link_version = false;
				}
			}
		}

		paste_action_.setEnabled(enable);
		link_action_.setEnabled(enable_link);
		link_version_action_.setEnabled(enable_link_version);

		// Delete and cut need a selection that is not a mounter, and every selected item must be
		// deleteable; one non-deleteable item disables both.
		enable = !is_mounter && obj_selected ;
		
		if(enable && obj!= null)
		{
			for(int i=0; i<obj.length; i++)
				if(!obj[i].isDeleteable())
				{
					enable = false;
					break;
				}
		}
		
		delete_action_.setEnabled(enable);
		cut_action_.setEnabled(enable);

		DAntExplorerTablePanel tableP = view_pane_.getTablePanel();
		
		umount_action_.setEnabled(is_mounter);
		
		// Up is off for a selected mounter or without a table. Otherwise it is on unless the table
		// already shows a mounter, which has no parent folder to go up to in the tree.
		if ( is_mounter )
			up_action_.setEnabled(false);
		else
			if(tableP==null)
				up_action_.setEnabled(false);
			else
				up_action_.setEnabled(!tableP.getTreeNode().isMounter());
		
		// Select all and invert selection act on the table, so they only need a table panel to
		// exist.
		select_all_action_.setEnabled(tableP!=null);
		invert_selection_action_.setEnabled(tableP!=null);
	}

	/**
	 * Reports a selection in the tree first, then in the table panel if there is one.
	 */
	private boolean isObjectSelected()
	{
		if ( explorer_.getSelectedAnts() != null )
			return true;
		
		DAntExplorerTablePanel tableP = view_pane_.getTablePanel();
		
		if(tableP==null)
			return false;

		if ( tableP.getSelectedAnts() != null )
			return true;
		
		return false;
	}

	/**
	 * Looks only at the tree and only at the first selected DAnt.
	 */
	private boolean isMounterSelected()
	{
		DAnt[] obj = explorer_.getSelectedAnts();
		
		if(obj==null)
			return false;
		
		if ( obj[0].isMounter() )
			return true;
		
		return false;
	}

	/**
	 * Treats a mounter as connected when it offers neither the "Try to reconnect to a HWIS" method
	 * nor the file reconnect service, so the presence of a reconnect hook marks it as
	 * disconnected. The service is asked for only when the method is absent. A DAntException
	 * leaves both null, and the result is then true.
	 */
	public boolean isMounterConnected(DAnt mounter)
	{
		DAntMethod nose = null;
		DAntServiceInfo service = null;
		
		try
		{
			nose = 
					mounter.getMethod("Try to reconnect to a HWIS", 
							new Class[]{});
			if ( nose == null )
				service = 
						mounter.getService(DFileReconnectMounterServiceInfo.SERVICE_NAME);
		}
		catch(DAntException e){}
		
		return ( nose == null && service == null );
	}
	
// ----------------------------------------------------------------------------

	protected void setWaitCursor()
	{
		// gets root component
		final Component frame = this.getRootPane();
 
		// The cursor is set on the root pane's parent, which for a JFrame is the frame itself.
		// run() also calls this on the action thread when it starts a batch.
		if(frame != null)
			frame.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
 
 
	/**
	 * run() calls this before waiting on an empty queue, which ends the wait cursor it set for the
	 * last batch.
	 */
	protected void unsetWaitCursor()
	{
		// gets root component
		final Component frame = this.getRootPane();
 
		if(frame != null)
			frame.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void open(DAnt ant)
			throws DAntException
	{
		explorer_.open(ant);
	}

	public DAntExplorer getExplorer()
	{
		return explorer_;
	}

	/**
	 * Joins the description and the additional message. "Not found" with additional "x" gives "Not
	 * found (x)", and a null description with the same addition gives " (x)".
	 */
	public static String getErrorDescription(DAntException exc)
	{
		String description = exc.getDescription();

		if(description==null)
			description = "";
		
		String additional = exc.getAdditionalMessage();
		
		if(additional != null)
			description += " ("+additional+")";
		
		return description;
	}
	
// -----------------------------------------------------------------------
	
	protected synchronized void mount(DUrl url)
	{
		// Like every request method below, this only queues a descriptor for the action thread and
		// returns at once; the matching do- method does the work later on that thread.
		addAction(new DAntExplorerMountMethod(url));
	}
	/**
	 * Mounts url under an address derived from its text, with slashes and backslashes replaced by
	 * underscores. A URL text a/b\c gives the address /a_b_c. If a DAnt already exists at that
	 * address, nothing is mounted, so the same URL is not mounted twice. Errors are reported in a
	 * dialog.
	 */
	protected void doMount(DAntExplorerMountMethod act)
	{
		DUrl url = act.getDUrl();
		String mounter_name = 
				url.toString().replace('/', '_').replace('\\', '_');
		
		DAnt mounter = null;
		
		try
		{
			mounter = new DAnt(new DAddress("/"+mounter_name));
			if(mounter.exists()==false)
				mounter.mount(url);
		}
		catch(DAntException e)
		{
			try
			{
				HWErrorDialog.showError(e, this, 
						DProperties.getLangString("excMount", 
								url.toString()));
			}
			catch(NullPointerException nex){}
		}
	}
	
	protected synchronized void umount(DAnt ant)
	{
		addAction(new DAntExplorerUmountMethod(ant));
	}
	/**
	 * Unmounts the DAnt; on failure the dialog names it by its display title.
	 */
	protected void doUmount(DAntExplorerUmountMethod act)
	{
		DAnt ant = act.getAnt();
		
		try
		{
			ant.umount();
		}
		catch(DAntException e)
		{
			try
			{
				HWErrorDialog.showError(e, this, 
						DProperties.getLangString("excUmount", 
								DAntTreeCellHandler.getDisplayTitle(ant)));
			}
			catch(NullPointerException nex){}
		}
	}
	
	protected synchronized void move(DAnt[] ant, DAnt target_ant, 
			String[] target_name)
	{
		addAction(new DAntExplorerMoveMethod(ant, target_ant, target_name));
	}
	/**
	 * Moves each source into target_ant under the matching target name, reporting progress through
	 * callback_dialog_, which is re-initialised first. An interruption adds a message and stops
	 * the loop. Other errors are shown for the item, and the loop goes on with the next one.
	 */
	protected void doMove(DAntExplorerMoveMethod act)
	{
		DAnt[] ant = act.getSourceAnts();
		DAnt target_ant = act.getDestinationAnt();
		String[] target_name = act.getSourceNames();
		
		callback_dialog_.init();
		callback_dialog_.setTitle(DProperties.getLangString("dlgMove_Title"));
		
		boolean first, last;
		
		for(int i=0; i<ant.length; i++)
		{
			try
			{
				first = last = false;
				
				if(i==0)
				    first = true;
				// For three items the flags passed are 7, 3 and 11; a single item gets 15, being
				// both first and last.
				if(i==ant.length-1)
					last = true;
				
				// operation flags: 3 base, 4 first, 8 last
				ant[i].move(target_ant, target_name[i], 
						(3|
						(first?4:0)|
						(last ?8:0)), 
							callback_dialog_);
			}
			catch(DAntException e)
			{
				if(e.getError()==DAntException.ERR_INTERRUPTED ) // canceled
				{
					callback_dialog_.addMessage(
							DProperties.getLangString("lblInterrupted"));
					break;
				}
				
				try
				{
					HWErrorDialog.showError(e, this, 
						DProperties.getLangString("excMove", 
						new String[]{DAntTreeCellHandler.getDisplayTitle(ant[i]),
								DAntTreeCellHandler.getDisplayTitle(target_ant)}));
				}
				catch(NullPointerException nex){}
			}
		}
		
		callback_dialog_.finished();
	}

	protected synchronized void copy(DAnt[] ant, DAnt target_ant, 
			String[] target_name)
	{
		addAction(new DAntExplorerCopyMethod(ant, target_ant, target_name));
	}
	/**
	 * Copies each source like doMove, with three differences. The dialog's interrupted flag is
	 * also checked after each successful copy. An illegal-copy exception with ERR_NULL stops the
	 * loop without a dialog. After an interruption the target is refreshed one level so the copied
	 * part is shown.
	 */
	protected void doCopy(DAntExplorerCopyMethod act)
	{
		DAnt[] ant = act.getSourceAnts();
		DAnt target_ant = act.getDestinationAnt();
		String[] target_name = act.getSourceNames();
		
		callback_dialog_.init();
		callback_dialog_.setTitle(DProperties.getLangString("dlgCopy_Title"));

		boolean first, last;
		
		for(int i=0; i<ant.length; i++)
		{
			try
			{
				first = last = false;
				
				if(i==0)
				    first = true;
				if(i==ant.length-1)
					last = true;

				// operation flags: 3 base, 4 first, 8 last
				ant[i].copy(target_ant, target_name[i], 
						(3|
						(first?4:0)|
						(last ?8:0)), 
							callback_dialog_);
				
				if ( callback_dialog_.isInterrupted() )
				{
					callback_dialog_.addMessage(
							DProperties.getLangString("lblInterrupted"));
					break;
				}
			}
			catch(DAntException e)
			{
				if(e.getType()==DAntException.TYPE_ILLEGAL_COPY &&
						e.getError()==DAntException.ERR_NULL) // unspecified
					break;

				if(e.getError()==DAntException.ERR_INTERRUPTED ) // canceled
				{
					callback_dialog_.addMessage(
							DProperties.getLangString("lblInterrupted"));
					try{target_ant.refresh(1);}
					catch(DAntException ex){}
					break;
				}

				try
				{
					String source;
					
					// The error names the exception's source when that is a DAnt, for example an
					// inner file of a copied folder, and otherwise the top-level item.
					if(e.getSource() instanceof DAnt)
						source = DAntTreeCellHandler.getDisplayTitle((DAnt)e.getSource());
					else
						source = DAntTreeCellHandler.getDisplayTitle(ant[i]);
						
					HWErrorDialog.showError(e, this,
						DProperties.getLangString("excCopy",
						new String[]{source,
								DAntTreeCellHandler.getDisplayTitle(target_ant)}));
				}
				catch(NullPointerException nex){}
			}
		}
		
		callback_dialog_.finished();
	}

	/**
	 * Queues a plain link; the null version selects the per-item symlink branch of doSymlink.
	 */
	protected synchronized void symlink(DAnt[] ant, DAnt target_ant, 
			String[] target_name)
	{
		addAction(new DAntExplorerSymlinkMethod(ant, target_ant, 
					target_name, null));
	}
	
	/**
	 * Queues a version link; a non-null version makes doSymlink invoke "Link Version" instead of
	 * symlink.
	 */
	protected synchronized void linkVersion(DAnt[] ant, DAnt target_ant, 
			String[] target_name, String selected_version)
	{
		addAction(new DAntExplorerSymlinkMethod(ant, target_ant, 
					target_name, selected_version));
	}
	
	/**
	 * Without a version, each source is symlinked into target_ant under its target name, and
	 * errors are shown per item. With a version, only the first source is used, and its "Link
	 * Version" method is called with the target and the version string; failures are only printed.
	 */
	protected void doSymlink(DAntExplorerSymlinkMethod act)
	{
		DAnt[] ant = act.getSourceAnts();
		DAnt target_ant = act.getDestinationAnt();
		String[] target_name = act.getSourceNames();
		String selected_version = act.getVersion();

		if ( selected_version == null )
		{
			for(int i=0; i<ant.length; i++)
			{
				try
				{
					ant[i].symlink(target_ant, target_name[i]);
				}
				catch(DAntException e)
				{
					try
					{
						HWErrorDialog.showError(e, this, 
							DProperties.getLangString("excLink",
							new String[]{DAntTreeCellHandler.getDisplayTitle(ant[i]),
									DAntTreeCellHandler.getDisplayTitle(target_ant)}));
					}
					catch(NullPointerException nex){}
				}
			}
		}
		else 
		{
			DAnt ant_obj = ant[0];

			try
			{
				DAntMethod nose = 
						ant_obj.getMethod("Link Version", new Class[]
			                     {DAnt.class, String.class});
				if ( nose != null )
					ant_obj.syncInvoke(nose, new Object[]{target_ant, selected_version});
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Pops up the version list of the first source at the middle of the drop target. For a tree
	 * node at x 10 with width 100, the menu's x is 60. A table target uses the cell rectangle of
	 * its row in column 0. Nothing is shown when the source has no version history.
	 */
	public void linkVersionMenu(DAnt[] ant, Object to_where, String[] to_name)
	{
		int xoff = 0, yoff = 0;
				
		// Check whether on tree or table
		if(to_where instanceof DAntTreeNode)
		{
			DAntTreeNode node = (DAntTreeNode)to_where;
			
			java.awt.Rectangle rect = explorer_.getTree().getPathBounds(
					new javax.swing.tree.TreePath(node.getPath()));
			xoff = rect.x + (rect.width/2);
			yoff = rect.y + (rect.height/2);
			
			HWPopupMenu vpopup = createVersionPopupMenu(ant[0], node.getAnt());

			if ( vpopup != null )
				vpopup.show(explorer_.getTree(), xoff, yoff);
		}
		else if(to_where instanceof DAntTableNode)
		{
			DAntTableNode node = (DAntTableNode)to_where;
			
			DAntExplorerTablePanel table = view_pane_.getTablePanel();
			
			if(table==null)
				return;
			
			JTable dtable = table.getTable();
			
			// The row is found by asking the table model for the row that holds the dropped-on
			// node.
			java.awt.Rectangle rect = 
					dtable.getCellRect(((DAntsTableModel)dtable.getModel()).
							getRowForObject(to_where), 0,  false);
			xoff = rect.x + (rect.width/2);
			yoff = rect.y + (rect.height/2);
			
			HWPopupMenu vpopup = createVersionPopupMenu(ant[0], node.getAnt());
			if ( vpopup != null )
				vpopup.show(table.getTable(), xoff, yoff);
		}
	}
	/**
	 * Returns a menu of the non-experimental versions from "Get Version History", or null when the
	 * method is missing or yields nothing. No action command is set on the items, so Swing reports
	 * the item text as the command. That text is the version string, which
	 * HWExplorerVersionPopupListener reads back.
	 */
	private HWPopupMenu createVersionPopupMenu(DAnt source, DAnt dest)
	{
		DHWVersionEntry[] version_array = null;
		
		try
		{
			DAntMethod nose = 
					source.getMethod("Get Version History", new Class[]{});
			if ( nose == null )
				return null;
			else
				version_array = 
					(DHWVersionEntry[])source.syncInvoke(nose, new Object[]{});
		}
		catch(Exception e){}
		
		if ( version_array == null )
			return null;
		
		JMenuItem submenu;
		HWPopupMenu vpopup = new HWPopupMenu();
		HWExplorerVersionPopupListener listener = 
					new HWExplorerVersionPopupListener(source, dest);
		
		for(int i=0; i<version_array.length; i++)
			if ( !version_array[i].isExperimental() )
			{
				submenu = vpopup.add(new JMenuItem(version_array[i].getVersionString()));
				submenu.addActionListener(listener);
			}
		
		return vpopup;
	}
		
	protected synchronized void expandNode(DAntTreeNode node)
	{
		addAction(new DAntExplorerExpandNodeMethod(node));
	}
	/**
	 * Runs on the action thread and leaves loading the children to the explorer.
	 */
	protected void doExpandNode(DAntExplorerExpandNodeMethod act)
	{
		DAntTreeNode node = act.getNode();
		
		explorer_.doExpandNode(node);
	}
	
	protected synchronized void collapseNode(DAntTreeNode node)
	{
		addAction(new DAntExplorerCollapseNodeMethod(node));
	}
	protected void doCollapseNode(DAntExplorerCollapseNodeMethod act)
	{
		DAntTreeNode node = act.getNode();
		
		explorer_.doCollapseNode(node);
	}
	
	protected synchronized void mkdir(DAntTreeNode parent, String name)
	{
		addAction(new DAntExplorerMkdirMethod(parent, name));
	}
	/**
	 * Creates a folder under parent. An existing name gets a suffix, so "New" becomes "New~1",
	 * then "New~2", until a free name is found. The new node is then marked as a directory and
	 * expanded. If the tree has no child node with that name yet, nothing is expanded.
	 */
	protected void doMkdir(DAntExplorerMkdirMethod act)
	{
		DAntTreeNode parent = act.getParent();
		String name = act.getName();
		
		try
		{
			DAnt dir = new DAnt(new DAddress(parent.getAddress(), name));
			
			int i = 1;
			
			while(dir.exists())
			{
				dir = new DAnt(new DAddress(parent.getAddress(), name+"~"+(i++)));
			}
			
			dir.mkdir(callback_dialog_);

			DAntTreeNode node = parent.getChild(dir.getName());
			
			if(node == null)
				return;
			
			node.setDirectory();
			
			TreePath path = new TreePath(node.getPath());
			explorer_.getTree().expandPath(path);
		}		
		catch(DAntException e)
		{
			try
			{
				HWErrorDialog.showError(e, this, 
					DProperties.getLangString("excMkDir",
							DAntTreeCellHandler.getDisplayTitle(parent.getAnt())));
			}
			catch(NullPointerException nex){}
		}
		
		callback_dialog_.finished();		
	}
	
	protected synchronized void delete(DAnt[] ant, boolean delete)
	{
		addAction(new DAntExplorerDeleteMethod(ant, delete));
	}
	/**
	 * Deletes each DAnt with a progress maximum equal to the item count. The progress advances by
	 * 1 per item, failed ones included, so four items go from 0 to 4. An interruption adds a
	 * message, refreshes the current item and stops. The finished message is added only when not
	 * interrupted. Any Throwable is printed so the action thread keeps running.
	 */
	protected void doDelete(DAntExplorerDeleteMethod act)
	{
		DAnt[] ant = act.getAnts();
		callback_dialog_.init();
		callback_dialog_.setTitle(DProperties.getLangString("dlgDelTitle"));

		DAntProgress callback = (DAntProgress)callback_dialog_.
				getCallback(DAntProgress.class);
 
		callback.setMaxValue(ant.length);
		callback.setValue(0);
		try
		{
		for(int i=0; i<ant.length; i++)
		{
			try
			{
				ant[i].delete(1, callback_dialog_);

				if ( callback_dialog_.isInterrupted() )
				{
					callback_dialog_.addMessage(
							DProperties.getLangString("lblInterrupted"));
					break;
				}
			}
			catch(DAntException e)
			{
				if(e.getError()==DAntException.ERR_INTERRUPTED ) // canceled
				{
					callback_dialog_.addMessage(
							DProperties.getLangString("lblInterrupted"));
					try{ant[i].refresh(1);}
					catch(DAntException ex){}
					break;
				}
				try
				{
					String source;
					
					if(e.getSource() instanceof DAnt)
						source = DAntTreeCellHandler.getDisplayTitle((DAnt)e.getSource());
					else
						source = DAntTreeCellHandler.getDisplayTitle(ant[i]);
				
					HWErrorDialog.showError(e, this,
						DProperties.getLangString("excDel", source));
				}
				catch(NullPointerException nex){}
			}
			callback.addValue(1);
		}

		if ( !callback_dialog_.isInterrupted() )
			callback_dialog_.addMessage("\n"+DProperties.getLangString("lblDeleteFinished"));
		
		callback_dialog_.finished();
		}
		catch(Throwable th)
		{
			th.printStackTrace();
		}
	}

	
	/**
	 * Every caller in this class is a method synchronized on the frame, so the lazy creation of
	 * queue and thread happens once. The thread runs just below normal priority.
	 */
	protected void addAction(Object action)
	{
		if(action_queue_==null)
		{
			action_queue_ = new Vector();
			action_thread_ = new Thread(this, "Action Thread of DAntExxplorer");
			action_thread_.setPriority(Thread.NORM_PRIORITY-1);
			action_thread_.start();
		}
		
		// Adding and notifying happen under the thread object's monitor, the same one run() waits
		// on, so a request cannot slip in between run()'s emptiness check and its wait.
		synchronized(action_thread_)
		{
			action_queue_.add(action);
			
			action_thread_.notify();
		}
	}
	/**
	 * Loops for the life of the frame. It waits while the queue is empty, then takes the whole
	 * queue at once and clears it under the lock. Each action is then run outside the lock, so new
	 * requests can be queued during a batch and form the next one. Actions run in queue order, and
	 * an exception from one is dropped without stopping the rest.
	 */
	public void run()
	{
		Object[] objects;
		Object action;
		
		while(true)
		{
			objects = null;
			
			synchronized(action_thread_)
			{
				// The wait is entered only when the queue is empty; if the thread wakes with
				// nothing queued, the copied array is empty and the loop goes round again.
				if(action_queue_.size()==0)
					try
					{
						unsetWaitCursor();
						action_thread_.wait();
					}
					catch(InterruptedException e){}
				
				objects = action_queue_.toArray();
				action_queue_.clear();
				setWaitCursor();
			}
			
			for(int i=0; i<objects.length; i++)
			{
				try
				{
					action = objects[i];
					
					if(action instanceof DAntExplorerMountMethod)
					{
						doMount((DAntExplorerMountMethod)action);
					}
					else if(action instanceof DAntExplorerUmountMethod)
					{
						doUmount((DAntExplorerUmountMethod)action);
					}
					else if(action instanceof DAntExplorerMoveMethod)
					{
						doMove((DAntExplorerMoveMethod)action);
					}
					else if(action instanceof DAntExplorerCopyMethod)
					{
						doCopy((DAntExplorerCopyMethod)action);
					}
					else if(action instanceof DAntExplorerSymlinkMethod)
					{
						doSymlink((DAntExplorerSymlinkMethod)action);
					}
					else if(action instanceof DAntExplorerExpandNodeMethod)
					{
						doExpandNode((DAntExplorerExpandNodeMethod)action);
					}
					else if(action instanceof DAntExplorerCollapseNodeMethod)
					{
						doCollapseNode((DAntExplorerCollapseNodeMethod)action);
					}
					else if(action instanceof DAntExplorerMkdirMethod)
					{
						doMkdir((DAntExplorerMkdirMethod)action);
					}
					else if(action instanceof DAntExplorerDeleteMethod)
					{
						doDelete((DAntExplorerDeleteMethod)action);
					}				
				}
				catch(Exception e){}
			}
		}
	}

	/**
	 * Lets the view pane drop what it holds for a tree node before that node is removed.
	 */
	class HWExplorerDeleteNodeListener implements DAntExplorerDeleteNodeListener
	{
		public void willBeDeleted(DAntExplorerDeleteNodeEvent evt)
		{
			DAntTreeNode node = (DAntTreeNode) evt.getSource();
			
			view_pane_.checkDelete(node);
		}
	}

	/**
	 * Turns a chosen version into a queued version link from the source to the destination. No
	 * target names are given, since the version branch of doSymlink does not read them.
	 */
	class HWExplorerVersionPopupListener implements ActionListener
	{
		public HWExplorerVersionPopupListener(DAnt source, DAnt dest)
		{
			src_ = source;
			dest_ = dest;
		}

		public void actionPerformed(ActionEvent evt)
		{
			linkVersion(new DAnt[]{src_}, dest_, null, evt.getActionCommand());
		}

		private DAnt src_;
		private DAnt dest_;
	}

	/**
	 * ALT-ENTER handler. It takes the tree selection, or the table selection when the tree has
	 * none, and acts only on exactly one item. It opens the first service that is one of the three
	 * property service types. JDialog components get the frame as parent, JFrame components are
	 * shown without a parent, and Object components are only requested.
	 */
	class HWExplorerKeyPropertiesListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			DAnt[] obj = explorer_.getSelectedAnts();
			DAntExplorerTablePanel tableP = view_pane_.getTablePanel();
			
			if ( obj == null && tableP != null )
				obj = tableP.getSelectedAnts();

			if ( obj == null || obj.length != 1 )
				return;

			DAntServiceInfo[] services = null;
			try
			{
				services = obj[0].getServices();
			}
			catch(DAntException e){}
			
			if ( services == null )
				return;
			
			DAntServiceInfo service = null;
			for(int k=0; k<services.length; k++)
			{
				services[k].getName();
				if ( services[k] instanceof dino.mount.hwtp.service.DHWPropertyServiceInfo ||
					 services[k] instanceof dino.mount.file.service.DFilePropertyServiceInfo ||
					 services[k] instanceof DPropertyShowServiceInfo )
				{
					service = services[k];
					break;
				}
			}
			
			if ( service == null )
				return;
			
			// Only the first component type offered by the service decides how it is shown.
			java.lang.Class param = service.getPossibleComponentTypes()[0];

			if ( param == JDialog.class )
			{
				service.setParentComponent(HWExplorerFrame.this);
				javax.swing.JDialog to_show = 
						(javax.swing.JDialog)service.getComponent(param);

				to_show.pack();
				to_show.show();
			}
			else if ( param == JFrame.class )
			{
				javax.swing.JFrame to_show = 
						(javax.swing.JFrame)service.getComponent(param);

				to_show.pack();
				to_show.show();				
			}
			else if ( param == Object.class )
			{
				service.getComponent(param);
			}
		}
	}

	/**
	 * SHIFT-F10 handler. It opens the context menu at the middle of the selected tree node, or
	 * otherwise at the middle of the first selected table row's first cell. Nothing happens
	 * without a selection.
	 */
	class HWExplorerKeyPopupListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			DAntTreeNode obj = explorer_.getSelectedNode();
			if(obj!=null)
			{
				DTree tree = explorer_.getTree();
				HWPopupMenu popup = createPopupMenu(new DAntTreeNode[]{obj});
				
		        java.awt.Rectangle rect = tree.getPathBounds(
						new javax.swing.tree.TreePath(obj.getPath()));
				int xoff = rect.x + (rect.width/2);
				int yoff = rect.y + (rect.height/2);
				
		        popup.show(tree, xoff, yoff);
		        tree.setKeyboardActions(popup);				
			}
			else
			{
				DAntExplorerTablePanel tableP = view_pane_.getTablePanel();
				
				if(tableP==null)
					return;

				DAntTableNode[] tnode = tableP.getSelectedTableNodes();
				HWPopupMenu popup;

				if(tnode==null)
					return;
				
				popup = createPopupMenu(tnode);
				
				DTable table = tableP.getTable();
				Rectangle rect =  table.getCellRect(table.getSelectedRow(), 0, false);
				int xoff = rect.x + (rect.width/2);
				int yoff = rect.y + (rect.height/2);
				
		        popup.show(table, xoff, yoff);
		        table.setKeyboardActions(popup);
			}
		}
	}

	/**
	 * Revalidates and repaints the split pane so both sides are laid out again with the new texts.
	 */
	class HWExplorerLanguageChangeListener implements DAntExplorerLanguageChangeListener
	{
		public void languageChanged(DAntExplorerLanguageChangeEvent evt)
		{
			split_pane_.revalidate();
			split_pane_.repaint();
		}
	}
		
	/**
	 * On a refresh, rebuilds the table panel for the tree's selected node, if any, and repaints
	 * the frame.
	 */
	class HWExplorerRefreshActionListener implements DAntRefreshListener
	{
		public HWExplorerRefreshActionListener(){}

		public void refreshPerformed(DAnt ant)
		{
			DAntTreeNode node = explorer_.getSelectedNode();
			if(node!=null)
				view_pane_.setTablePanelForNode(node);
			
			repaint();
		}
	}

	/**
	 * Calls the DC method stored on the clicked item through "Call a DC Method", passing the
	 * method, its class name and the creator flag. The flag is true for items from
	 * appendDCCreators. An exception is shown in a dialog titled with the item text.
	 */
	class HWExplorerDCMethodCallListener implements ActionListener
	{
		public HWExplorerDCMethodCallListener(DAnt ant, boolean createmenu)
		{
			ant_ = ant;
			creator_ = createmenu; 
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			JMenuItem item = (JMenuItem)evt.getSource();
			String classname = (String)item.getClientProperty("dc_classname");
			HWDCAPIMethod dc_method = (HWDCAPIMethod)item.getClientProperty("dc_method");

			HWDCAPICallOut retval = null;
			// call dc_method
			try
			{
				DAntMethod nose = ant_.getMethod("Call a DC Method", 
                new Class[]{HWDCAPIMethod.class, String.class, Boolean.class});
				if ( nose != null )
					retval = (HWDCAPICallOut)ant_.syncInvoke(nose, new Object[]{dc_method, classname, new Boolean(creator_)});
			}
			catch(Exception e)
			{
				HWErrorDialog.showError(e, HWExplorerFrame.this, item.getText());
			}
		}
		
		private DAnt ant_;
		private boolean creator_;
	}


	/**
	 * Opens an Editor for a new document in ant_. The item's action command ("text/plain" or
	 * "text/html") selects the content type.
	 */
	class HWExplorerNewTextListener implements ActionListener
	{
		public HWExplorerNewTextListener(DAnt ant)
		{
			ant_ = ant;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			new Editor(HWExplorerFrame.this, ant_, evt.getActionCommand());
		}
		
		protected DAnt ant_;
	}

	/**
	 * Fills the DC submenu the first time it opens, because that needs calls to the server;
	 * was_visible_before_ keeps later openings from adding items twice. An empty result gets a
	 * disabled placeholder item. The popup is then placed next to its menu item and kept on
	 * screen.
	 */
	class HWExplorerDCMethodsMenuOpener implements PopupMenuListener
	{
		public HWExplorerDCMethodsMenuOpener(DAnt ant)
		{
			my_ant_ = ant;
		}

		public void popupMenuWillBecomeVisible(PopupMenuEvent e)
		{
			if ( !was_visible_before_ )
			{
				was_visible_before_ = true;

				JPopupMenu popup = (JPopupMenu)e.getSource();
				JMenu subMenu = (JMenu)popup.getInvoker();
				
				HWExplorerFrame.this.appendDCMethods(my_ant_, subMenu);

				if ( subMenu.getItemCount() < 1 )
					subMenu.add(new JMenuItem(DProperties.getLangString("lblPopupEmpty"))).setEnabled(false);

				popup.revalidate();
		
				// Suppose the menu item sits at (0, 40) in its parent popup, the top inset is 2,
				// and the item's screen position is (500, 340). The popup's left edge is then 500
				// plus the item width and its top is 340-42 = 298. If it would pass the screen
				// bottom it is lifted by the overflow. If it would pass the right edge it moves to
				// the left of the item, at 500 minus its width minus 2.
				Point loc = subMenu.getLocation();
		        int yoff = loc.y + popup.getBorder().getBorderInsets(popup).top;
		        int left = loc.x + popup.getBorder().getBorderInsets(popup).left;
		        SwingUtilities.convertPointToScreen(loc, subMenu);
		        int xoff =  loc.x + subMenu.getWidth();
		        yoff =  loc.y - yoff;
		        int over = screensize_.height - (yoff+popup.getPreferredSize().height);
		        if (over<0)
		        	yoff += over;
		        over = screensize_.width -(xoff+popup.getPreferredSize().width);
		        if (over<0)
		        	xoff = loc.x - popup.getPreferredSize().width - left;
		        popup.setLocation(xoff, yoff);
			}
		}
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
		{
		}
		public void popupMenuCanceled(PopupMenuEvent e)
		{
		}

		private DAnt my_ant_;
		private Dimension screensize_ = Toolkit.getDefaultToolkit().getScreenSize();
		private boolean was_visible_before_ = false;
	}

	/**
	 * Shows the component of a DAntServiceInfo target according to the service's first component
	 * type, as the ALT-ENTER handler does. Any other target is ignored.
	 */
	static class HWExplorerPropertiesListener extends AbstractAction
	{
		public HWExplorerPropertiesListener(HWExplorerFrame frame, Object target)
		{
			frame_ = frame;
			target_ = target;
		}

		public void actionPerformed(ActionEvent evt)
		{
			if ( !(target_ instanceof DAntServiceInfo) )
				return;

			DAntServiceInfo service = (DAntServiceInfo)target_;
			java.lang.Class param = service.getPossibleComponentTypes()[0];

			if ( param == JDialog.class )
			{
				service.setParentComponent(frame_);
				javax.swing.JDialog to_show = 
						(javax.swing.JDialog)service.getComponent(param);

				to_show.pack();
				to_show.show();
			}
			else if ( param == JFrame.class )
			{
				javax.swing.JFrame to_show = 
						(javax.swing.JFrame)service.getComponent(param);

				to_show.pack();
				to_show.show();
			}
			else if ( param == Object.class )
			{
				service.getComponent(param);
			}
		}

		Object target_;
		private final HWExplorerFrame frame_;
	}

	/**
	 * Fills the New submenu on first opening according to the folder's protocol. For hwtp without
	 * DC menus it adds New collection, New text and New HTML; with DC menus it delegates to
	 * appendDCCreators with the shared folder action. For file it adds New folder, New text and
	 * New HTML. An unknown protocol only prints a warning and gets the disabled placeholder.
	 * Placement then follows the same arithmetic as the DC menu opener.
	 */
	class HWExplorerNewMenuOpener implements PopupMenuListener
	{
		public HWExplorerNewMenuOpener(DAnt ant)
		{
			my_ant_ = ant;
		}

		public void popupMenuWillBecomeVisible(PopupMenuEvent e)
		{
			if ( !was_visible_before_ )
			{
				was_visible_before_ = true;

				JPopupMenu popup = (JPopupMenu)e.getSource();
				JMenu subMenu = (JMenu)popup.getInvoker();

					try
					{
						String protocol = my_ant_.getMounterInfo().getUrl().getProtocol();
						if(HWSERVER_PROTOCOL_NAME.equals(protocol))
						{
							try{
								HWTPMounter mounter = (HWTPMounter) my_ant_.getMounter();
								
								// Reusing the frame's single folder action means this call
								// re-points it to my_ant_; the last New menu opened decides where
								// the next folder is created.
								HWExplorerNewFolderListener hwlen = 
										new_folder_action_;
								
								hwlen.putValue(Action.NAME, NEW_COLL_MENU_ITEM_TEXT);
								hwlen.setParent(my_ant_);

								if(!mounter.isCreateDCMenu())
								{
									subMenu.add(hwlen);

									HWExplorerNewTextListener texaction = 
												new HWExplorerNewTextListener(my_ant_);
									AbstractButton textbutton = 
											subMenu.add(new JMenuItem(NEW_TEXT_MENU_ITEM_TEXT));
									textbutton.addActionListener(texaction);
									textbutton.setActionCommand("text/plain");

									AbstractButton htmlbutton = 
										subMenu.add(new JMenuItem(NEW_HTML_MENU_ITEM_TEXT));
									htmlbutton.addActionListener(texaction);
									htmlbutton.setActionCommand("text/html");
								}
								
								else
									appendDCCreators(my_ant_, subMenu, hwlen);
							}catch(Exception e1){}
						}
						else if(FILESYSTEM_PROTOCOL_NAME.equals(protocol))
						{
							HWExplorerNewFolderListener hwlen = 
									new_folder_action_;

							hwlen.putValue(Action.NAME, NEW_FOLDER_MENU_ITEM_TEXT);
							hwlen.setParent(my_ant_);
							subMenu.add(hwlen);

							HWExplorerNewTextListener texaction = 
									new HWExplorerNewTextListener(my_ant_);
							AbstractButton textbutton = subMenu.add(new JMenuItem(NEW_TEXT_MENU_ITEM_TEXT));
							textbutton.addActionListener(texaction);
							textbutton.setActionCommand("text/plain");

							AbstractButton htmlbutton = subMenu.add(new JMenuItem(NEW_HTML_MENU_ITEM_TEXT));
							htmlbutton.addActionListener(texaction);
							htmlbutton.setActionCommand("text/html");
						}
						else
							System.err.println("Warning: unknown context.");
					}catch (DAntException e1){
						System.err.println("Warning: unknown context.");
					}

				if ( subMenu.getItemCount() < 1 )
					subMenu.add(new JMenuItem(DProperties.getLangString("lblPopupEmpty"))).setEnabled(false);

				popup.revalidate();
		        Point loc = subMenu.getLocation();
		        int yoff = loc.y + popup.getBorder().getBorderInsets(popup).top;
		        int left = loc.x + popup.getBorder().getBorderInsets(popup).left;
		        SwingUtilities.convertPointToScreen(loc, subMenu);
		        int xoff =  loc.x + subMenu.getWidth();
		        yoff =  loc.y - yoff;
		        int over = screensize_.height - (yoff+popup.getPreferredSize().height);
		        if (over<0)
		        	yoff += over;
		        over = screensize_.width -(xoff+popup.getPreferredSize().width);
		        if (over<0)
		        	xoff = loc.x - popup.getPreferredSize().width - left;
		        popup.setLocation(xoff, yoff);
			}
		}
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
		{
		}
		public void popupMenuCanceled(PopupMenuEvent e)
		{
		}

		private DAnt my_ant_;
		private Dimension screensize_ = Toolkit.getDefaultToolkit().getScreenSize();
		private boolean was_visible_before_ = false;
	}

	/**
	 * Asks the DAnt for its URL through the getURL method and passes it to showDocument. A missing
	 * method or any exception does nothing.
	 */
	class HWExplorerOpenWithBrowserListener implements ActionListener
	{
		HWExplorerOpenWithBrowserListener(DAnt ant)
		{
			ant_ = ant;
		}

		public void actionPerformed(ActionEvent evt)
		{
			if ( ant_ == null)
				return;
				
			try
			{
				DAntMethod nose = ant_.getMethod(GET_URL_METHOD_NAME, 
							GET_URL_METHOD_CLASS);
				if ( nose != null )
				{
					URL url = (URL)ant_.syncInvoke(nose, 
							GET_URL_METHOD_ARGS);
					showDocument(url);
				}
			}
			catch(Exception e){}
		}

		private DAnt ant_;
	}

	/**
	 * Expands or collapses the tree's selected path depending on the item label. The tree popup
	 * selected the clicked node before building the menu, so that path is the node the menu was
	 * opened on.
	 */
	static class HWExplorerOpenCloseListener extends AbstractAction
	{
		public HWExplorerOpenCloseListener(HWExplorerFrame frame, JMenuItem item)
		{
			frame_ = frame;
			item_ = item;
		}

		public void actionPerformed(ActionEvent evt)
		{
			JTree tree = frame_.explorer_.getTree();

			if ( item_.getText().equals(OPEN_FOLDER_TEXT) )
				tree.expandPath(tree.getSelectionPath());
			else
				tree.collapsePath(tree.getSelectionPath());
		}

		JMenuItem item_;
		private final HWExplorerFrame frame_;
	}

// PopupMenus events handlers ----------------------------------------------------------

	class HWExplorerCheckOutListener implements ActionListener
	{
		/**
		 * Keeps the selected table nodes. On action it converts them to DAnts and hands them, with
		 * the frame, to a new DHWCheckOut.
		 */
		HWExplorerCheckOutListener(DAntTableNode[] obj)
		{
			selected_ = obj;
		}

		public void actionPerformed(ActionEvent evt)
		{
			DAnt[] ant = new DAnt[selected_.length];

			for(int i=0; i<ant.length; i++)
				ant[i] = selected_[i].getAnt();
			
			new DHWCheckOut(ant, HWExplorerFrame.this);
		}
		private DAntTableNode[] selected_;
	}

	/**
	 * Builds a check-in panel for the selected items and shows it in a standard dialog. The dialog
	 * is registered as the panel's interact listener so it can react to the panel.
	 */
	class HWExplorerCheckInListener implements ActionListener
	{
		HWExplorerCheckInListener(DAntTableNode[] obj)
		{
			selected_ = obj;
		}

		public void actionPerformed(ActionEvent evt)
		{
			DAnt[] ant = new DAnt[selected_.length];

			for(int i=0; i<ant.length; i++)
				ant[i] = selected_[i].getAnt();
			
			DHWCheckInPanel hwcip = new DHWCheckInPanel(ant, HWExplorerFrame.this);
			DStandardJDialog sjf = DStandardJDialog.createJDialog(
					HWExplorerFrame.this, hwcip, hwcip, 
					DProperties.getLangString("lblCheckInTitle"));
			hwcip.getDStandardJPanel().addDStandardInteractListener(sjf);
            sjf.pack();
			sjf.show();
		}
		private DAntTableNode[] selected_;
	}

	/**
	 * Changes a property on the selected items. It needs the first item's mounter as an
	 * HWTPMounter, and a DAntException from getMounter returns without doing anything.
	 */
	class HWExplorerPropertyModifyChangeListener implements ActionListener
	{
		HWExplorerPropertyModifyChangeListener(DAntTableNode[] obj)
		{
			selected_ = obj;
		}

		public void actionPerformed(ActionEvent evt)
		{
			DAnt[] ant = new DAnt[selected_.length];

			for(int i=0; i<ant.length; i++)
				ant[i] = selected_[i].getAnt();
			
			HWTPMounter tracer = null; 
			try
			{
				tracer = (HWTPMounter) ant[0].getMounter();
			}
			
			catch(DAntException e){return;}
			
			DHWPropertyModifyJPanel.changeProperty(ant, tracer);
		}
		private DAntTableNode[] selected_;
	}

	/**
	 * Removes a property from the selected items; the mounter lookup works as in the change
	 * listener.
	 */
	class HWExplorerPropertyModifyRemoveListener implements ActionListener
	{
		HWExplorerPropertyModifyRemoveListener(DAntTableNode[] obj)
		{
			selected_ = obj;
		}

		public void actionPerformed(ActionEvent evt)
		{
			DAnt[] ant = new DAnt[selected_.length];

			for(int i=0; i<ant.length; i++)
				ant[i] = selected_[i].getAnt();
			
			HWTPMounter tracer = null; 
			try
			{
				tracer = (HWTPMounter) ant[0].getMounter();
			}
			
			catch(DAntException e){return;}
			
			DHWPropertyModifyJPanel.removeProperty(ant, tracer);
		}
		private DAntTableNode[] selected_;
	}

	/**
	 * Adds a property to the selected items; the mounter lookup works as in the change listener.
	 */
	class HWExplorerPropertyModifyAddListener implements ActionListener
	{
		HWExplorerPropertyModifyAddListener(DAntTableNode[] obj)
		{
			selected_ = obj;
		}

		public void actionPerformed(ActionEvent evt)
		{
			DAnt[] ant = new DAnt[selected_.length];

			for(int i=0; i<ant.length; i++)
				ant[i] = selected_[i].getAnt();
			
			HWTPMounter tracer = null; 
			try
			{
				tracer = (HWTPMounter) ant[0].getMounter();
			}
			
			catch(DAntException e){return;}
			
			DHWPropertyModifyJPanel.addProperty(ant, tracer);
		}
		private DAntTableNode[] selected_;
	}

	/**
	 * Opens an OK/Cancel frame with a property-modify panel for all selected items, tied to the
	 * first item's mounter.
	 */
	class HWExplorerModifyAttributesListener implements ActionListener
	{
		HWExplorerModifyAttributesListener(DAntTableNode[] obj)
		{
			selected_ = obj;
		}

		public void actionPerformed(ActionEvent evt)
		{
			DAnt[] ant = new DAnt[selected_.length];

			for(int i=0; i<ant.length; i++)
				ant[i] = selected_[i].getAnt();
			
			HWTPMounter tracer = null; 
			try
			{
				tracer = (HWTPMounter) ant[0].getMounter();
			}
			catch(DAntException e){return;}
			
			DHWPropertyModifyJPanel hwpmfp = new DHWPropertyModifyJPanel(ant, tracer);
			Window done = DStandardJFrame.
			createOkCancelJFrame(hwpmfp, hwpmfp, 
					DProperties.getLangString("HWPropertyModifyFrameTitle"));
			done.pack();
			// zeige das frame
			done.show();
		}
		private DAntTableNode[] selected_;
	}

	/**
	 * Re-evaluates the Close item every time the File menu opens, since frames can be opened or
	 * closed in between.
	 */
	class HWExplorerFileMenuListener implements MenuListener
	{
		public void menuSelected(MenuEvent evt)
		{
			enableCloseMenuItem(instance_counter_ > 1);
		}

		public void menuDeselected(MenuEvent evt)
		{
		}

		public void menuCanceled(MenuEvent evt)
		{
		}
	}

	/**
	 * Moves the tree selection one level up. With a tree selection it selects the parent of the
	 * selected path; otherwise it selects the parent of the folder shown in the table.
	 */
	static class HWExplorerUpListener extends AbstractAction
	{
		public HWExplorerUpListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			DAnt[] anta = frame_.explorer_.getSelectedAnts();
			DTree tree = frame_.explorer_.getTree();
			
			if (anta != null) {
				tree.setSelectionPath(tree.getSelectionPath().getParentPath());
			}
			else {
				DAntExplorerTablePanel table = frame_.view_pane_.getTablePanel();
				if (table == null)
					return;
				
				tree.setSelectionPath(new TreePath(
											table.getTreeNode().getPath()).getParentPath());
			}
		}
		private final HWExplorerFrame frame_;
	}

	/**
	 * Opens the help page in an HTMLFrame. It uses the page for the current GUI language, or the
	 * English page when the first is not set or its file is missing under the installation
	 * directory, or DEFAULT_HELP_URL when neither exists. Any exception while building the URL or
	 * frame is ignored.
	 */
	static class HWExplorerHelpListener extends AbstractAction
	{
		public HWExplorerHelpListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			String lang = DProperties.getString(GUI_LANG_DEFAULT_PROPERTY);
			if(lang == null)
				lang = "en";
			
			String help_url =
					DProperties.getString(HELP_URL_PROPERTY+"_"+lang);

			if(help_url == null || !new File(
					DProperties.getInstallationDirectory(), help_url).exists())
			{
				help_url =
						DProperties.getString(HELP_URL_PROPERTY+"_en");
				if(help_url == null || !new File(
						DProperties.getInstallationDirectory(), help_url).exists())
					help_url = DEFAULT_HELP_URL;
			}
			
			URL help_file_URL = null;
			
			try
			{
				// The page path is resolved against a file: URL of the installation directory.
				URL tmpurl = 
						new URL(new StringBuffer().append("file:").append(DProperties.getInstallationDirectory()).toString());
				help_file_URL = 
						new URL(
								tmpurl, 
								help_url);
				
				HTMLFrame hframe = new HTMLFrame(
							DProperties.getLangString("dlgHelpTitle"),
							help_file_URL.toString(), 15);
				hframe.show();
			}
			catch(Exception e)
			{
			}
		}
		
		private final HWExplorerFrame frame_;
	}

	/**
	 * Starts mounting a new resource of this protocol. It finds the first free address of the form
	 * /<protocol><n>, so /hwtp0, then /hwtp1 if that exists, and prepares a mounter there. If the
	 * DAnt offers "Mount.Service" with a JDialog or JFrame component, that component collects the
	 * details: a dialog is modal and centred on the frame. Otherwise a
	 * DAntExplorerMountRemoteDialog is shown.
	 */
	static class HWExplorerMountProtocolsListener extends AbstractAction
	{
		public HWExplorerMountProtocolsListener(HWExplorerFrame frame, 
				final String protocol, final String menu, Icon icon)
		{
			super(menu, icon);
			frame_ = frame;
			protocol_ = protocol;
			menu_ = menu;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			DUrl url = new DUrl(protocol_, null);
			try
			{
				int i = 0;
				DAnt ant = 
						new DAnt(new DAddress("/"+protocol_+(i++)));

				while(ant.exists())
					ant = new DAnt(new DAddress("/"+protocol_+(i++)));

				ant.prepareMounter(url);
				DAntServiceInfo sservice = 
						ant.getService("Mount.Service");
				
				if(sservice != null)
				{
					java.lang.Class param = sservice.
							getPossibleComponentTypes()[0];
					if ( param == JDialog.class )
					{
						sservice.setParentComponent(frame_);
						
						javax.swing.JDialog toShow = 
								(javax.swing.JDialog)sservice.getComponent(param);


						toShow.pack();
						toShow.setLocationRelativeTo(frame_);
						toShow.setModal(true);
						toShow.show();
						return;
					}
					else if ( param == JFrame.class )
					{
						javax.swing.JFrame to_show = 
								(javax.swing.JFrame)sservice.getComponent(param);

						to_show.pack();
						to_show.show();				
						return;
					}
				}
			
				DAntExplorerMountRemoteDialog diag = 
						new DAntExplorerMountRemoteDialog(frame_, ant, protocol_, menu_);
				diag.pack();
				diag.setVisible(true);
			}
			catch(DAntException e)
			{
				try
				{
					HWErrorDialog.showError(e, frame_, 
							DProperties.getLangString("excMount", 
									url.toString()));
				}
				catch(NullPointerException ex)
				{
					ex.printStackTrace();
				}
			}
		}
		
		private String protocol_;
		private String menu_;
		private final HWExplorerFrame frame_;
	}

	/**
	 * Refreshes one level synchronously on the event thread, with the wait cursor on. A tree
	 * selection refreshes the first selected DAnt. A table selection refreshes the parent of the
	 * first selected row, which is the folder the table shows.
	 */
	static class HWExplorerRefreshListener extends AbstractAction
	{
		public HWExplorerRefreshListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt) 
		{
			boolean is_list;
			
			DAnt[] obj = frame_.explorer_.getSelectedAnts();
			DAntExplorerTablePanel tableP = frame_.view_pane_.getTablePanel();
			
			is_list = false;
			if ( obj == null && tableP != null )
			{
				obj = tableP.getSelectedAnts();
				is_list = true;
			}

			if ( obj == null )
				return;
		
			frame_.setWaitCursor();
				
			try
			{
				if ( obj.length > 0 )
					if(is_list)
						obj[0].getParent().refresh(1);
					else
						obj[0].refresh(1);
			}
			catch(DAntException e){}
			frame_.unsetWaitCursor(); 
		}
		private final HWExplorerFrame frame_;
	}

	/**
	 * Shows a new about dialog owned by the frame each time.
	 */
	static class HWExplorerAboutListener extends AbstractAction
	{
		public HWExplorerAboutListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			new HWAboutDialog(frame_).show();
		}
		private final HWExplorerFrame frame_;
	}

	/**
	 * Saves this frame's settings and then ends the whole program, so the frame whose Exit was
	 * used decides the stored bounds and widths.
	 */
	static class HWExplorerExitListener extends AbstractAction
	{
		public HWExplorerExitListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			frame_.save_settings();
			
			System.exit(0);
		}
		private final HWExplorerFrame frame_;
	}

	/**
	 * Disposes the frame only while at least two are counted, and lowers the count afterwards.
	 */
	static class HWExplorerCloseListener extends AbstractAction
	{
		public HWExplorerCloseListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			if(instance_counter_<2)
				return;
			
			frame_.dispose();
			instance_counter_--;
		}
		private final HWExplorerFrame frame_;
	}

	/**
	 * Opens a new frame over this one, shifted 25 pixels right and down, with the same size,
	 * divider and column widths. A frame beyond 75 percent of the screen width or height shifts
	 * the other way: on a 1920-pixel-wide screen a frame at x 1500 (past 1440) puts the new one at
	 * 1475. The new constructor sees a count above 1 and skips restoreSettings.
	 */
	static class HWExplorerNewExplorerListener extends AbstractAction
	{
		public HWExplorerNewExplorerListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			HWExplorerFrame exf = new HWExplorerFrame(null);

			exf.pack();
			Rectangle rect = frame_.getBounds();
			
			int dx = 25, dy = 25;
			
			Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
			if(rect.x >(int)(screensize.width*0.75))
				dx = -dx;
			if(rect.y >(int)(screensize.height*0.75))
				dy = -dy;
			
			exf.setLocation(rect.x + dx, rect.y + dy);
			exf.setSize(rect.width, rect.height);
			
			exf.split_pane_.setDividerLocation(frame_.split_pane_.getDividerLocation());

			String protocol = FILESYSTEM_PROTOCOL_NAME;
			exf.setColumnWidth(protocol, frame_.view_pane_.getColumnWidth(protocol));
			protocol = HWSERVER_PROTOCOL_NAME;			
			exf.setColumnWidth(protocol, frame_.view_pane_.getColumnWidth(protocol));
			
			exf.show();
		}
		private final HWExplorerFrame frame_;
	}

	static class HWExplorerRenameListener extends AbstractAction
	{
		public HWExplorerRenameListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent e)
		{
		}
		private final HWExplorerFrame frame_;
	}

	/**
	 * Clears the tree selection before inverting the table selection; edit actions read the tree
	 * first, so the table rows become the selection they use.
	 */
	static class HWExplorerInvertSelectionListener extends AbstractAction
	{
		public HWExplorerInvertSelectionListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			DAntExplorerTablePanel tableP = frame_.view_pane_.getTablePanel();

			if ( tableP == null )
				return;
			
			TreePath sel_path = frame_.explorer_.getTree().getSelectionPath();
			if(sel_path!=null)
				frame_.explorer_.getTree().removeSelectionPath(sel_path);
			tableP.invertSelection();
		}
		private final HWExplorerFrame frame_;
	}

	/**
	 * Clears the tree selection for the same reason before selecting every row.
	 */
	static class HWExplorerSelectAllListener extends AbstractAction
	{
		public HWExplorerSelectAllListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			DAntExplorerTablePanel tableP = frame_.view_pane_.getTablePanel();

			if ( tableP == null )
				return;
			
			TreePath sel_path = frame_.explorer_.getTree().getSelectionPath();
			if(sel_path!=null)
				frame_.explorer_.getTree().removeSelectionPath(sel_path);
			tableP.selectAll();
		}
		private final HWExplorerFrame frame_;
	}
	
	/**
	 * Queues a new folder named NEW_FOLDER_NAME under the tree node of the DAnt set by setParent,
	 * or under the tree root when no node is found. doMkdir adds a ~n suffix if the name is taken.
	 */
	static class HWExplorerNewFolderListener extends AbstractAction
	{
		public HWExplorerNewFolderListener(HWExplorerFrame parent, String name, Icon icon)
		{
			super(name, icon);
			frame_ = parent;
		}
		
		public void setParent(DAnt parent)
		{
			parent_ = parent;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			DAntTreeNode node = null;
			
			try
			{
				node = frame_.explorer_.getNode(parent_);
			}
			catch(DAntException exc){}
			
			if(node==null)
				node = (DAntTreeNode)((DAntTreeModel)
					frame_.explorer_.getTree().getModel()).getRoot();
			
			frame_.mkdir(node, NEW_FOLDER_NAME);
		}
		private DAnt parent_;
		
		private final HWExplorerFrame frame_;
	}

	/**
	 * Takes the first DAnt on the clipboard and the first destination and opens a modal dialog to
	 * pick and link a version. Action states are recomputed after the dialog closes. Any missing
	 * piece (non-DAntSelection clipboard, no destination, no transfer data) returns without a
	 * dialog.
	 */
	static class HWExplorerLinkVersionListener extends AbstractAction
	{
		public HWExplorerLinkVersionListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt) 
		{
			if(clipboard_ == null || 
					!(clipboard_.getContents(frame_) instanceof DAntSelection))
				return;

			DAntSelection selection = 
				(DAntSelection)clipboard_.getContents(frame_);

			if(selection == null)
				return;

			DAnt[] dest_ant = frame_.explorer_.getSelectedAnts();
			DAntExplorerTablePanel tableP = frame_.view_pane_.getTablePanel();

			if(dest_ant == null && tableP != null)
				dest_ant = tableP.getSelectedAnts();

			if(dest_ant == null)
				return;

			DAnt[] source_ant = null;
			try
			{
				source_ant = 
						(DAnt[])selection.getTransferData(
								new DataFlavor(DAnt[].class, "ArrayOfAnts"));
			}
			catch(Exception e){}

			if(source_ant == null)
				return;
			
			DHWLinkVersionPanel pane = new DHWLinkVersionPanel(source_ant[0], dest_ant[0], frame_);

			DStandardJDialog sjf = DStandardJDialog.
				createOkCancelJDialog(frame_, (DInteractable)pane, pane, 
						DProperties.getLangString("HWLinkVersionFrameTitle"));
			
			sjf.setModal(true);
			sjf.pack();
			sjf.show();

			frame_.updateActions(dest_ant);
		}
		private final HWExplorerFrame frame_;
	}

	/**
	 * Queues a symlink of every clipboard source into the first destination, each under its own
	 * name.
	 */
	static class HWExplorerLinkListener extends AbstractAction
	{
		public HWExplorerLinkListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			if ( clipboard_ == null ||
					!(clipboard_.getContents(frame_) instanceof DAntSelection) )
				return;

			DAntSelection selection = 
				(DAntSelection)clipboard_.getContents(frame_);

			if ( selection == null )
				return;

			DAnt[] dest_ant = frame_.explorer_.getSelectedAnts();
			DAntExplorerTablePanel tableP = frame_.view_pane_.getTablePanel();

			if ( dest_ant == null && tableP != null )
				dest_ant = tableP.getSelectedAnts();

			if ( dest_ant == null )
				return;
			
			DAnt[] source_ant = null;
			try
			{
			source_ant = 
				(DAnt[])selection.getTransferData(
						new DataFlavor(DAnt[].class, "ArrayOfAnts"));
			}
			catch(Exception e){}

			if ( source_ant == null )
				return;
			
			String[] target_name = new String[source_ant.length];
			for(int i=0; i<source_ant.length; i++)
				target_name[i] = source_ant[i].getName();
			
			frame_.symlink(source_ant, dest_ant[0], target_name);
		}
		private final HWExplorerFrame frame_;
	}
	
	/**
	 * Puts the selection on the clipboard as a cut (8). The selection is also its own owner.
	 * sourceContext stays -1 when the first item's protocol is neither hwtp nor file or cannot be
	 * read.
	 */
	static class HWExplorerCutListener extends AbstractAction
	{
		public HWExplorerCutListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			DAnt[] obj = frame_.explorer_.getSelectedAnts();
			DAntExplorerTablePanel tableP = frame_.view_pane_.getTablePanel();
			
			if ( obj == null && tableP != null )
				obj = tableP.getSelectedAnts();

			if ( obj == null )
				return;

			if ( clipboard_ == null )
			{
				clipboard_ = frame_.getToolkit().getSystemClipboard();

				if ( clipboard_ == null )
					return;
			}
			
			int sourceContext = -1;
			
			try
			{
				String protocol = obj[0].getMounterInfo().getUrl().getProtocol();
				if(HWSERVER_PROTOCOL_NAME.equals(protocol))
					sourceContext = 16; // from Lormenix server
				else if(FILESYSTEM_PROTOCOL_NAME.equals(protocol))
					sourceContext = 32; // from file system
				else
					System.err.println("Warning: unknown context.");
			}
			catch (DAntException e)
			{
				System.err.println("Warning: unknown context.");
			}
			
			// operation 8 is cut
			DAntSelection to_trans = new DAntSelection(obj, 8, sourceContext);

			clipboard_.setContents(to_trans, to_trans);
		}
		private final HWExplorerFrame frame_;
	}
	
	/**
	 * Pastes the clipboard into the first destination. A copy selection (4) is copied and stays on
	 * the clipboard, so it can be pasted again. Any other operation is moved, then the clipboard
	 * is emptied and paste, link and link version are disabled at once, so a cut can be pasted
	 * only once.
	 */
	static class HWExplorerPasteListener extends AbstractAction
	{
		public HWExplorerPasteListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			if ( clipboard_ == null ||
					!(clipboard_.getContents(frame_) instanceof DAntSelection) )
				return;
	
			DAntSelection selection = 
				(DAntSelection)clipboard_.getContents(frame_);
	
			if ( selection == null )
				return;
	
			DAnt[] dest_ant = frame_.explorer_.getSelectedAnts();
			DAntExplorerTablePanel tableP = frame_.view_pane_.getTablePanel();
	
			if ( dest_ant == null && tableP != null )
				dest_ant = tableP.getSelectedAnts();
	
			if ( dest_ant == null )
				return;
			
			DAnt[] source_ant = null;
			try
			{
			source_ant = 
				(DAnt[])selection.getTransferData(
						new DataFlavor(DAnt[].class, "ArrayOfAnts"));
			}
			catch(Exception e){}
	
			if ( source_ant == null )
				return;
			
			int operation = selection.getOperation();
	
			String[] target_name = new String[source_ant.length];
			for(int i=0; i<source_ant.length; i++)
				target_name[i] = source_ant[i].getName();
			
			if ( operation == 4 ) // copy
				frame_.copy(source_ant, dest_ant[0], target_name);
			else
			{
				frame_.move(source_ant, dest_ant[0], target_name);
	
				clipboard_.setContents(null, null);
				frame_.paste_action_.setEnabled(false);
				frame_.link_action_.setEnabled(false);
				frame_.link_version_action_.setEnabled(false);
			}
		}
		private final HWExplorerFrame frame_;
	}
	
	/**
	 * Same as the cut listener, but the selection is marked as a copy (4), which paste copies and
	 * leaves on the clipboard.
	 */
	static class HWExplorerCopyListener extends AbstractAction
	{
		public HWExplorerCopyListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			DAnt[] obj = frame_.explorer_.getSelectedAnts();
			DAntExplorerTablePanel tableP = frame_.view_pane_.getTablePanel();
			
			if ( obj == null && tableP != null )
				obj = tableP.getSelectedAnts();
	
			if ( obj == null )
				return;
	
			if ( clipboard_ == null )
			{
				clipboard_ = frame_.getToolkit().getSystemClipboard();
	
				if ( clipboard_ == null )
					return;
			}
				
			int sourceContext = -1;
			
			try
			{
				String protocol = obj[0].getMounterInfo().getUrl().getProtocol();
				if(HWSERVER_PROTOCOL_NAME.equals(protocol))
					sourceContext = 16; // from Lormenix server
				else if(FILESYSTEM_PROTOCOL_NAME.equals(protocol))
					sourceContext = 32; // from file system
				else
					System.err.println("Warning: unknown context.");
			}
			catch (DAntException e)
			{
				System.err.println("Warning: unknown context.");
			}
			
			// operation 4 is copy
			DAntSelection to_trans = new DAntSelection(obj, 4, sourceContext);
			
			clipboard_.setContents(to_trans, to_trans);
		}
		private final HWExplorerFrame frame_;
	}
	
	/**
	 * Asks for confirmation and queues the deletion. One directory, one file and several items
	 * each get their own message; the last one shows the item count.
	 */
	static class HWExplorerDeleteListener extends AbstractAction
	{
		public HWExplorerDeleteListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			DAnt[] obj = frame_.explorer_.getSelectedAnts();
			DAntExplorerTablePanel tableP = frame_.view_pane_.getTablePanel();
			
			if ( obj == null && tableP != null )
				obj = tableP.getSelectedAnts();

			if ( obj == null )
				return;
			
			String msg = null;
			
			if ( obj.length == 1 )
				if ( obj[0].isDirectory() )
					msg = DProperties.getLangString("lblSureDelDir", 
								DAntTreeCellHandler.getDisplayTitle(obj[0]));
				else
					msg = DProperties.getLangString("lblSureDel", 
							DAntTreeCellHandler.getDisplayTitle(obj[0]));
			else
				msg = DProperties.getLangString("lblSureDelMult", 
							String.valueOf(obj.length));
			
			int answer = JOptionPane.showConfirmDialog(frame_, msg,
						  DProperties.getLangString("dlgSureDelTitle"), 
						  JOptionPane.OK_CANCEL_OPTION);
			
			if(answer == JOptionPane.OK_OPTION)
				frame_.delete(obj, true);
		}
		private final HWExplorerFrame frame_;
	}
	
	/**
	 * Refreshes from the tree root one level, synchronously on the event thread, with the wait
	 * cursor on; failures are ignored.
	 */
	static class HWExplorerRefreshAllListener extends AbstractAction
	{
		public HWExplorerRefreshAllListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt) 
		{
			frame_.setWaitCursor();
			try
			{
				DAntTreeModel model = (DAntTreeModel)
									frame_.explorer_.getTree().getModel();
				DAnt root = ((DAntTreeNode)model.getRoot()).getAnt();
				root.refresh(1);
			}
			catch(DAntException e){}
			frame_.unsetWaitCursor();
		}
		private final HWExplorerFrame frame_;
	}
	
	/**
	 * After one confirmation, queues a separate unmount for every selected tree node.
	 */
	static class HWExplorerUmountListener extends AbstractAction
	{
		public HWExplorerUmountListener(HWExplorerFrame frame, String name, Icon icon)
		{
			super(name, icon);
			frame_ = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			DAntTreeNode[] obj = frame_.explorer_.getSelectedNodes();
			
			if ( obj == null )
				return;
			
			int answer = JOptionPane.showConfirmDialog(frame_, 
						  DProperties.getLangString("dlgSureUmountTxt"),
						  DProperties.getLangString("dlgSureUmountTitle"), 
						  JOptionPane.OK_CANCEL_OPTION);
			
			if(answer == JOptionPane.OK_OPTION)
				for(int i=0; i<obj.length; i++)
					frame_.umount(obj[i].getAnt());
		}
		private final HWExplorerFrame frame_;
	}
	
    class HWExplorerDropedListener implements DTreeDropedListener
    {
        public void actionPerformed(int action, Object objects, DAntTreeNode node)
        {
            DAnt[] obj = (DAnt[]) objects;
            String[] names = new String[obj.length];

            // Bits are tested in a fixed order: move, copy, symlink, then version link. An action
            // value of 3 therefore moves. The sign bit 0x80000000 is tested with & like the
            // others, so its negative int value does not matter.
            for(int i=0; i<obj.length; i++)
                names[i] = obj[i].getName();
            
            // drop flags: 2 move, 1 copy, 0x40000000 symlink, 0x80000000 link version
            if((action & 2) != 0)
                move(obj, node.getAnt(), names);
            else if((action & 1) !=0)
            	copy(obj, node.getAnt(), names);
            else if((action & 0x40000000) !=0)
            	symlink(obj, node.getAnt(), names);
            else if((action & 0x80000000) !=0)
            	linkVersionMenu(obj, node, names);
        }
    }

	/**
	 * On expansion, a disconnected mounter is connected first; if that fails, an error is shown
	 * and the node is not marked expanded. The children of a node are loaded by a queued
	 * expandNode only on its first expansion.
	 */
	class HWExplorerExpansionListener implements TreeExpansionListener
	{
		public void treeExpanded(TreeExpansionEvent event)
		{
			DAntTreeNode node = (DAntTreeNode) event.getPath().getLastPathComponent();
			
			// Already-expanded nodes and nodes flagged doNotExpand are left alone; treeCollapsed
			// clears that flag again.
			if(node == null || node.isExpanded()==true || node.doNotExpand() ) 
				return;

			DAnt ant = node.getAnt();
			
			if ( ant.isMounter() && !HWExplorerFrame.this.isMounterConnected(ant) )
			{
				try
				{
					DAntMethod nose = ant.getMethod("Try to connect to a HWIS", 
								new Class[]{});
					if ( nose != null )
					{
						ant.syncInvoke(nose, new Object[]{});
						ant.refresh(1);
					}
				}
				catch(Exception e)
				{
					try
					{
						HWErrorDialog.showError(e, HWExplorerFrame.this, 
								DProperties.getLangString("excMount", 
										ant.getProperty("content.title").toString()));
					}
					catch(Exception ex){}
					return;
				}
			}

			node.setExpanded(true);
			
			// Later expansions only set the flag, because the children loaded the first time are
			// still in the tree.
			if(node.wasExpandedBefore()==true)
				return;
			
			node.setExpanded(true);
			
			// wasExpandedBefore is set right after queuing, so a second expansion arriving before
			// the background load finishes does not queue another load.
			expandNode(node);
			node.wasExpandedBefore(true);
		}
		public void treeCollapsed(TreeExpansionEvent event)
		{
			DAntTreeNode node = (DAntTreeNode) event.getPath().getLastPathComponent();
			
			if(node == null)
				return;

			// Clears doNotExpand on every collapse, so the next expansion is handled normally even
			// when the node was not marked expanded.
			node.doNotExpand(false);

			if(node.isExpanded()==false)
				return;
			
			node.setExpanded(false);
		}
	}
}
