/*
 * A Swing panel that lists an ant's configuration history in a table and lets the user save,
 * merge, restore, select or delete configurations through a popup menu. The table model fetches
 * the history by invoking a named method on the ant, and puts a placeholder row for the current
 * configuration before the history entries. Merge and restore requests are queued as
 * method/parameter pairs and run one at a time on a daemon worker thread, which reports progress
 * through a shared callback dialog and refreshes the table on the event thread. Delete and select
 * are invoked directly on the event thread and may replace the panel's ant with the one they
 * return.
 */
package dino.mount.hwtp.service;

import com.lormenix.util.HWErrorDialog;
import com.lormenix.util.ImageLoader;

import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntProperty;
import dino.ant.service.DInteractable;
import dino.awt.gui.DStandardCallbackDialog;
import dino.awt.gui.DStandardJDialog;
import dino.awt.image.DImageStriper;
import dino.louse.DHTMLStringConverter;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.HWTPMounter;
import dino.mount.hwtp.method.DHWConfigurationEntry;
import dino.mount.hwtp.method.DHWLoadConfigurationMethod;
import dino.mount.hwtp.method.DHWRestoreConfigurationMethod;
import dino.mount.hwtp.property.DHWTitleProperty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DHWConfigurationPanel
	extends JPanel
	implements DInteractable, Runnable, MouseListener
{
	/**
	 * Each text is kept twice: a final constant read once from the language properties, and a
	 * mutable static copy; the messages and titles below read the copies, so changing a copy
	 * affects later dialogs, while action titles are taken when the actions are constructed.
	 */
	public static final String SAVE_NEW_CONFIGURATION_BUTTON_TITLE = 
		DProperties.getLangString("btnConfSave");
	public static String save_new_configuration_button_title_ = SAVE_NEW_CONFIGURATION_BUTTON_TITLE;
	
	public static final String MERGE_CONFIGURATION_BUTTON_TITLE =  
		DProperties.getLangString("btnConfMerge");
	public static String merge_configuration_button_title_ = MERGE_CONFIGURATION_BUTTON_TITLE;

	public static final String RESTORE_CONFIGURATION_TITLE =  
		DProperties.getLangString("btnConfRestore");
	public static String restore_configuration_button_title_ = RESTORE_CONFIGURATION_TITLE;

	public static final String DELETE_CONFIGURATION_TITLE =  
		DProperties.getLangString("btnConfDelete");
	public static String delete_configuration_button_title_ = DELETE_CONFIGURATION_TITLE;

	public static final String SELECT_CONFIGURATION_TITLE =  
		DProperties.getLangString("btnConfSelect");
	public static String select_configuration_button_title_ = SELECT_CONFIGURATION_TITLE;

	public static final String SAVE_CONFIGURATION_DIALOG_TITLE = 
		DProperties.getLangString("dlgConfSaveTitle");
	public static String save_configuration_dialog_title_ = SAVE_CONFIGURATION_DIALOG_TITLE;

	public static final String MERGE_CONFIGURATION_ERROR_HEADER = 
		DProperties.getLangString("errConfMerge");
	public static String merge_configuration_error_header_ = MERGE_CONFIGURATION_ERROR_HEADER;

	public static final String RESTORE_CONFIGURATION_ERROR_HEADER = 
		DProperties.getLangString("errConfRestore");
	public static String restore_configuration_error_header_ = RESTORE_CONFIGURATION_ERROR_HEADER;

	public static final String DELETE_CONFIGURATION_ERROR_HEADER =
		DProperties.getLangString("errConfDelete");
	public static String delete_configuration_error_header_ = DELETE_CONFIGURATION_ERROR_HEADER;

	public static final String SELECT_CONFIGURATION_ERROR_HEADER =
		DProperties.getLangString("errConfSelect");
	public static String select_configuration_error_header_ = SELECT_CONFIGURATION_ERROR_HEADER;

	public static final String GET_CONFIGURATION_HISTORY_ERROR_HEADER =
		DProperties.getLangString("errCouldNotGetConfHist");
	public static String get_configuration_history_error_header_ =
		GET_CONFIGURATION_HISTORY_ERROR_HEADER;

	public static final String NO_MERGE_CONFIGURATION_METHOD_GIVEN = 
		DProperties.getLangString("errNoConfMergeMethod");
	public static String no_merge_configuration_method_given_ = 
		NO_MERGE_CONFIGURATION_METHOD_GIVEN;
	
	public static final String NO_RESTORE_CONFIGURATION_METHOD_GIVEN =
		DProperties.getLangString("errNoConfRestoreMethod");
	public static String no_restore_configuration_method_given_ = 
		NO_RESTORE_CONFIGURATION_METHOD_GIVEN;

	public static final String NO_DELETE_CONFIGURATION_METHOD_GIVEN =
		DProperties.getLangString("errNoConfDeleteMethod");
	public static String no_delete_configuration_method_given_ = 
		NO_DELETE_CONFIGURATION_METHOD_GIVEN;
	
	public static final String NO_SELECT_CONFIGURATION_METHOD_GIVEN = 
		DProperties.getLangString("errNoConfSelectMethod");
	public static String no_select_configuration_method_given_ = 
		NO_SELECT_CONFIGURATION_METHOD_GIVEN;
	
	public static final String NO_CONFIGURATION_HISTORY_METHOD_GIVEN = 
		DProperties.getLangString("errNoConfHistMethod");
	public static String no_configuration_history_method_given_ = 
		NO_CONFIGURATION_HISTORY_METHOD_GIVEN; 

	public static final String NO_INDEX_SELECTED_ERROR = 
		DProperties.getLangString("errNoConfSelected");
	public static String no_index_selected_error_ = NO_INDEX_SELECTED_ERROR;

	public static final String ERROR = 
		DProperties.getLangString("lblError");
	public static String error_ = ERROR;
	
	/**
	 * Header texts in column order; the order must match the String[] rows built in
	 * DHWConfigurationTableModel.update (version, owner, date, comment, configuration ID, root
	 * ID), and the length sets the column count.
	 */
	public static String[] selector_titles_ = {
		DProperties.getLangString("lblConfColVersion"),
		DProperties.getLangString("lblConfColCreator"),
		DProperties.getLangString("lblConfColTime"),
		DProperties.getLangString("lblConfColComment"),
		DProperties.getLangString("lblConfColConfId"),
		DProperties.getLangString("lblConfColRootId")
	};
	
	/**
	 * Exact method names looked up on the ant with getMethod; together with the parameter classes
	 * given at each lookup they must match what the ant offers, or the "no method given" error is
	 * shown.
	 */
	public static final String MERGE_CONFIGURATION_METHOD = "Load configuration";
	public static final String RESTORE_CONFIGURATION_METHOD = "Restore configuration";
	public static final String DELETE_CONFIGURATION_METHOD = "Delete configuration";
	public static final String SELECT_CONFIGURATION_METHOD = "Select configuration";
	public static final String GET_CONFIGURATION_HISTORY_METHOD = "Get Configuration History";

	/**
	 * Table showing the model's rows; its selected row index is what the actions turn into a
	 * history entry.
	 */
	private JTable configuration_selector_;
	private Action save_new_configuration_action_;
	private Action merge_configuration_action_;
	private Action restore_configuration_action_;
	private Action delete_configuration_action_;
	private Action select_configuration_action_;
	private DAnt ant_;
	private DHWConfigurationTableModel table_model_;

	/**
	 * Holds Object[]{DAntMethod, Object[] parameters} pairs for run(); the vector also serves as
	 * the lock and monitor guarding method_thread_.
	 */
	private Vector method_queue_;
	/**
	 * The currently registered worker; null after removeNotify, and run() compares itself against
	 * it to decide whether to keep going.
	 */
	private Thread method_thread_;
	/**
	 * Progress dialog shared by merge and restore; created by whichever of those actions runs
	 * first, so it keeps that action's title.
	 */
	private DStandardCallbackDialog dialog_;

	private JPopupMenu popup_;
	private HWTPMounter mounter_;

	/**
	 * The image is one strip cut into ICONS_NUM pieces: index 0 marks ordinary rows and index 1
	 * the highlighted active configuration.
	 */
	private static String ICONS_FILE_NAME = "arrow.gif";
	private static int ICONS_NUM = 2;
	private static Image[] icons_;

	/**
	 * Loads and cuts the strip lazily on first use into a static array shared by all panels;
	 * returns null if loading produced no images or number is 2 or more.
	 */
	private ImageIcon getIcon(int number)
  	{
		if(icons_ == null)
		{
			Image image = ImageLoader.loadImage( getClass(), ICONS_FILE_NAME);
			icons_ = (new DImageStriper(image)).getImages(ICONS_NUM);
		}

		if(icons_ == null || number >= ICONS_NUM)
			return null;
		
		return new ImageIcon(icons_[number]);
	} // getIcon

	/**
	 * ant_ and mounter_ must be assigned before createSelectorPanel, because the table model's
	 * constructor fetches the history through ant_ and formats dates with mounter_.
	 */
	public DHWConfigurationPanel(DAnt ant, HWTPMounter mounter)
	{
		super();

		ant_ = ant;
		mounter_ = mounter;
		
		// Actions are created before the selector panel so the popup and updateActions find them
		// ready.
		createActions();
		method_queue_ = new Vector();
		// The worker starts at once and blocks in run() until a merge or restore is queued.
		method_thread_ = new Thread(this, "configuration thread");
		method_thread_.setDaemon(true);
		method_thread_.start();

		setLayout( new BorderLayout() );
		setBorder( new EmptyBorder(5,5,5,5) );
		add(createHeaderLabel(), BorderLayout.NORTH);
		add(createSelectorPanel(), BorderLayout.CENTER);
	} // DHWConfigurationPanel

	/**
	 * Synchronized on the panel, like getConfigurationHistory(), so a replacement ant is not
	 * swapped in halfway through a history fetch.
	 */
	public synchronized void setAnt(DAnt ant)
	{
		ant_ = ant;
	}
	
	/**
	 * Builds the header from the ant's title and tree icon; either may be null, leaving the label
	 * without text or icon.
	 */
	protected Component createHeaderLabel()
	{
		JLabel label = new JLabel(getTitle(ant_));
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
		Icon icon = getIcon(ant_);
		if (icon != null) {
			label.setIcon(icon);
		}

		return label;
	} // createHeaderLabel

	/**
	 * Builds the table and sizes its columns from the rows already loaded by the model's
	 * constructor.
	 */
	protected Component createSelectorPanel()
	{
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout( new GridLayout(1,1) );

		table_model_ = new DHWConfigurationTableModel(this);
		configuration_selector_ = new JTable(table_model_);
		
		ConfigurationEntryCellRenderer cellRenderer = new ConfigurationEntryCellRenderer();
		configuration_selector_.setDefaultRenderer(Object.class, cellRenderer);

		// Select the first row if there is any
		configuration_selector_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (table_model_.getRowCount() > 0)
			configuration_selector_.getSelectionModel().setSelectionInterval(0, 0);
		configuration_selector_.setShowHorizontalLines(false);
		configuration_selector_.setShowVerticalLines(false);
		configuration_selector_.setIntercellSpacing(new Dimension(0,0));
		configuration_selector_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Row height is the font size plus 2 but at least 16; a 12-point font gives 16, an
		// 18-point font gives 20.
		configuration_selector_.setRowHeight(Math.max(configuration_selector_.getFont().getSize()+2, 16));

		// Create the table headers
		TableColumnModel colModel = configuration_selector_.getColumnModel();
		// Header renderers must be installed before the width loop, because calcWidthForColumn
		// asks each column's header renderer for its preferred size.
		for (int i = 0; i < configuration_selector_.getColumnCount(); i++)
		{
			TableColumn column = colModel.getColumn(i);
			ConfigurationTableHeaderRenderer headerRenderer = new ConfigurationTableHeaderRenderer(this, selector_titles_[i]);
			column.setHeaderRenderer(headerRenderer);
		}

		// Sets the column width of the JTable
		for (int columnIndex = 0, maxColumnWidth = 0; columnIndex < configuration_selector_.getColumnCount(); columnIndex++)
		{
			// Every column except the comment is sized to its content, e.g. cells of 40 and 55
			// pixels and a 70-pixel header give 80; the comment column is fixed at 350 since
			// comments can be long.
			if (columnIndex != 3) // 3 is comment
				maxColumnWidth = calcWidthForColumn(configuration_selector_, columnIndex, cellRenderer);
			else
				maxColumnWidth = 350;

			colModel.getColumn(columnIndex).setPreferredWidth(maxColumnWidth);
			colModel.getColumn(columnIndex).setWidth(maxColumnWidth);
		}

		// The table starts with no row selected; the actions read the selection only when
		// triggered.
		configuration_selector_.clearSelection();
		// The listener is added to both the table and the surrounding panel so middle and right
		// clicks on either open the popup.
		configuration_selector_.addMouseListener(this);
		
		JScrollPane selector_scoller = new JScrollPane(configuration_selector_);
        selector_scoller.getViewport().setBackground(Color.white);
		panel.add(selector_scoller);
		panel.addMouseListener(this);
		return panel;
	} // createSelectorPanel
	
	/**
	 * Get the preferred width of a given column. The maximum width of the values
	 * of all cells in that column (by using the given cell renderer) and the width
	 * of the header is calculated. The maximum of these two plus an offset of 10 is returned
	 * @param table The table to calculate the column width in
	 * @param columnViewIndex The column view index of the column
	 * @param tableCellRenderer The cell renderer to be used for drawing the cells of the column
	 * @return The preferred column width 
	 */
	protected int calcWidthForColumn(JTable table, int columnViewIndex, javax.swing.table.TableCellRenderer tableCellRenderer)
	{
		// maxColumnWidth starts at -1, so with no rows the header width alone decides the result.
		int minColumnWidth = 0;
		int maxColumnWidth = -1;
		Component comp = null;

		for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++)
		{
			comp = tableCellRenderer.getTableCellRendererComponent(table, table.getValueAt(rowIndex, columnViewIndex), false, false, rowIndex, columnViewIndex);

			minColumnWidth = comp.getPreferredSize().width;
			if (minColumnWidth > maxColumnWidth)
				maxColumnWidth = minColumnWidth;
		}
		// The header renderer ignores its arguments and returns itself, which is why null table
		// and value can be passed here.
		Component compHeader = table.getColumnModel().getColumn(columnViewIndex).getHeaderRenderer().getTableCellRendererComponent(null, null, false, false, 0, 0);

		minColumnWidth = compHeader.getPreferredSize().width;

		if (minColumnWidth > maxColumnWidth)
			maxColumnWidth = minColumnWidth;

		return maxColumnWidth + 10;
	}

	protected void createActions()
	{
		save_new_configuration_action_ = new CreateNewConfigurationAction(this);
		merge_configuration_action_ = new MergeConfiguartionAction(this);
		restore_configuration_action_ = new RestoreConfigurationAction(this);
		delete_configuration_action_ = new DeleteConfigurationAction(this);
		select_configuration_action_ = new SelectConfigurationAction(this);
	} // createActions

	/**
	 * Reads the "content.title" property and uses it only if it is a DHWTitleProperty, converting
	 * its default title with isoToUnicode; any exception yields null.
	 */
	private String getTitle(DAnt ant)
  	{
    		String title = null;
    		try 
		{
      			DAntProperty property = ant.getProperty("content.title");
      			if ((property != null) && (property instanceof DHWTitleProperty)) 
			{
				title = ((DHWTitleProperty)property).getDefaultTitle();
				if (title != null)
					title = DHTMLStringConverter.isoToUnicode(title);
      			} // if
    		} // try
		catch (Exception e)
		{
			return null;
		}

    		return title;
  	} // getTitle

  	/**
  	 * Asks the ant for a "getTreeIcon" method taking a Boolean and a DAnt and calls it with false
  	 * and the ant itself; a missing method or any exception yields null, and the header then has
  	 * no icon.
  	 */
  	private Icon getIcon(DAnt ant)
  	{
    		DAntMethod method = null;
    		try 
		{
      			method = ant.getMethod("getTreeIcon", 
				new Class[]{Boolean.class, DAnt.class});
      			if (method == null) return null;
      			return (Icon)ant.syncInvoke(method, new Object[]{ new Boolean(false), ant });
    		} // try
		catch(Exception e) {}
    		return null;
  	} // getIcon

	/**
	 * Instance form used by the table model; synchronized with setAnt so the fetch sees one
	 * consistent ant_.
	 */
	protected synchronized DHWConfigurationEntry[] getConfigurationHistory()
	{
		return getConfigurationHistory(ant_, this);
	} // getConfigurationHistory

	/** Gives the configurational history associated with the given ant, or an
	  * empty array if it could not be retrieved.
	  */
	public static DHWConfigurationEntry[] getConfigurationHistory(DAnt ant, Component parent)
	{
		try
		{
			// The history method takes no parameters, hence the empty class array.
			DAntMethod method = ant.getMethod(GET_CONFIGURATION_HISTORY_METHOD, new Class[]{});
			if (method == null)
			{
				// Each of the three failure paths below shows an error dialog naming the ant and
				// returns an empty array, so the table shows no rows at all, not even the
				// current-configuration placeholder.
				HWErrorDialog.showError( get_configuration_history_error_header_ + " '" + 
						ant.getTitle() + "'" + "\n" + no_configuration_history_method_given_, 
					parent );
				return new DHWConfigurationEntry[]{};
			}

			try
			{
				DHWConfigurationEntry[] result = (DHWConfigurationEntry[])ant.syncInvoke(method, new Object[]{});
				return result;				
			} // try
			catch(Exception e)
			{
				// The stack trace is printed in addition to the dialog only for failures of the
				// call itself, not of the method lookup.
				e.printStackTrace();
				HWErrorDialog.showError( e, parent, get_configuration_history_error_header_ + " '" + 
						ant.getTitle() + "'" );
				return new DHWConfigurationEntry[]{};
			} // catch	
		} // try
		catch( DAntException e )
		{
			HWErrorDialog.showError( e, parent, get_configuration_history_error_header_ + " '" + 
					ant.getTitle() + "'" );
			return new DHWConfigurationEntry[]{};
		} // catch
	} // getConfigurationHistory

	/**
	 * Wakes the worker in run(). The lock is held only briefly, so this does not wait for a
	 * running method.
	 */
	private void addToQueue(Object item)
	{
		// notify is enough because at most one registered worker waits on this queue.
		synchronized(method_queue_)
		{
			method_queue_.add(item);
			method_queue_.notify();
		} // synchronized
	} // addToQueue

	/**
	 * Starts a new worker when removeNotify has unregistered the last one.
	 */
	public void addNotify()
	{
		super.addNotify();
		synchronized(method_queue_)
		{
			// The constructor already started a worker, so the first addNotify finds one
			// registered and starts nothing.
			if (method_thread_ == null)
			{
				method_thread_ = new Thread(this, "configuration thread");
				method_thread_.setDaemon(true);
				method_thread_.start();
			}
		} // synchronized
	} // addNotify

	/**
	 * Unregisters the worker, which holds this panel; it ends once the queue is empty.
	 */
	public void removeNotify()
	{
		synchronized(method_queue_)
		{
			// notifyAll wakes a worker waiting on an empty queue so it sees the null and returns.
			method_thread_ = null;
			method_queue_.notifyAll();
		} // synchronized
		// super.removeNotify runs after the worker is unregistered.
		super.removeNotify();
	} // removeNotify

	/**
	 * Worker loop for merge and restore requests. The method_queue_ lock is held only while an
	 * item is taken from the queue, so addToQueue does not wait for a running method.
	 */
	public void run()
	{
		// Each item taken here is the Object[] built by a merge or restore action: element 0 the
		// method, element 1 its parameters.
		Object[] next_method;

			while (true)
			{
				try
				{
					synchronized(method_queue_)
					{
						// A worker that removeNotify has unregistered ends once the queue is empty,
						// or at once when addNotify has registered another.
						while (method_queue_.size() <= 0
							|| method_thread_ != null && method_thread_ != Thread.currentThread())
						{
							// Reached only when the queue is empty or another worker is
							// registered; if this thread is not the registered one it returns,
							// otherwise it waits for addToQueue.
							if (method_thread_ != Thread.currentThread())
								return;
							method_queue_.wait();
						}
						next_method = (Object[])method_queue_.remove(0);
					} // synchronized
				
					DAntMethod method = (DAntMethod)next_method[0];
					Object[] parameters = (Object[])next_method[1];

					try
					{
						// Runs the method on this worker thread, so the event thread stays
						// responsive while the callback dialog shows progress.
						ant_.syncInvoke(method, parameters);
						// The table is refreshed on the event thread, only after a successful
						// call.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								table_model_.update();
							}
						});
					} // try
					catch( Exception e )
					{
						// An interrupted call is reported in the dialog, then the parent ant, or
						// this ant if it has none, is refreshed with refresh(1) so the view
						// reloads the ant's state; errors from that refresh are ignored.
						if( e instanceof DAntException && 
							((DAntException)e).getError() == DAntException.ERR_INTERRUPTED )
						{
							// interrupted!
							dialog_.addMessage( DProperties.getLangString("lblInterrupted") );
							// reload the ant
							try
							{
								DAnt ant = ant_.getParent();
								if( ant == null ) ant = ant_;
								ant.refresh( 1 );
							} // try
							catch( DAntException ee )
							{}
							dialog_.finished();
							// continue skips the dialog_.finished() at the bottom, which was
							// already called just above.
							continue;
						} // if
						else
						{
							// The header is chosen by the method's class; a method that is neither
							// a load nor a restore method gets an empty header.
							String error_header = "";
							if (method instanceof DHWLoadConfigurationMethod)
								error_header = merge_configuration_error_header_;
							else if (method instanceof DHWRestoreConfigurationMethod)
								error_header = restore_configuration_error_header_;
							
							HWErrorDialog.showError( e, this, error_header + " '" + ant_.getTitle() + "'" );
						} // else
					} // catch
					// Closes out the dialog both after success and after a non-interrupted
					// failure.
					dialog_.finished();
				} // try
				catch( InterruptedException e )
				{}
			} // while
	} // run
	
	/**
	 * Refreshes the model from the ant's current history; call it from the event thread since the
	 * model fires table events.
	 */
	public void updateTable()
	{
		table_model_.update();
	} // updateTable

	/**
	 * mouseClicked passes the clicked row index, not a count: 0 is the current-configuration row,
	 * a positive number a history row, and -1 a click outside any row.
	 */
	protected void updateActions(int selected_rows)
	{
		// Saving a new configuration is offered only on the current-configuration row.
		save_new_configuration_action_.setEnabled(selected_rows == 0);

		boolean row_selected = selected_rows > 0; 
		merge_configuration_action_.setEnabled(row_selected);
		restore_configuration_action_.setEnabled(row_selected);
		delete_configuration_action_.setEnabled(row_selected);

		// On the current row, select is enabled only when the ant exposes an
		// HW_ConfigurationVersion property; a failed lookup counts as absent.
		if (selected_rows == 0)
		{
			// The first row is for the current configuration;
			// select is enabled if the object has a configuration version
			DAntProperty versID = null;
			try
			{
				versID = ant_.getProperty("HW_ConfigurationVersion");
			} 
			catch(Exception e)
			{}			
			select_configuration_action_.setEnabled(versID != null);
		} // if
		else
		{
			// For -1 row_selected is false and && short-circuits, so getConfigurationAt is not
			// called; for a history row select is disabled when that entry is already the selected
			// one.
			select_configuration_action_.setEnabled(
				row_selected && !table_model_.getConfigurationAt(selected_rows).isSelected());
		} // else
	} // updateActions

	/**
	 * Built once on first use; it holds the same Action objects, so enabled states set by
	 * updateActions appear in the menu.
	 */
	private JPopupMenu createPopupMenu()
	{
		if (popup_ == null) 
		{
			popup_ = new JPopupMenu();
			popup_.add(save_new_configuration_action_);
			popup_.add(new JSeparator());
			popup_.add(merge_configuration_action_);
			popup_.add(restore_configuration_action_);
			popup_.add(select_configuration_action_);
			popup_.add(delete_configuration_action_);
		} // if		

		return popup_;
	} // createPopupMenu

	/**
	 * Accepts every interaction without acting on it.
	 */
	public boolean interact(int destination, Object object)
	{
		return true;
	} // interact

	public void mouseClicked(MouseEvent event)
	{
		// Only middle or right button clicks are handled; left clicks keep the table's normal
		// selection behaviour.
		if((event.getModifiers() & (MouseEvent.BUTTON2_MASK | MouseEvent.BUTTON3_MASK)) > 0)
		{
			// Middle or right click, show popup
			int row = configuration_selector_.rowAtPoint(new Point(event.getX(), event.getY()));
			// A click outside any row clears the selection and passes -1 to updateActions, which
			// disables merge, restore, delete, save and select.
			if(row < 0)
				configuration_selector_.clearSelection();
			else
				configuration_selector_.setRowSelectionInterval(row, row);
			updateActions(row);

			JPopupMenu p = createPopupMenu();
		    // The click point is converted from the table or panel that received it into this
		    // panel's coordinates, because the popup is shown relative to this panel.
		    MouseEvent pme = SwingUtilities.convertMouseEvent( (JComponent)event.getSource(), event, this );
			p.show(this, pme.getX(), pme.getY());
		} // if
	} // mouseClicked
	
	public void mouseEntered(MouseEvent event)
	{

	} // mouseEntered

	public void mouseExited(MouseEvent event)
	{

	} // mouseExited

	public void mousePressed(MouseEvent event)
	{

	} // mousePressed

	public void mouseReleased(MouseEvent event)
	{

	} // mouseReleased

	/**
	 * Table model whose row 0 is a "current" placeholder and whose row k (k ≥ 1) shows
	 * configuration_history_[k - 1]; e.g. three history entries give four rows, and row 2 maps to
	 * history index 1.
	 */
	static class DHWConfigurationTableModel
		extends AbstractTableModel
	{
		/**
		 * Rows of six display strings, parallel to configuration_history_ shifted by one.
		 */
		private Vector entries_;
		private DHWConfigurationEntry[] configuration_history_;
		private final DHWConfigurationPanel panel_;
		
		public DHWConfigurationTableModel(DHWConfigurationPanel panel)
		{
			super();
			panel_ = panel;
			entries_ = new Vector();

			update();
		} // DHWConfigurationTableModel 

		/**
		 * Row 0 gives null, so actions and the renderer treat it as the current configuration
		 * rather than a history entry; rows at or past the row count also give null.
		 */
		public DHWConfigurationEntry getConfigurationAt(int row)
		{
			if (row == 0)
				return null;
			else if (getRowCount() > row)
				return configuration_history_[row - 1];
			else
				return null;
		} // getConfigurationAt

		public int getRowCount()
		{
			return entries_.size();
		} // getRowCount

		public int getColumnCount()
		{
			return selector_titles_.length;
		} // getColumnCount

		/**
		 * Row and column index directly into the stored String[]; column must be below the six
		 * strings each row holds.
		 */
		public Object getValueAt(int row, int column)
		{
			return ((String[])entries_.elementAt(row))[column];
		} // getValueAt 		

		/**
		 * Clears and announces the deletion of all old rows first, then fetches the history,
		 * rebuilds the rows and announces the insertion, so the table never indexes rows that are
		 * gone.
		 */
		public void update()
		{
			int rows = entries_.size();
			entries_.clear();
			if (rows > 0)
				fireTableRowsDeleted(0, rows - 1);
			configuration_history_ = panel_.getConfigurationHistory();
			DHWConfigurationEntry configuration;
			String data_string;
			String comment;

			// The placeholder row is added only when there is history, so an empty history leaves
			// the table with no rows.
			if (configuration_history_.length > 0)
				entries_.add(new String[]{DProperties.getLangString("lblConfCurrent"),"","","","",""});
	
			for (int i = 0; i < configuration_history_.length; i++)
			{
				configuration = configuration_history_[i];
				data_string = DHWPropertiesConverter.getLocalizedDateString(
					configuration.getDate(), panel_.mounter_);
				// The comment is converted with isoToUnicode and CRLF pairs become spaces so it
				// fits on one table line.
				comment = DProperties.replaceString(
					DHTMLStringConverter.isoToUnicode(configuration.getComment()), "\r\n", " ");

				entries_.add(new String[]{configuration.getVersionString(),
					configuration.getOwner(),
					data_string,
					comment,
					configuration.getConfigurationID(),
					configuration.getRootID()});
			} // for
			rows = entries_.size();
			if (rows > 0)
				fireTableRowsInserted(0, rows - 1);
		} // update
	} // DHWConfigurationTableModel

	/**
	 * Header cell drawn as a fixed label with the look-and-feel header border, colours and left
	 * alignment; the title is set once in the constructor.
	 */
	static class ConfigurationTableHeaderRenderer
		extends JLabel
		implements TableCellRenderer
	{
		private final DHWConfigurationPanel panel_;
		
		ConfigurationTableHeaderRenderer(DHWConfigurationPanel panel, String title)
		{
			super(title);
			panel_ = panel;
			setBorder(new CompoundBorder(UIManager.getBorder("TableHeader.cellBorder"), new EmptyBorder(0, 1, 0, 1)));
			setForeground(UIManager.getColor("TableHeader.foreground"));
			setBackground(UIManager.getColor("TableHeader.background"));
			setHorizontalAlignment(JLabel.LEFT);
		} 

		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column)
		{
			return this;
		}
	} // ConfigurationTableHeaderRenderer

	/**
	 * Inner, not static, because it reads the panel's table model, ant and icons; one label is
	 * reused and reconfigured for every cell it paints.
	 */
	class ConfigurationEntryCellRenderer 
		implements TableCellRenderer
	{
		protected Color foreground_;
		protected Color sel_background_;
		protected Color sel_foreground_;
		protected Color background_;
		protected JLabel label_ = new JLabel("");

		protected Font default_font_;
		protected Font selected_font_;

		ConfigurationEntryCellRenderer()
		{
			label_.setOpaque(true);
			label_.setBorder(new EmptyBorder(1,2,0,2));

			default_font_ = UIManager.getFont("Table.font");
			// The highlight font flips boldness relative to the table font: plain if the table
			// font is bold, bold otherwise.
			selected_font_ = 
				default_font_.deriveFont(default_font_.isBold() ? Font.PLAIN : Font.BOLD);

			sel_background_ = UIManager.getColor("Table.selectionBackground");
			sel_foreground_ = UIManager.getColor("Table.selectionForeground");
			
			background_ = UIManager.getColor("Table.textBackground");
			foreground_ = UIManager.getColor("Table.textForeground");
		} // ConfigurationEntryCellRenderer

		/**
		  * @return A JLabel representing the value and highlighted depending
		  * if the entry is selected ot not.
		  */
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
		{
			// The ant's property is looked up for every painted cell, so the highlight follows the
			// current ant without a refresh.
			DHWConfigurationEntry selected_entry = table_model_.getConfigurationAt(row);
			DAntProperty versID = null;
			try
			{
				versID = ant_.getProperty("HW_ConfigurationVersion");
			}
			catch(Exception e)
			{}
			// The highlighted row is a history entry marked selected, or the current-configuration
			// row when the ant has no HW_ConfigurationVersion; only column 0 carries the arrow
			// icon, index 1 for highlighted rows and 0 otherwise.
			if ((selected_entry != null && selected_entry.isSelected()) ||
				(selected_entry == null && versID == null))
			{
				label_.setFont(selected_font_);
				if (column == 0)
					label_.setIcon(getIcon(1));
				else
					label_.setIcon(null);
			} // if 			
			else
			{
				label_.setFont(default_font_);
				if (column == 0)
					label_.setIcon(getIcon(0));
				else
					label_.setIcon(null);
			} // else

			// Selection colours are applied independently of the highlight font, so a row can be
			// both bold and selected.
			if(isSelected)
			{
				label_.setBackground(sel_background_);
				label_.setForeground(sel_foreground_);
			} // if
			else
			{
				label_.setBackground(background_);
				label_.setForeground(foreground_);
			} // else
			label_.setText((String)value);
			return label_;
		} // getTableCellRendererComponent
	} // ConfigurationEntryCellRenderer

	/**
	 * Queues a load of the selected history entry's version string onto the worker thread instead
	 * of running it on the event thread.
	 */
	static class MergeConfiguartionAction
		extends AbstractAction
	{
		private final DHWConfigurationPanel panel_;
		
		MergeConfiguartionAction(DHWConfigurationPanel panel)
		{
			super(merge_configuration_button_title_);
			panel_ = panel;
		} // MergeConfiguartionAction

		public void actionPerformed(ActionEvent event)
		{
			DHWConfigurationEntry version = 
				panel_.table_model_.getConfigurationAt(panel_.configuration_selector_.getSelectedRow());
			// Row 0, the current configuration, maps to null and is rejected with the "no index
			// selected" message.
			if(version == null)
			{
				HWErrorDialog.showError( 
					merge_configuration_error_header_ + " '" + panel_.ant_.getTitle() + "'" + 
						"\n" + error_ + ": " + no_index_selected_error_, 
					panel_ );
			} // if
			else
			{
				try
				{
					// The method must accept a String version and a DAntCallback, which the shared
					// dialog_ serves as.
					DAntMethod method = panel_.ant_.getMethod(MERGE_CONFIGURATION_METHOD, 
						new Class[]{String.class, DAntCallback.class});
					if (method == null)
					{
						HWErrorDialog.showError( merge_configuration_error_header_ + " '" + 
								panel_.ant_.getTitle() + "'" + "\n" + no_merge_configuration_method_given_, 
							panel_ );
					} // if 				
					else
					{
						try
						{
							if(panel_.dialog_ == null)
							{
								panel_.dialog_ = 
									new DStandardCallbackDialog(panel_, DProperties.getLangString("dlgConfMergeTitle"));
							} // if 						

							// The dialog is initialised before queuing, since the worker may call
							// addMessage or finished on it as soon as the item is queued.
							panel_.dialog_.init();
							panel_.addToQueue( new Object[]{ method, 
								new Object[]{ version.getVersionString(), panel_.dialog_} });
						} // try
						catch(Exception e)
						{
							HWErrorDialog.showError( e, panel_, merge_configuration_error_header_ + " '" + 
									panel_.ant_.getTitle() + "'" );
						} // catch
					} // else
				} // try
				catch (DAntException e)
				{
					HWErrorDialog.showError(e, panel_, merge_configuration_error_header_ + " '" + 
							panel_.ant_.getTitle() + "'");
				} // catch
			} // else
		} // actionPerformed
	} // MergeConfiguartionAction

	/**
	 * Same flow as the merge action, but looks up the restore method and uses the restore error
	 * texts and dialog title.
	 */
	static class RestoreConfigurationAction
		extends AbstractAction
	{
		private final DHWConfigurationPanel panel_;
		
		RestoreConfigurationAction(DHWConfigurationPanel panel)
		{
			super(restore_configuration_button_title_);
			panel_ = panel;
		} // RestoreConfigurationAction 

		public void actionPerformed(ActionEvent event)
		{
			DHWConfigurationEntry version = 
				panel_.table_model_.getConfigurationAt(panel_.configuration_selector_.getSelectedRow());
			if(version == null)
			{
				HWErrorDialog.showError( 
					restore_configuration_error_header_ + " '" + panel_.ant_.getTitle() + "'" + 
						"\n" + error_ + ": " + no_index_selected_error_, 
					panel_ );
			} // if
			else
			{
				try
				{
					DAntMethod method = panel_.ant_.getMethod(RESTORE_CONFIGURATION_METHOD, 
						new Class[]{String.class, DAntCallback.class} );
					if (method == null)
					{
						HWErrorDialog.showError( restore_configuration_error_header_ + " '" + 
								panel_.ant_.getTitle() + "'" + "\n" + no_restore_configuration_method_given_, 
							panel_ );
					} // if
					else
					{
						try
						{
							if(panel_.dialog_ == null)
							{
								panel_.dialog_ = new
									DStandardCallbackDialog(panel_, DProperties.getLangString("dlgConfRestoreTitle"));
							} // if 						

							panel_.dialog_.init();
							panel_.addToQueue( new Object[]{ method, 
								new Object[]{ version.getVersionString(), panel_.dialog_} });
						} // try
						catch(Exception e)
						{
							HWErrorDialog.showError( e, panel_, restore_configuration_error_header_ + " '" + 
									panel_.ant_.getTitle() + "'" );
						} // catch
					} // else
				} // try
				catch (DAntException e)
				{
					HWErrorDialog.showError(e, panel_, restore_configuration_error_header_ + " '" + 
							panel_.ant_.getTitle() + "'");
				} // catch
			} // else
		} // actionPerformed
	} // RestoreConfigurationAction 

	/**
	 * Deletes the selected history entry synchronously on the event thread; there is no progress
	 * dialog.
	 */
	static class DeleteConfigurationAction
		extends AbstractAction
	{
		private final DHWConfigurationPanel panel_;
		
		DeleteConfigurationAction(DHWConfigurationPanel panel)
		{
			super(delete_configuration_button_title_);
			panel_ = panel;
		} // DeleteConfigurationAction 

		public void actionPerformed(ActionEvent event)
		{
			DHWConfigurationEntry version = 
				panel_.table_model_.getConfigurationAt(panel_.configuration_selector_.getSelectedRow());
			if(version == null)
			{
				HWErrorDialog.showError( 
					delete_configuration_error_header_ + " '" + panel_.ant_.getTitle() + "'" + 
						"\n" + error_ + ": " + no_index_selected_error_, 
					panel_ );
			} // if
			else
			{
				try
				{
					DAntMethod method = panel_.ant_.getMethod(DELETE_CONFIGURATION_METHOD, 
						new Class[]{String.class});
					
					if (method == null)
					{
						HWErrorDialog.showError( delete_configuration_error_header_ + " '" + 
								panel_.ant_.getTitle() + "'" + "\n" + no_delete_configuration_method_given_, 
							panel_ );
					} // if
					else
					{
						try
						{
							// A non-null DAnt result replaces the panel's ant before the table is
							// rebuilt, so the refresh reads the history of the ant returned by the
							// call.
							DAnt result = (DAnt)panel_.ant_.syncInvoke( method,
								new Object[]{version.getVersionString()});
							if (result != null)
								panel_.setAnt(result);
							panel_.table_model_.update();
						} // try
						catch(Exception e)
						{
							HWErrorDialog.showError( e, panel_, delete_configuration_error_header_ + " '" + 
									panel_.ant_.getTitle() + "'" );
						} // catch
					} // else
				} // try
				catch (DAntException e)
				{
					HWErrorDialog.showError(e, panel_, delete_configuration_error_header_ + " '" + 
							panel_.ant_.getTitle() + "'");
				} // catch
			} // else
		} // actionPerformed
	} // DeleteConfigurationAction 

	/**
	 * Unlike the other row actions it also works on the current-configuration row, where it passes
	 * a null ID; for a history row it passes the configuration ID, not the version string.
	 */
	static class SelectConfigurationAction
		extends AbstractAction
	{
		private final DHWConfigurationPanel panel_;

		SelectConfigurationAction(DHWConfigurationPanel panel)
		{
			super(select_configuration_button_title_);
			panel_ = panel;
		} // SelectConfigurationAction 

		public void actionPerformed(ActionEvent event)
		{
			DHWConfigurationEntry version = 
				panel_.table_model_.getConfigurationAt(panel_.configuration_selector_.getSelectedRow());
			String version_string = null;
			
			if (version != null)
				version_string = version.getConfigurationID();
			try
			{
				DAntMethod method = panel_.ant_.getMethod( SELECT_CONFIGURATION_METHOD, 
					new Class[]{String.class} );
				if (method == null)
				{
					HWErrorDialog.showError( select_configuration_error_header_ + " '" + 
							panel_.ant_.getTitle() + "'" + "\n" + no_select_configuration_method_given_, 
						panel_ );
				} // if
				else
				{
					try
					{
						// As with delete, a returned ant replaces the panel's ant before the table
						// is refreshed.
						DAnt result = (DAnt)panel_.ant_.syncInvoke( method, 
							new Object[]{version_string});
						if(result != null)
							panel_.setAnt(result);
						panel_.table_model_.update();
					} // try
					catch(Exception e)
					{
						HWErrorDialog.showError( e, panel_, select_configuration_error_header_ + " '" + 
								panel_.ant_.getTitle() + "'" );
					} // catch
				} // else
			} // try
			catch (DAntException e)
			{
				HWErrorDialog.showError(e, panel_, select_configuration_error_header_ + " '" + 
						panel_.ant_.getTitle() + "'");
			} // catch
		} // actionPerformed 
	} // SelectConfigurationAction

	/**
	 * Opens a modal OK/Cancel dialog around a DHWCreateNewConfigurationPanel built for the current
	 * ant, which is passed both as the dialog's content and as its second argument.
	 */
	static class CreateNewConfigurationAction
		extends AbstractAction
	{
		private final DHWConfigurationPanel panel_;
		
		CreateNewConfigurationAction(DHWConfigurationPanel panel)
		{
			super(save_new_configuration_button_title_);
			panel_ = panel;
		} // CreateNewConfigurationAction

		public void actionPerformed(ActionEvent event)
		{
			DHWCreateNewConfigurationPanel create_panel =
				new DHWCreateNewConfigurationPanel(panel_.ant_, panel_);

			// Show dialog
			DStandardJDialog dialog = DStandardJDialog.createOkCancelJDialog(
				panel_,
				create_panel,
				create_panel,
				save_configuration_dialog_title_);
			dialog.setModal( true );
			dialog.pack();
			dialog.setLocationRelativeTo(panel_);
			// Because the dialog is modal, show blocks the event handler until the user closes it.
			dialog.show();
		} // actionPerformed 
	} // CreateNewConfigurationAction
}
