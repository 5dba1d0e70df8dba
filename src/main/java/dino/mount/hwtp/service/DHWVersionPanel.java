/*
 * Shows the version history of a DAnt as a table and runs version operations on it from a
 * right-click popup menu. The nested table model fetches the history by synchronously invoking the
 * ant's "Get Version History" method and turns each entry into five display strings. The cell
 * renderer marks committed rows with a different font and icon. Revert, delete, take-out and
 * set-committed run on the event thread after a confirmation. Check-out is queued to a daemon
 * worker thread that this panel runs, which reports through a shared callback dialog. In view mode
 * no actions, mouse listeners, queue, worker or refresh listener are created, and cell text is
 * drawn gray.
 */
package dino.mount.hwtp.service;

import com.lormenix.util.HWErrorDialog;
import com.lormenix.util.ImageLoader;

import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntProperty;
import dino.ant.event.DAntRefreshListener;
import dino.ant.service.DInteractable;
import dino.awt.gui.DStandardCallbackDialog;
import dino.awt.gui.DStandardJDialog;
import dino.awt.image.DImageStriper;
import dino.debug.DDebug;
import dino.louse.DHTMLStringConverter;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.HWTPMounter;
import dino.mount.hwtp.method.DHWCheckOutMethod;
import dino.mount.hwtp.method.DHWVersionEntry;
import dino.mount.hwtp.property.DHWTitleProperty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** A panel which shows the version history of an ant.
 */
public class DHWVersionPanel extends JPanel
implements DInteractable, MouseListener, Runnable
{

	// all icons are located in one file
	private static String ICONS_FILE_NAME = "arrow.gif";
	/**
	 * Number of equal strips the icon file is cut into; getIcon(int) returns null for an index at
	 * or above this. Index 0 marks ordinary rows and index 1 marks committed rows.
	 */
	private static int ICONS_NUM = 2;

	/**
	 * Static, so it is loaded once and shared by every panel; it stays null until the first
	 * getIcon(int) call.
	 */
	private static Image icons_[];

	/**
	 * The action fields are assigned only outside view mode. They are reached only through the
	 * popup and the mouse listener, which view mode never installs.
	 */
	private Action check_out_action_;
	private Action check_in_action_;
	private Action delete_version_action_;
	private Action revert_to_version_action_;
	private Action take_out_version_action_;
	private Action set_committed_version_action_;

	/**
	 * The table that shows one row per version entry; its rows map by index to the entries of
	 * table_model_.
	 */
	private JTable version_selector_;

	private DHWVersionTableModel table_model_;

	private DAnt ant_;

	/**
	 * The worker that is currently registered; run compares it with Thread.currentThread() to
	 * decide whether to keep going. The queue's monitor guards both this field and the queue.
	 */
	private Thread method_thread_;
	/**
	 * Each entry is an Object[2] of {DAntMethod, Object[] params}, added by addToQueue and removed
	 * by run in FIFO order. It stays null in view mode, which addNotify and removeNotify rely on.
	 */
	private Vector method_queue_;

	/**
	 * Created on first check-out and reused afterwards. run calls finished() on it after every
	 * queued entry, so it must exist before anything is queued.
	 */
	private DStandardCallbackDialog dialog_;

	/**
	 * Built once on first use, then reused; enabled states come from the actions themselves.
	 */
	private JPopupMenu popup_;

	private HWTPMounter mounter_;

	/**
	 * Also read by VersionEntryCellRenderer to choose gray text.
	 */
	private boolean view_mode_;

	/**
	 * These localized texts are read once, when the class is initialised.
	 */
	public static String no_index_selected_error_ = DProperties.getLangString("errNoIdxSel");

	public static String check_in_action_title_ = DProperties.getLangString("btnCheckIn");
	public static String check_out_action_title_ = DProperties.getLangString("btnCheckOut");
	public static String revert_to_version_action_title_ = DProperties.getLangString("btnRevert");
	public static String delete_version_action_title_ = DProperties.getLangString("btnVDelete");
	public static String take_out_version_action_title_ = DProperties.getLangString("btnTakeOut");
	public static String set_committed_version_action_title_ = DProperties.getLangString("btnSetCommitted");

	public static String no_checkout_method_given_ = DProperties.getLangString("errCheckOutMeth");
	public static String no_revert_to_version_method_given_ = DProperties.getLangString("errRevertMeth");
	public static String no_delete_version_method_given_ = DProperties.getLangString("errVDeleteMeth");
	public static String no_take_out_version_method_given_ = DProperties.getLangString("errTakeOutMeth");
	public static String no_set_committed_version_method_given_ = DProperties.getLangString("errSetComMeth");
	public static String no_version_history_method_given_ = DProperties.getLangString("errVHistMeth");

	/**
	 * Five column titles. Their count is the model's column count, and their order matches the row
	 * arrays built in DHWVersionTableModel.update: version, owner, time, comment, goid.
	 */
	public static String selector_titles_[] = { DProperties.getLangString("colTitleVers"), DProperties.getLangString("colTitleOwner"), DProperties.getLangString("colTitleTime"), DProperties.getLangString("colTitleComment"), DProperties.getLangString("colTitleGoid")};

	/**
	 * Method names looked up on the ant with getMethod; each must match a name the ant exposes, or
	 * the matching action shows its "no method" error.
	 */
	public static final String CHECK_OUT_METHOD = "CheckOut";
	public static final String CHECK_IN_METHOD = "CheckIn";
	public static final String REVERT_TO_VERSION_METHOD = "Revert To Version";
	public static final String DELETE_VERSION_METHOD = "Remove Version";
	public static final String TAKE_OUT_VERSION_METHOD = "Free Version";
	public static final String GET_VERSION_HISTORY_METHOD = "Get Version History";
	public static final String SET_COMMITTED_VERSION_METHOD = "Set Committed Version";

	/**
	 * Initialisation order matters. ant_ and mounter_ must be set before createHeaderLabel and
	 * createSelectorPanel, because the table model fetches the history and formats dates during
	 * construction.
	 */
	public DHWVersionPanel(DAnt parent_ant, HWTPMounter mounter, boolean view_mode)
	{
		ant_ = parent_ant;
		mounter_ = mounter;

		view_mode_ = view_mode;

		if (!view_mode)
		{
			// The listener's constructor itself invokes an ant method to remember the committed
			// version's id.
			ant_.addRefreshListener(new DHWVRefreshListener());

			createActions();

			method_queue_ = new Vector();
			// This worker starts at once and waits on the queue. Because method_thread_ is now
			// set, the first addNotify does not start a second one.
			method_thread_ = new Thread(this, "version controll thread of DHWVersionPanel");
			method_thread_.setDaemon(true);
			method_thread_.start();
		}

		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(5, 5, 5, 5));

		add(createHeaderLabel(), BorderLayout.NORTH);
		add(createSelectorPanel(view_mode), BorderLayout.CENTER);
	}

	public DHWVersionPanel(DAnt parent_ant, HWTPMounter mounter)
	{
		this(parent_ant, mounter, false);
	}

	/** use this method to return one of the icons.
	 * the icons of this package are located all in one file.
	 */
	private ImageIcon getIcon(int image_index)
	{
		if (icons_ == null)
		{
			Image image = ImageLoader.loadImage(getClass(), ICONS_FILE_NAME);
			DImageStriper striper = new DImageStriper(image);
			icons_ = striper.getImages(ICONS_NUM);
		}

		if (icons_ != null && image_index < ICONS_NUM)
		{
			return new ImageIcon(icons_[image_index]);
		}
		return null;
	}

	/**
	 * Shares the panel's monitor with getVersionHistory and updateTable, so replacing the ant and
	 * reading the history do not overlap.
	 */
	public synchronized void setAnt(DAnt ant)
	{
		ant_ = ant;
	}

	protected Component createHeaderLabel()
	{
		// getTitle may return null, in which case the label shows no text.
		JLabel header_label = new JLabel(getTitle(ant_));
		header_label.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));

		Icon icon = getIcon(ant_);

		if (icon != null)
			header_label.setIcon(icon);

		return header_label;
	}

	protected Component createSelectorPanel(boolean view_mode)
	{
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new GridLayout(1, 1));

		// The model's constructor already calls update, so the history is fetched here, before the
		// table exists.
		table_model_ = new DHWVersionTableModel(this);

		version_selector_ = new JTable(table_model_);

		// One renderer is installed for Object.class. This covers every column, because
		// AbstractTableModel reports Object as the class of each column.
		VersionEntryCellRenderer cell_renderer = new VersionEntryCellRenderer(table_model_);
		version_selector_.setDefaultRenderer(Object.class, cell_renderer);
		version_selector_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		if (table_model_.getRowCount() > 0)
		{
			version_selector_.getSelectionModel().setSelectionInterval(0,0);
		}

		version_selector_.setShowHorizontalLines(false);
		version_selector_.setShowVerticalLines(false);
		version_selector_.setIntercellSpacing(new Dimension(0,0));
		// With auto-resize off, the widths set below are kept and the scroll pane scrolls
		// horizontally when the columns are wider than the view.
		version_selector_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Row height is the font size plus 2, but at least 16. For example, a 12-point font gives
		// 16 and an 18-point font gives 20.
		version_selector_.setRowHeight(Math.max(version_selector_.getFont().getSize()+2, 16));

		TableColumnModel column_model = version_selector_.getColumnModel();
		int i;
		// Header renderers must be installed before the width pass below, because
		// calcWidthForColumn asks each column's header renderer for its size.
		for (i = 0; i < version_selector_.getColumnCount(); i++)
		{
			TableColumn column = column_model.getColumn(i);
			VersionEntryTableHeaderRenderer header_renderer = new VersionEntryTableHeaderRenderer(this, selector_titles_[i]);
			column.setHeaderRenderer(header_renderer);
		}

		// The comment column (index 3) gets a fixed 350 pixels. Every other column is sized to fit
		// its widest cell or header.
		int width = 350;
		for (i = 0; i < version_selector_.getColumnCount(); i++)
		{
			if (i != 3)
			{
				width = calcWidthForColumn(version_selector_, i, cell_renderer);
			}
			else
			{
				width = 350;
			}
			column_model.getColumn(i).setPreferredWidth(width);
			column_model.getColumn(i).setWidth(width);
		}

		version_selector_.clearSelection();

		// Outside view mode, the mouse listener is added to both the table and the surrounding
		// panel. mouseClicked converts the click point into this panel for the popup.
		if (!view_mode)
		{
			version_selector_.addMouseListener(this);
		}

		JScrollPane scroll = new JScrollPane(version_selector_);
		scroll.getViewport().setBackground(Color.white);
		panel.add(scroll);

		if (!view_mode)
		{
			panel.addMouseListener(this);
		}
		return panel;
	}

	/**
	 * Returns the widest preferred width among all cells of the column and its header, plus 10.
	 * For example, cells of 40 and 55 pixels and a 70-pixel header give 80. With no rows, only the
	 * header counts. The renderer reuses one label, so each call configures it before it is
	 * measured.
	 */
	protected int calcWidthForColumn(JTable table, int col, TableCellRenderer renderer)
	{
		int width = 0;
		int max_width = -1;
		Object value = null;

		for (int i = 0; i < table.getRowCount(); i++)
		{
			value = table.getValueAt(i, col);
			Component comp = renderer.getTableCellRendererComponent(table,
				value, false, false, i, col);

			width = comp.getPreferredSize().width;
			if (width > max_width)
				max_width = width;
		}

		// check header
		TableCellRenderer header_renderer = table.getColumnModel().getColumn(col).getHeaderRenderer();
		// The header renderer ignores its arguments and returns itself, so a null table and value
		// are accepted here.
		Component comp = header_renderer.getTableCellRendererComponent(null, null,
			false, false, 0, 0);

		width = comp.getPreferredSize().width;
		if (width > max_width)
			max_width = width;

		return max_width + 10;
	}

	/**
	 * Each action keeps a reference to this panel and reads its ant_, table_model_ and
	 * version_selector_ when it fires.
	 */
	protected void createActions()
	{
		check_in_action_ = new CheckInAction(this);
		check_out_action_ = new CheckOutAction(this);
		take_out_version_action_ = new TakeOutVersionAction(this);
		revert_to_version_action_ = new RevertToVersionAction(this);
		delete_version_action_ = new DeleteVersionAction(this);
		set_committed_version_action_ = new SetCommitedVersionAction(this);
	}

	/**
	 * The cursor is set on the root pane's parent. Nothing happens while the panel is not inside a
	 * root pane. Every action that calls this also calls unsetWaitCursor, on both its success and
	 * its failure path.
	 */
	protected void setWaitCursor()
	{
		Component root_pane = getRootPane();
		if (root_pane != null)
		{
			root_pane.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	protected void unsetWaitCursor()
	{
		Component root_pane = getRootPane();
		if (root_pane != null)
		{
			root_pane.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Returns the converted default title of the "content.title" property. It returns null when
	 * the property is absent or of another type, when the title is null, or when any exception
	 * occurs.
	 */
	private String getTitle (DAnt ant)
	{
		try
		{
			DAntProperty title_prop = ant.getProperty ("content.title");
			if (title_prop != null && title_prop instanceof DHWTitleProperty)
			{
				String title = ((DHWTitleProperty)title_prop).getDefaultTitle ();
				if (title != null)
					return DHTMLStringConverter.isoToUnicode(title);
				else
					return null;
			}
			else
				return null;
		}
		catch (Exception _ignored)
		{
			return null;
		}
	}

	/**
	 * Asks the ant for its tree icon by passing false and the ant itself. It returns null when the
	 * method is absent, or when the call or the cast throws.
	 */
	private Icon getIcon (DAnt ant)
	{
		Icon icon = null;

		try
		{
			DAntMethod mthd = ant.getMethod("getTreeIcon", new Class[] { Boolean.class, DAnt.class });
			if (mthd == null)
				return null;

			icon = (Icon) ant.syncInvoke(mthd, new Object[] { new Boolean(false), ant });
		}
		catch (Exception _ignored)
		{
			return null;
		}

		return icon;
	}

	/**
	 * Synchronized, so the history is read from the ant that setAnt last stored.
	 */
	protected synchronized DHWVersionEntry[] getVersionHistory()
	{
		return getVersionHistory(ant_, this);
	}

	/**
	 * On a DAntException from the lookup, or when the method is absent, it shows an error dialog
	 * and returns an empty array. When the invocation itself throws, it returns an empty array and
	 * shows no dialog. Otherwise it returns whatever the method returned.
	 */
	public static DHWVersionEntry[] getVersionHistory(DAnt parent_ant, Component parent_component)
	{
		DHWVersionEntry[] entries = null;

		try
		{
			DAntMethod version_history_method = parent_ant.getMethod(GET_VERSION_HISTORY_METHOD,
					new Class[0]);

			if (version_history_method != null)
			{
				try
				{
					entries = (DHWVersionEntry[]) parent_ant.syncInvoke(version_history_method, new Object[0]);
				}
				catch (Exception e)
				{
					entries = new DHWVersionEntry[0];
				}
			}
			else
			{
				HWErrorDialog.showError(DProperties.getLangString(
					"excVHist", new String[]{ parent_ant.getTitle(), no_version_history_method_given_ }),
					parent_component);

				entries = new DHWVersionEntry[0];
			}
		}
		catch (DAntException ane)
		{
			HWErrorDialog.showError(ane, parent_component, DProperties.getLangString("excVHist2",
				parent_ant.getTitle()));
			entries = new DHWVersionEntry[0];
		}

		return entries;
	}

	/**
	 * Called on the event thread, directly or through invokeLater, because it fires table model
	 * events.
	 */
	public synchronized void updateTable()
	{
		table_model_.update();
	}

	/**
	 * Row -1 means no row under the click. Then check-in is enabled only when the table is empty
	 * or its top entry is experimental, check-out otherwise, and all per-row actions are disabled.
	 * Row 0 is treated as the newest version. Example: the top row is experimental and row 2 is
	 * not. Clicking row 2 enables check-in, revert, delete and set-committed, and disables
	 * check-out and take-out.
	 */
	protected void updateActions(int row)
	{

		if (row == -1)
		{
			if (version_selector_.getRowCount() >= 1 &&
				!table_model_.getVersionAt(0).isExperimental())
			{
				check_in_action_.setEnabled(false);
				check_out_action_.setEnabled(true);
			}
			else
			{
				check_in_action_.setEnabled(true);
				check_out_action_.setEnabled(false);
			}

			revert_to_version_action_.setEnabled(false);
			delete_version_action_.setEnabled(false);
			take_out_version_action_.setEnabled(false);
			set_committed_version_action_.setEnabled(false);
			return;
		}

		DHWVersionEntry vers = table_model_.getVersionAt(row);

		revert_to_version_action_.setEnabled(row > 0);
		delete_version_action_.setEnabled(!vers.isExperimental());
		set_committed_version_action_.setEnabled(!vers.isExperimental());

		// Not null, because a valid clicked row means the table has at least one row.
		DHWVersionEntry latest_vers = table_model_.getVersionAt(0);
		check_in_action_.setEnabled(latest_vers.isExperimental());
		check_out_action_.setEnabled(!latest_vers.isExperimental());
		take_out_version_action_.setEnabled(!latest_vers.isExperimental());

	}
	// ////////////////////////////////////////////
	// DInteractable interface
	// ////////////////////////////////////////////
	public boolean interact(int i, Object obj)
	{
		// Every interaction is accepted; both arguments are ignored.
		return true;
	}

	// ////////////////////////////////////////////
	// MouseListener interface
	// ////////////////////////////////////////////
	/** we need to know when a popup has to be shown */
	public void mouseClicked(MouseEvent ev)
	{
		// Only middle or right clicks open the menu; left clicks are left to the table's own
		// selection handling. The click first selects the row under it, or clears the selection.
		if ((ev.getModifiers() & (MouseEvent.BUTTON2_MASK | MouseEvent.BUTTON3_MASK)) > 0)
		{
			int row = version_selector_.rowAtPoint(new Point(ev.getX(), ev.getY()));

			if (row < 0)
			{
				version_selector_.clearSelection();
			}
			else
			{
				version_selector_.setRowSelectionInterval(row, row);
			}

			updateActions(row);

			JPopupMenu popup = createPopupMenu();

			// The source may be the table or the inner panel, so the point is converted into this
			// panel's coordinates before the popup is shown there.
			MouseEvent my_ev = SwingUtilities.convertMouseEvent((JComponent)ev.getSource(),
				ev, DHWVersionPanel.this);
			popup.show(DHWVersionPanel.this, my_ev.getX(), my_ev.getY());
		}
	}
	public void mousePressed(MouseEvent ev) {}
	public void mouseReleased(MouseEvent ev) {}
	public void mouseEntered(MouseEvent ev) {}
	public void mouseExited(MouseEvent ev) {}


	/** factory method for specific popups */
	private JPopupMenu createPopupMenu()
	{
		// The items are bound to the Action objects, so enabled changes made by updateActions show
		// up in the reused menu.
		if (popup_ == null)
		{
			popup_ = new JPopupMenu();
			popup_.add(check_in_action_);
			popup_.add(check_out_action_);
			popup_.add(new JSeparator());
			popup_.add(take_out_version_action_);
			popup_.add(revert_to_version_action_);
			popup_.add(delete_version_action_);
			popup_.add(set_committed_version_action_);
		}
		return popup_;
	}

	private void addToQueue(Object entry)
	{
		// Wakes a worker that is waiting in run; run holds the same monitor while it checks the
		// queue.
		synchronized (method_queue_)
		{
			method_queue_.add(entry);
			method_queue_.notify();
		}
	}

	/**
	 * Starts a new worker when removeNotify has unregistered the last one. View mode has none.
	 */
	public void addNotify()
	{
		super.addNotify();
		// In view mode there is no queue and no worker to restart.
		if (method_queue_ == null)
			return;
		synchronized (method_queue_)
		{
			// Only a worker that removeNotify has cleared is replaced, so repeated addNotify calls
			// without removal start no extra thread.
			if (method_thread_ == null)
			{
				method_thread_ = new Thread(this, "version controll thread of DHWVersionPanel");
				method_thread_.setDaemon(true);
				method_thread_.start();
			}
		}
	}

	/**
	 * Unregisters the worker, which holds this panel; it ends once the queue is empty.
	 */
	public void removeNotify()
	{
		if (method_queue_ != null)
		{
			// notifyAll wakes the waiting worker so that it sees it is unregistered. It returns at
			// once if the queue is empty, otherwise after draining it.
			synchronized (method_queue_)
			{
				method_thread_ = null;
				method_queue_.notifyAll();
			}
		}
		super.removeNotify();
	}

	public void run()
	{
		// The worker holds the queue monitor only while it waits for or takes an entry, so
		// addToQueue can add an entry and notify while a queued method is running.
		while (true)
		{
			try
			{
				Object[] entry;
				synchronized (method_queue_)
				{
					// A worker that removeNotify has unregistered ends once the queue is empty,
					// or at once when addNotify has registered another.
					while (method_queue_.size() == 0
						|| method_thread_ != null && method_thread_ != Thread.currentThread())
					{
						if (method_thread_ != Thread.currentThread())
							return;
						method_queue_.wait();
					}
					entry = (Object[])method_queue_.remove(0);
				}

				// The entry layout is the one built by CheckOutAction: the method, then its
				// parameter array.
				DAntMethod method = (DAntMethod) entry[0];
				Object[] params = (Object[])entry[1];

				// Only check-out methods are invoked. Any other entry just reaches the finished()
				// call below.
				if (method instanceof DHWCheckOutMethod)
				{
					try
					{
						// The call blocks this worker, not the event thread. A non-null result
						// replaces the panel's ant through setAnt.
						DAnt result_ant = (DAnt)ant_.syncInvoke(method, params);
						if (result_ant != null)
						{
							setAnt(result_ant);
						}
						// The table refresh is posted to the event thread because it fires Swing
						// model events.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								updateTable();
							}
						});
					}
					catch (Exception e)
					{
						// special case if the user aborted this refresh process
						if (e instanceof DAntException && ((DAntException)e).getError() == DAntException.ERR_INTERRUPTED)
						{
							// show message and provide default refresh semantics
							dialog_.addMessage(DProperties.getLangString("lblInterrupted"));

							try
							{
								// The refresh goes to the parent ant, or to the ant itself when it
								// has no parent, with argument 1.
								DAnt parent_ant = ant_.getParent();
								if (parent_ant == null)
									parent_ant = ant_;

								parent_ant.refresh (1);
							}
							catch (DAntException exc)
							{
								DDebug.printStackTrace("Explorer", "method", exc);
							}

							dialog_.finished();
							// continue skips the finished() call below, which this branch has
							// already made.
							continue;	// and do nothing
						}

						// Any other failure shows an error and then falls through to finished().
						HWErrorDialog.showError(e, this, DProperties.getLangString(
							"excCheckOut2", ant_.getTitle() ));
					}
				}

				// dialog_ is not null here, because CheckOutAction creates it before anything is
				// queued.
				dialog_.finished();
			}
			// An interrupt is swallowed and the thread goes back to waiting.
			catch (InterruptedException ine)
			{
			}
		}
	}

	/**
	 * Formats major and minor as "major.minor". For example, 3 and 12 give "3.12", and a null
	 * entry gives "0.0".
	 */
	private String getVersionString(DHWVersionEntry ve)
	{
		int major_version = 0;
		int minor_version = 0;

		String version_str = "0.0";

		if (ve != null)
		{
			major_version = ve.getMajorVersion();
			minor_version = ve.getMinorVersion();

			version_str = new StringBuffer().append(major_version).append(".").append(minor_version).toString();
		}

		return version_str;
	}

	// ////////////////////////////////////////////
	// Action inner classes
	// ////////////////////////////////////////////

	static class CheckInAction extends AbstractAction
	{
		private final DHWVersionPanel owner_;

		CheckInAction(DHWVersionPanel owner)
		{
			super (check_in_action_title_);
			owner_ = owner;
		}

		public void actionPerformed(ActionEvent ev)
		{
			// The check-in panel works on the owner's current ant and serves as both the dialog's
			// content and its interactable.
			DHWCheckInPanel panel = new DHWCheckInPanel(owner_.ant_, owner_);
			DStandardJDialog dialog = DStandardJDialog.createJDialog(
				owner_,
				panel,
				panel,
				DHWCheckInServiceInfo.CHECK_IN_FRAME_TITLE);

			// Registering the dialog as the panel's interact listener lets the panel's
			// interactions reach the dialog.
			panel.getDStandardJPanel().addDStandardInteractListener(dialog);

			dialog.setModal(true);
			dialog.pack();
			dialog.setLocationRelativeTo(owner_);

			// The dialog is modal, so this call blocks until it is closed.
			dialog.show();
		}
	}


	static class CheckOutAction extends AbstractAction
	{
		private final DHWVersionPanel owner_;

		CheckOutAction(DHWVersionPanel owner)
		{
			super (check_out_action_title_);
			owner_ = owner;
		}

		public void actionPerformed(ActionEvent ev)
		{
			// With no selection the row is -1, so ve is null and a null version string is passed
			// below.
			DHWVersionEntry ve = owner_.table_model_.getVersionAt(owner_.version_selector_.getSelectedRow());
			String version_str = owner_.getVersionString(ve);

			try
			{
				DAntMethod check_out_method = owner_.ant_.getMethod(CHECK_OUT_METHOD,
					new Class[] { String.class, Integer.class, Integer.class, DAntCallback.class });

				if (check_out_method != null)
				{
					if (owner_.dialog_ == null)
					{
						owner_.dialog_ = new DStandardCallbackDialog(owner_, check_out_action_title_);
					}

					// The dialog is initialised before the entry is queued, because the worker
					// reports to it and then calls finished().
					owner_.dialog_.init();

					if (ve == null)
					{
						// Check-out parameters are the version string (or null), 0, 1 and the
						// dialog as callback. The call only queues the work and returns at once.
						owner_.addToQueue(new Object[] {check_out_method,
							new Object[] {null, new Integer(0), new Integer(1), owner_.dialog_}});
					}
					else
					{
						owner_.addToQueue(new Object[] {check_out_method,
							new Object[] {version_str, new Integer(0), new Integer(1), owner_.dialog_}});
					}
				}
				else
				{
					HWErrorDialog.showError(DProperties.getLangString(
						"excCheckOut", no_checkout_method_given_), owner_);
				}
			}
			catch (DAntException ane)
			{
				HWErrorDialog.showError(ane, owner_, DProperties.getLangString(
						"excCheckOut2", owner_.ant_.getTitle() ));
			}
		}
	}


	static class RevertToVersionAction extends AbstractAction
	{
		private final DHWVersionPanel owner_;

		RevertToVersionAction(DHWVersionPanel owner)
		{
			super (revert_to_version_action_title_);
			owner_ = owner;
		}

		public void actionPerformed(ActionEvent ev)
		{
			// Revert, delete, take-out and set-committed all need a selected row; with none, ve is
			// null and an error is shown.
			DHWVersionEntry ve = owner_.table_model_.getVersionAt(owner_.version_selector_.getSelectedRow());
			String version_str = owner_.getVersionString(ve);

			if (ve == null)
			{
				HWErrorDialog.showError(DProperties.getLangString(
					"excRevert", new String[]{ owner_.ant_.getTitle(), no_index_selected_error_ }),
					owner_);
				return;
			}

			try
			{
				DAntMethod revert_method = owner_.ant_.getMethod(REVERT_TO_VERSION_METHOD,
					new Class[] { String.class, Integer.class });

				if (revert_method != null)
				{
					int result =
						JOptionPane.showConfirmDialog(owner_,
							DProperties.getLangString("confVRevert", version_str),
							DProperties.getLangString("confVRevertTitle", owner_.ant_.getTitle()),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if (result == JOptionPane.YES_OPTION)
					{
						try
						{
							owner_.setWaitCursor();

							// This runs on the event thread, so the wait cursor stays while the
							// call blocks. The table is then rebuilt against whichever ant is now
							// stored.
							DAnt new_ant = (DAnt)owner_.ant_.syncInvoke(revert_method, new Object[] { version_str, new Integer(0) });
							if (new_ant != null)
							{
								owner_.setAnt(new_ant);
							}

							owner_.table_model_.update();
							owner_.unsetWaitCursor();
						}
						catch (Exception exce)
						{
							owner_.unsetWaitCursor();
							HWErrorDialog.showError(exce, owner_, DProperties.getLangString(
								"excRevert2", owner_.ant_.getTitle() ));
						}
					}
				}
				else
				{
					HWErrorDialog.showError(DProperties.getLangString(
						"excRevert", new String[]{ owner_.ant_.getTitle(), no_revert_to_version_method_given_ }),
						owner_);
				}
			}
			catch (DAntException ane)
			{
				HWErrorDialog.showError(ane, owner_, DProperties.getLangString(
						"excRevert2", owner_.ant_.getTitle() ));
			}
		}
	}


	static class DeleteVersionAction extends AbstractAction
	{
		private final DHWVersionPanel owner_;

		DeleteVersionAction(DHWVersionPanel owner)
		{
			super (delete_version_action_title_);
			owner_ = owner;
		}

		public void actionPerformed(ActionEvent ev)
		{
			DHWVersionEntry ve = owner_.table_model_.getVersionAt(owner_.version_selector_.getSelectedRow());
			String version_str = owner_.getVersionString(ve);

			if (ve == null)
			{
				HWErrorDialog.showError(DProperties.getLangString(
					"excVDelete", new String[]{ owner_.ant_.getTitle(), no_index_selected_error_ }),
					owner_);
				return;
			}

			try
			{
				DAntMethod delete_method = owner_.ant_.getMethod(DELETE_VERSION_METHOD,
					new Class[] { String.class, Integer.class });

				if (delete_method != null)
				{
					int result =
						JOptionPane.showConfirmDialog(owner_,
							DProperties.getLangString("confVDelete", version_str),
							DProperties.getLangString("confVDeleteTitle", owner_.ant_.getTitle()),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if (result == JOptionPane.YES_OPTION)
					{
						try
						{
							owner_.setWaitCursor();
							// Same pattern as revert: a blocking call, an optional ant
							// replacement, then an immediate table rebuild on the event thread.
							DAnt new_ant = (DAnt)owner_.ant_.syncInvoke(delete_method, new Object[] { version_str, new Integer(0) });
							if (new_ant != null)
							{
								owner_.setAnt(new_ant);
							}
							owner_.table_model_.update();
							owner_.unsetWaitCursor();
						}
						catch (Exception exce)
						{
							owner_.unsetWaitCursor();
							HWErrorDialog.showError(exce, owner_, DProperties.getLangString(
								"excVDelete2", owner_.ant_.getTitle() ));
						}
					}
				}
				else
				{
					HWErrorDialog.showError(DProperties.getLangString(
						"excVDelete", new String[]{ owner_.ant_.getTitle(), no_delete_version_method_given_ }),
						owner_);
				}
			}
			catch (DAntException ane)
			{
				HWErrorDialog.showError(ane, owner_, DProperties.getLangString(
						"excVDelete2", owner_.ant_.getTitle() ));
			}
		}
	}


	static class TakeOutVersionAction extends AbstractAction
	{
		private final DHWVersionPanel owner_;

		TakeOutVersionAction(DHWVersionPanel owner)
		{
			super (take_out_version_action_title_);
			owner_ = owner;
		}

		public void actionPerformed(ActionEvent ev)
		{
			DHWVersionEntry ve = owner_.table_model_.getVersionAt(owner_.version_selector_.getSelectedRow());
			String version_str = owner_.getVersionString(ve);

			if (ve == null)
			{
				HWErrorDialog.showError(DProperties.getLangString(
					"excTakeOut", new String[]{ owner_.ant_.getTitle(), no_index_selected_error_ }),
					owner_);
				return;
			}

			try
			{
				DAntMethod take_out_method = owner_.ant_.getMethod(TAKE_OUT_VERSION_METHOD,
					new Class[] { String.class });

				if (take_out_method != null)
				{
					int result =
						JOptionPane.showConfirmDialog(owner_,
							DProperties.getLangString("confTakeOut", version_str),
							DProperties.getLangString("confTakeOutTitle", owner_.ant_.getTitle()),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if (result == JOptionPane.YES_OPTION)
					{
						try
						{
							owner_.setWaitCursor();
							// Take-out passes only the version string.
							DAnt new_ant = (DAnt)owner_.ant_.syncInvoke(take_out_method, new Object[] { version_str });
							if (new_ant != null)
							{
								owner_.setAnt(new_ant);
							}
							owner_.table_model_.update();
							owner_.unsetWaitCursor();
							// After a successful take-out, the Frame that contains this panel is
							// disposed.
							JOptionPane.getFrameForComponent(owner_).dispose();
						}
						catch (Exception exce)
						{
							owner_.unsetWaitCursor();
							HWErrorDialog.showError(exce, owner_, DProperties.getLangString(
								"excTakeOut2", owner_.ant_.getTitle() ));
						}
					}
				}
				else
				{
					HWErrorDialog.showError(DProperties.getLangString(
						"excTakeOut", new String[]{ owner_.ant_.getTitle(), no_take_out_version_method_given_ }),
						owner_);
				}
			}
			catch (DAntException ane)
			{
				HWErrorDialog.showError(ane, owner_, DProperties.getLangString(
						"excTakeOut2", owner_.ant_.getTitle() ));
			}
		}
	}

	static class SetCommitedVersionAction extends AbstractAction
	{
		private final DHWVersionPanel owner_;

		SetCommitedVersionAction(DHWVersionPanel owner)
		{
			super (set_committed_version_action_title_);
			owner_ = owner;
		}

		public void actionPerformed(ActionEvent ev)
		{
			DHWVersionEntry ve = owner_.table_model_.getVersionAt(owner_.version_selector_.getSelectedRow());
			String version_str = owner_.getVersionString(ve);

			if (ve == null)
			{
				HWErrorDialog.showError(DProperties.getLangString(
					"excSetCom", new String[]{ owner_.ant_.getTitle(), no_index_selected_error_ }),
					owner_);
				return;
			}

			try
			{
				DAntMethod set_committed_method = owner_.ant_.getMethod(SET_COMMITTED_VERSION_METHOD,
					new Class[] { String.class });

				if (set_committed_method != null)
				{
					int result =
						JOptionPane.showConfirmDialog(owner_,
							DProperties.getLangString("confSetCom", version_str),
							DProperties.getLangString("confSetComTitle", owner_.ant_.getTitle()),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);

					if (result == JOptionPane.YES_OPTION)
					{
						try
						{
							owner_.setWaitCursor();
							// Set-committed passes only the version string. It repaints afterwards
							// so the committed font and icon move to the new row.
							DAnt new_ant = (DAnt)owner_.ant_.syncInvoke(set_committed_method, new Object[] { version_str });
							if (new_ant != null)
							{
								owner_.setAnt(new_ant);
							}

							owner_.table_model_.update();
							owner_.repaint();

							owner_.unsetWaitCursor();
						}
						catch (Exception exce)
						{
							owner_.unsetWaitCursor();
							HWErrorDialog.showError(exce, owner_, DProperties.getLangString(
								"excSetCom2", owner_.ant_.getTitle() ));
						}
					}
				}
				else
				{
					HWErrorDialog.showError(DProperties.getLangString(
						"excSetCom", new String[]{ owner_.ant_.getTitle(), no_set_committed_version_method_given_ }),
						owner_);
				}
			}
			catch (DAntException ane)
			{
				HWErrorDialog.showError(ane, owner_, DProperties.getLangString(
						"excSetCom2", owner_.ant_.getTitle() ));
			}
		}
	}

	/**
	 * Non-static, so it reads and replaces the panel's ant_ directly.
	 */
	class DHWVRefreshListener implements DAntRefreshListener
	{
		/**
		 * Stays null when the lookup method is absent or fails; it is passed on as is to every
		 * refresh.
		 */
		private String commited_goid_;

		DHWVRefreshListener()
		{
			try
			{
				DAntMethod get_commited_method = ant_.getMethod("Get the committed version of the object",
					new Class[0]);
				if (get_commited_method != null)
				{
					commited_goid_ = (String)ant_.syncInvoke(get_commited_method, new Object[0]);
				}
			}
			catch (Exception ex)
			{
			}
		}

		/**
		 * Asks the current ant for the current version, given the refreshed ant and the remembered
		 * id. All failures are ignored and leave the panel unchanged.
		 */
		public void refreshPerformed(DAnt new_ant)
		{
			try
			{
				DAntMethod get_current_version_method = ant_.getMethod("Get the current version of the object",
					new Class[] { DAnt.class, String.class });
				if (get_current_version_method != null)
				{
					DAnt retrieved_ant = (DAnt)ant_.syncInvoke(get_current_version_method, new Object[] { new_ant, commited_goid_ });

					// replace ant if not null and a real replacement
					if (retrieved_ant != null && ant_ != retrieved_ant)
					{
						// The listener is moved from the old ant to the new one, so it stays
						// registered on exactly one ant.
						ant_.removeRefreshListener(this);
						ant_ = retrieved_ant;
						ant_.addRefreshListener(this);

						updateTable();
					}
				}
			}
			catch (Exception ex)
			{
			}
		}
	}


	/**
	 * One label is reused for every cell. Each call sets its font, icon, colors and text, so
	 * nothing carries over from the previously painted cell.
	 */
	class VersionEntryCellRenderer implements TableCellRenderer
	{
		protected DHWVersionTableModel model_;

		protected Color foreground_;
		protected Color sel_background_;
		protected Color sel_foreground_;
		protected Color background_;

		protected Font default_font_;
		protected Font commited_font_;

		protected JLabel label_;

		VersionEntryCellRenderer(DHWVersionTableModel model)
		{
			model_ = model;

			label_ = new JLabel("");
			label_.setOpaque(true);
			label_.setBorder(new EmptyBorder(1,2,0,2));

			default_font_ = UIManager.getFont("Table.font");

			boolean is_bold = default_font_.isBold();
			// The committed font flips the table font's weight: bold becomes plain and plain
			// becomes bold.
			commited_font_ = default_font_.deriveFont( is_bold ? Font.PLAIN : Font.BOLD );

			sel_background_ = UIManager.getColor("Table.selectionBackground");
			sel_foreground_ = UIManager.getColor("Table.selectionForeground");
			background_ = UIManager.getColor("Table.textBackground");
			// view_mode_ is already set when this runs, because the constructor assigns it before
			// building the table.
			foreground_ = view_mode_ ? Color.gray : UIManager.getColor("Table.textForeground");
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
		{
			// The row index is used directly against the model, which holds the entries in the
			// table's row order.
			if (model_.getVersionAt(row).isCommitted())
			{
				// different font
				label_.setFont(commited_font_);
				if (column == 0)
				{
					label_.setIcon(DHWVersionPanel.this.getIcon(1));
				}
				else
				{
					label_.setIcon(null);
				}
			}
			else
			{
				label_.setFont(default_font_);
				if (column == 0)
				{
					label_.setIcon(DHWVersionPanel.this.getIcon(0));
				}
				else
				{
					label_.setIcon(null);
				}
			}

			if (isSelected)
			{
				label_.setBackground(sel_background_);
			}
			else
			{
				label_.setBackground(background_);
			}

			if (isSelected)
			{
				label_.setForeground(sel_foreground_);
			}
			else
			{
				label_.setForeground(foreground_);
			}

			// Model values are always String, so the cast matches what getValueAt returns.
			label_.setText((String)value);

			return label_;
		}
	}


	/**
	 * A fixed-title label that returns itself for every header cell, whatever arguments it gets.
	 */
	static class VersionEntryTableHeaderRenderer extends JLabel implements TableCellRenderer
	{
		private final DHWVersionPanel owner_;

		VersionEntryTableHeaderRenderer(DHWVersionPanel owner, String header_title)
		{
			super(header_title);
			owner_ = owner;

			Border border1 = UIManager.getBorder("TableHeader.cellBorder");
			// The look-and-feel header border plus one pixel of space on each side.
			Border border = new CompoundBorder(border1, new EmptyBorder(0,1,0,1));
			setBorder(border);
			setForeground(UIManager.getColor("TableHeader.foreground"));
			setBackground(UIManager.getColor("TableHeader.background"));
			setHorizontalAlignment(LEFT);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
		{
			return this;
		}
	}


	// ////////////////////////////////////////////
	// TableModel inner class
	// ////////////////////////////////////////////

	/** a table model for all internal purposes */
	static class DHWVersionTableModel extends AbstractTableModel
	{
		private final DHWVersionPanel owner_;
		/**
		 * Kept in the same order as entries_, so getVersionAt(row) and the strings of that row
		 * describe the same version.
		 */
		private DHWVersionEntry version_history_[];

		/**
		 * Holds one String[5] per row, in the column order of selector_titles_.
		 */
		private Vector entries_;

		public DHWVersionTableModel(DHWVersionPanel owner)
		{
			super();
			owner_ = owner;
			entries_ = new Vector();

			// This runs before any table is attached, so the events it fires have no listeners
			// yet.
			update();
		}

		// ////////////////////////////////////////////
		// TableModel interface
		// ////////////////////////////////////////////
		public DHWVersionEntry getVersionAt(int row)
		{
			// Returns null for -1 and for any index outside the rows, which the actions use to
			// detect that nothing is selected.
			if (row >= 0 && row < getRowCount())
			{
				return version_history_[row];
			}

			return null;
		}

		public int getRowCount()
		{
			return entries_.size();
		}

		public int getColumnCount()
		{
			return selector_titles_.length;
		}

		public Object getValueAt(int row, int column)
		{
			String[] val = (String[])entries_.elementAt(row);
			return val[column];
		}

		public void update()
		{
			// Old rows are cleared and reported as deleted before the history is fetched again,
			// then all new rows are reported as inserted.
			int size = entries_.size();
			entries_.clear();
			if (size > 0)
			{
				fireTableRowsDeleted(0, size - 1);
			}
			version_history_ = owner_.getVersionHistory();

			for (int i = 0; i < version_history_.length; i++)
			{
				DHWVersionEntry vent = version_history_[i];
				// Experimental entries show a localized label instead of a version number, with an
				// empty comment and goid.
				if (vent.isExperimental())
				{
					entries_.add(new String[] {DProperties.getLangString("lblExper"),
						vent.getOwner(),
						DHWPropertiesConverter.getLocalizedDateString(vent.getDate(), owner_.mounter_),
						"",
						""}
					);
				}
				else
				{
					// The comment is converted from ISO text and each CRLF is replaced by a space,
					// so "a\r\nb" becomes "a b" on one line.
					String comment_str = DProperties.replaceString(
						DHTMLStringConverter.isoToUnicode(vent.getComment()), "\r\n", " ");
					String date_str = DHWPropertiesConverter.getLocalizedDateString(vent.getDate(), owner_.mounter_);
					entries_.add(new String[] {vent.getVersionString(),
						vent.getOwner(),
						date_str,
						comment_str,
						vent.getGOid()}
					);
				}
			}

			// No insert event is fired for an empty history.
			if (version_history_.length > 0)
			{
				fireTableRowsInserted(0, version_history_.length-1);
			}
		}
	}

}
