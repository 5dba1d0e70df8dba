/*
 * Extends JTable for a table whose column 0 holds DAntTableNode values, adding action events
 * (double click or Enter), popup events (right or middle press), keyboard navigation of either the
 * rows or an attached popup menu, and drag and drop of DAnt arrays. The three listener kinds share
 * the inherited listenerList, keyed by Class objects that are loaded by name on first use and
 * cached in static fields. Drag and drop needs enableDnD first: it creates the DnDManager that
 * setDropTarget and getMyDropTarget use, and a drop target whose listener narrows the allowed
 * actions per row in dragOver and passes drops to the dropped listeners. TableUI mouse listeners
 * go through a wrapper, and MouseInputListener motion listeners are ignored.
 */
package dino.awt.swing;

import com.lormenix.explorer.table.DAntPropertyTableCellRenderer;
import com.lormenix.explorer.table.DAntTableNode;
import com.lormenix.explorer.table.DAntsTableModel;
import com.lormenix.util.HWPopupMenu;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.workaround.java.awt.DToolkit;
import dino.workaround.java.awt.dnd.DnDAware;
import dino.workaround.java.awt.dnd.DnDManager;
import dino.workaround.java.awt.dnd.DragSource;
import dino.workaround.java.awt.dnd.DropTarget;
import dino.workaround.java.awt.dnd.DropTargetDragEvent;
import dino.workaround.java.awt.dnd.DropTargetDropEvent;
import dino.workaround.java.awt.dnd.DropTargetEvent;
import dino.workaround.java.awt.dnd.DropTargetListener;
import dino.workaround.javax.swing.DTableUIMouseListenerWorkaround;

import java.awt.Component;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.TableUI;
import javax.swing.table.TableModel;

public class DTable
	extends JTable
	implements DnDAware
{
	/**
	 * Makes enableDnD run its setup once; disableDnD resets it so a later enableDnD builds a new
	 * manager.
	 */
	private boolean dnd_enabled_ = false;
	/**
	 * Null until the first enableDnD and kept after disableDnD, so setDropTarget and
	 * getMyDropTarget require enableDnD to have run at least once.
	 */
	private DnDManager dnd_manager_;
	
	/**
	 * Created when the first TableUI mouse listener is added; it gathers those listeners and is
	 * itself registered with the component.
	 */
	private DTableUIMouseListenerWorkaround ui_mouse_workarround_;
	
	/**
	 * Non-null once setKeyboardActions has registered its key bindings, which keeps them from
	 * being registered twice.
	 */
	private DTableKeyboardActionListener keyboardactionlistener_;
	
	// popup menu navigated by the keyboard actions
	private HWPopupMenu popup_;
	
	public DTable(TableModel tm)
	{
		super(tm);
		
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK));
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));

		// Calls the superclass directly so the TableUI check in the override below is skipped for
		// this adapter.
		super.addMouseListener(new DTableMouseAdapter(this));
		
		// Enter fires an action event for the selected row; setKeyboardActions later binds Enter
		// to its own listener, which fires the same event when no popup is set.
		registerKeyboardAction(new DTableKeyListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
	}

	/**
	 * Toggles each row separately, so with 4 rows and rows 0 and 2 selected the result is rows 1
	 * and 3; each toggle is its own selection change.
	 */
	public void invertSelection()
	{
		for (int i = 0; i < getRowCount(); i++)
		{
			if (isRowSelected(i))
				removeRowSelectionInterval(i, i);
			else
				addRowSelectionInterval(i, i);
		}
	}
	
	/**
		Sets the popup menu and registers the keyboard actions that navigate the table or the popup menu.
	*/
	public void setKeyboardActions(HWPopupMenu popup) {
	    // Replaced on every call, null included; with null the arrow keys move the row selection
	    // instead of the menu selection.
	    popup_ = popup;
	    if (popup_ != null) popup_.setParent(this);
	    
	    if (keyboardactionlistener_ != null) return;
        keyboardactionlistener_ = new DTableKeyboardActionListener();
        // These action command strings are what actionPerformed matches to choose a branch.
        registerKeyboardAction(keyboardactionlistener_, "Up", KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_FOCUSED);
        registerKeyboardAction(keyboardactionlistener_, "Down", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_FOCUSED);
        registerKeyboardAction(keyboardactionlistener_, "Left", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), JComponent.WHEN_FOCUSED);
        registerKeyboardAction(keyboardactionlistener_, "Right", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), JComponent.WHEN_FOCUSED);
        registerKeyboardAction(keyboardactionlistener_, "Escape", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
        registerKeyboardAction(keyboardactionlistener_, "Space", KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);
        registerKeyboardAction(keyboardactionlistener_, "Enter", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
	}

	/**
	 * Listeners that are TableUI instances are wrapped by the workaround object; all other
	 * listeners are added unchanged.
	 */
	public void addMouseListener(MouseListener ml)
	{
		if (ml instanceof TableUI)
		{
			if (ui_mouse_workarround_ == null)
				ui_mouse_workarround_ = new DTableUIMouseListenerWorkaround(this);
		
			ui_mouse_workarround_.add(ml);
			super.addMouseListener(ui_mouse_workarround_);
		}
		else
			super.addMouseListener(ml);
	}

	/**
	 * Mirrors addMouseListener; a TableUI listener removed before any was added does nothing.
	 */
	public void removeMouseListener(MouseListener ml)
	{
		if (ml instanceof TableUI)
		{
			if (ui_mouse_workarround_ == null)
				return;
			
			ui_mouse_workarround_.remove(ml);
			super.removeMouseListener(ui_mouse_workarround_);
		}
		else
			super.removeMouseListener(ml);
	}
	
	/**
	 * Motion listeners that are also MouseInputListeners are silently dropped, so such a handler
	 * gets no motion events from this table.
	 */
	public void addMouseMotionListener(MouseMotionListener ml_m)
	{
		if (ml_m instanceof MouseInputListener)
			return;
		else
			super.addMouseMotionListener(ml_m);
	}
	
	public void removeMouseMotionListener(MouseMotionListener ml_m)
	{
		if (ml_m instanceof MouseInputListener)
			return;
		else
			super.removeMouseMotionListener(ml_m);
	}
	
	/**
	 * Creates the manager, installs a drop target that offers every action plus the high bit and
	 * uses DTableDropTargetListener, then registers the table as a drag source with the toolkit.
	 */
	public void enableDnD()
	{
		if (dnd_enabled_)
			return;
		
		dnd_enabled_ = true;
		
		dnd_manager_ = new DnDManager(this);
		
		dnd_manager_.setDropTarget(new DropTarget(this,
						DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK | 0x80000000,
						new DTableDropTargetListener(),
						new Insets(0,0,0,0), true));

		DToolkit.getDefaultToolkit().registerDrag(this);
	}
	
	/**
	 * Works before enableDnD too: the null check skips unsetDropTarget, while unRegisterDrag is
	 * still called.
	 */
	public void disableDnD()
	{
		if (dnd_manager_ != null)
			dnd_manager_.unsetDropTarget();
		
		DToolkit.getDefaultToolkit().unRegisterDrag(this);
		
		dnd_enabled_ = false;
	}
	
	/**
	 * Overloads Component.setDropTarget with the workaround DropTarget type and only forwards to
	 * the manager, so enableDnD must have run.
	 */
	public void setDropTarget(DropTarget drop_target) throws IllegalArgumentException, SecurityException
	{
		dnd_manager_.setDropTarget(drop_target);
	}
	
	public DropTarget getMyDropTarget()
	{
		return dnd_manager_.getDropTarget();
	}
	
	/**
	 * Cached key for action listeners in listenerList; loaded on the first add, remove or fire.
	 */
	static Class actionListenerClass;
	
	/**
	 * Registering under the class key lets the fire method pick these entries out of the shared
	 * listenerList.
	 */
	public void addTableActionListener(DTableActionListener l)
	{
		Class class_ = (actionListenerClass == null ?
			(actionListenerClass = loadClass("dino.awt.swing.DTableActionListener")):actionListenerClass);
		
		listenerList.add(class_, l);
	}

	public void removeTableActionListener(DTableActionListener l)
	{
		Class class_ = (actionListenerClass == null ?
			(actionListenerClass = loadClass("dino.awt.swing.DTableActionListener")):actionListenerClass);
		
		listenerList.remove(class_, l);
	}
	
	static Class dropedListenerClass;
	
	public void addDTableDropedListener(DTableDropedListener l)
	{
		Class class_ = (dropedListenerClass == null ?
			(dropedListenerClass = loadClass("dino.awt.swing.DTableDropedListener")):dropedListenerClass);
		
		listenerList.add(class_, l);
	}
	
	public void removeDTableDropedListener(DTableDropedListener l)
	{
		Class class_ = (dropedListenerClass == null ?
			(dropedListenerClass = loadClass("dino.awt.swing.DTableDropedListener")):dropedListenerClass);
		
		listenerList.remove(class_, l);
	}
	
	/**
	 * listenerList holds pairs [class, listener], so the loop starts at length - 2 and steps by 2,
	 * notifying the last added first; for length 6 it visits 4, 2 and 0. One event is built lazily
	 * and shared by all matching listeners, and none is built when there are none.
	 */
	public void fireTableActionPerformed(int row, int col)
	{
		Object[] listener_list = listenerList.getListenerList();
		Class class_ = (actionListenerClass == null ?
			(actionListenerClass = loadClass("dino.awt.swing.DTableActionListener")):actionListenerClass);

		DTableActionEvent e = null;
		
		for (int i = listener_list.length - 2; i >= 0; i -= 2)
		{
			if (listener_list[i] == class_)
			{
				if (e == null)
					e = new DTableActionEvent(this, row, col);
					
				((DTableActionListener)listener_list[i + 1]).actionPerformed(e);
			}
		}
	}
	
	/**
	 * Walks the pairs the same way but passes the drop type, the dropped object and the target
	 * node directly, with no event object.
	 */
	public void fireTableDroppedPerformed(int droptype, Object o, DAntTableNode node)
	{
		Object[] listener_list = listenerList.getListenerList();
		Class class_ = (dropedListenerClass == null ?
			(dropedListenerClass = loadClass("dino.awt.swing.DTableDropedListener")):dropedListenerClass);
		
		for (int i = listener_list.length - 2; i >= 0; i -= 2)
		{
			if (listener_list[i] == class_)
				((DTableDropedListener)listener_list[i + 1]).actionPerformed(droptype, o, node);
		}
	}

	static Class popupListenerClass;
	
	public void addTablePopupListener(DTablePopupListener l)
	{
		Class class_ = (popupListenerClass == null ?
			(popupListenerClass = loadClass("dino.awt.swing.DTablePopupListener")):popupListenerClass);
		
		listenerList.add(class_, l);
	}

	public void removeTablePopupListener(DTablePopupListener l)
	{
		Class class_ = (popupListenerClass == null ?
			(popupListenerClass = loadClass("dino.awt.swing.DTablePopupListener")):popupListenerClass);
		
		listenerList.remove(class_, l);
	}
	
	/**
	 * Same backwards walk; the event's y is the given y plus the header height, so y = 40 with a
	 * 20 pixel header gives 60, and a table header must be present.
	 */
	public void fireTablePopupPerformed(int row, int col, int x, int y)
	{
		Object[] listener_list = listenerList.getListenerList();
		Class class_ = (popupListenerClass == null ?
			(popupListenerClass = loadClass("dino.awt.swing.DTablePopupListener")):popupListenerClass);

		DTablePopupEvent e = null;
		
		for (int i = listener_list.length - 2; i >= 0; i -= 2)
		{
			if (listener_list[i] == class_)
			{
				if (e == null)
					e = new DTablePopupEvent(this, row, col, x, y + getTableHeader().getHeight());
					
				((DTablePopupListener)listener_list[i + 1]).actionPerformed(e);
			}
		}
	}

	/**
	 * Cache for the class whose default renderer draws the drag image.
	 */
	static Class antPropertyClass;
	
	/**
	 * Cache for the DAnt[] class used to build the drag data flavor.
	 */
	static Class antArrayClass;

	/**
	 * Starts a drag of the selected rows: the DAntProperty renderer draws the drag image, the
	 * column 0 node of each selected row supplies its DAnt, and the ants are wrapped in a
	 * DAntSelection offered with the same action mask as the drop target. Nothing happens without
	 * a selection or renderer.
	 */
	public void startDragging(MouseEvent e)
	{
		int[] row = getSelectedRows();
		
		if (row.length <= 0)
			return;
		
		getColumnModel();

		DAntPropertyTableCellRenderer copm = (DAntPropertyTableCellRenderer)getDefaultRenderer((antPropertyClass == null ? (antPropertyClass = loadClass("dino.ant.DAntProperty")):antPropertyClass));
		
		if (copm == null)
			return;
		
		// Image for all selected rows, anchored at column 0; the cursor offset below is (0,0).
		Image i = copm.getDnDComponent(this, row, 0);
		
		DAnt[] ants = new DAnt[row.length];
		
		for (int j = 0; j < row.length; j++)
		{
			// Relies on every row holding a DAntTableNode in column 0.
			DAntTableNode n = (DAntTableNode)getValueAt(row[j], 0);
			ants[j] = n.getAnt();
		}

		DAntSelection as = new DAntSelection(ants);
		
		Point p = new Point(0,0);
		
		DragSource.getDefaultDragSource().startDrag(this, e, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK | 0x80000000, DragSource.DefaultCopyDrop, i, p, as, null);
	}
	
	/**
	 * Turns raw mouse events into table action and popup events for the table it was built with.
	 */
	static class DTableMouseAdapter
		extends MouseAdapter
	{
		
		private final DTable table;

		DTableMouseAdapter(DTable table) {
		    this.table = table;
		}

		public void mouseClicked(MouseEvent e)
		{
			// Type 1 is a single right or middle click, type 2 a double click with any button;
			// only type 2 fires, popups being handled in mousePressed.
			int type = -1;

			if (e.getClickCount() == 1 && ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0 || (e.getModifiers() & MouseEvent.BUTTON2_MASK) != 0))
				type = 1;
			else if (e.getClickCount() == 2)
				type = 2;
			else
				return;

			// rowAtPoint gives -1 below the last row, where no event is fired.
			int row = table.rowAtPoint(new Point(e.getX(), e.getY()));

			if (row < 0)
				return;

			if (type == 2)
			  table.fireTableActionPerformed(row, 0);
		}

		public void mousePressed(MouseEvent e)
		{
			if (e.getClickCount() == 1 && ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0 || (e.getModifiers() & MouseEvent.BUTTON2_MASK) != 0))
			{
				int row = table.rowAtPoint(new Point(e.getX(), e.getY()));

				if (row < 0)
					return;

				// A plain press on an unselected row replaces the selection, and on a selected row
				// keeps it; Shift adds the range from the lowest selected row, so rows 2 selected
				// and Shift-press on 5 adds 2 to 5; Ctrl adds the row.
				if (!e.isControlDown() && !e.isShiftDown() && !table.isRowSelected(row))
				{
					table.clearSelection();
					table.addRowSelectionInterval(row, row);
				}
				else if (e.isShiftDown())
					table.addRowSelectionInterval(table.getSelectedRow() < 0 ? row : table.getSelectedRow(), row);
				else if (e.isControlDown())
					table.addRowSelectionInterval(row, row);

				// Passes the raw coordinates; fireTablePopupPerformed adds the header height.
				table.fireTablePopupPerformed(row, 0, e.getX(), e.getY());
				return;
			}

		}

	}

	// Keyboard actions for the table and its popup menu
	class DTableKeyboardActionListener implements ActionListener {
	    /**
	     * Returns the popup that holds the currently selected item in the selection path.
	     */
	    protected JPopupMenu getParentPopupMenu(MenuElement[] me) {
	        return (JPopupMenu)me[getParentIndex(me)].getComponent();
	    }
	    
	    /**
	     * Scans back from the second-to-last path entry to the nearest JPopupMenu; the entry after
	     * it is the selected item. For [popup, menu, subpopup, item] it returns 2; for [popup,
	     * menu, subpopup] it returns 0, so an open submenu counts as selected in its parent.
	     * Callers check length > 1 first.
	     */
	    protected int getParentIndex(MenuElement[] me) {
	        int index = me.length - 2;
		    while(!(me[index].getComponent() instanceof JPopupMenu)){
		        index--;
		    }
		    
		    return index;
	    }
	    
	    /**
	     * Hides open submenus depth first, then this popup, so no child stays visible after its
	     * parent.
	     */
	    protected void recursiveHide(JPopupMenu popup) {
	        MenuElement [] me = popup.getSubElements();
	        for (int i = 0; i < me.length; i++)
			{
				if (me[i] instanceof JMenu && ((JMenu)me[i]).isPopupMenuVisible())
				    recursiveHide(((JMenu)me[i]).getPopupMenu());	
			}
			popup.setVisible(false);
	    }
		
		public void actionPerformed(ActionEvent ae) {
	        String cmd = ae.getActionCommand();
		    // -1 when no row is selected, which the row branches treat as no move for Up and a
		    // move to row 0 for Down.
		    int row = getSelectedRow();
	        if ("Up".equals(cmd)) {
	            if (popup_ == null) {
				    // Stops at row 0; the target row is scrolled into view.
				    if (row > 0)
					{
						setRowSelectionInterval(row-1, row-1);
						Rectangle r = getCellRect(row-1, 0, false);
						if (r != null)
							scrollRectToVisible(r);
					}
	            } else {
		        	MenuElement [] me = MenuSelectionManager.defaultManager().getSelectedPath();
		
		            if (me != null && me.length > 1) {
			            JPopupMenu parent = getParentPopupMenu(me);
	                    Component c = me[getParentIndex(me) + 1].getComponent();
			            // Previous item, skipping separators; at the top the index drops below 0
			            // and nothing changes, so there is no wrap.
			            int itemIndex = parent.getComponentIndex(c) - 1;

					    while (itemIndex > -1 &&
					           (parent.getComponentAtIndex(itemIndex) instanceof JSeparator))
				        {
					        itemIndex--;
				        }
					
				        if (itemIndex > -1)
				        {
					        me[getParentIndex(me) + 1] = (MenuElement)parent.getComponentAtIndex(itemIndex);
					
					        // Leaving an open submenu hides its popup and, if the path reaches
					        // past the item, cuts the last entry: [popup, menu, subpopup] becomes
					        // [popup, newItem].
					        if (c instanceof JMenu && ((JMenu)c).isPopupMenuVisible())
					        {
					            if (getParentIndex(me) < me.length - 2)
					            {
						            MenuElement[] new_me = new MenuElement[me.length - 1];
						            System.arraycopy(me, 0, new_me, 0, me.length - 1);
						            me = new_me;
					            }
					
					            ((JMenu)c).getPopupMenu().setVisible(false);
					        }
					
					        MenuSelectionManager.defaultManager().setSelectedPath(me);
				        } 
                    }
	            }
			} else if ("Down".equals(cmd)) {
    		    if (popup_ == null) {
				    // With 5 rows and no selection, row is -1 and row 0 gets selected; the last
				    // row is a stop.
				    if (row < (getRowCount() - 1))
				    {
					    setRowSelectionInterval(row+1, row+1);
					    Rectangle r = getCellRect(row+1, 0, false);
					    if (r != null)
						    scrollRectToVisible(r);
				    }
    		    } else {
	                MenuElement [] me = MenuSelectionManager.defaultManager().getSelectedPath();
			        if (me != null && me.length > 1) {
				        JPopupMenu parent = getParentPopupMenu(me);
				        Component c = me[getParentIndex(me) + 1].getComponent();
				        // Next item, skipping separators; an index past the last item throws,
				        // which ends the search with found false, so Down at the bottom changes
				        // nothing.
				        int itemIndex = parent.getComponentIndex(c) + 1;

				        boolean found = false;

				        while (!found)
				        {
				              try
			              	  {
                                if (parent.getComponentAtIndex(itemIndex) instanceof JSeparator)
						            itemIndex++;
					            else
						            found = true;
				            }
				            catch (Exception e)
				            {
				            	break;
				            }
			            }
			
			            if (found)
			            {
				            me[getParentIndex(me) + 1] = (MenuElement)parent.getComponentAtIndex(itemIndex);
			            }
				        else
				        	return;
			
				        if (c instanceof JMenu && ((JMenu)c).isPopupMenuVisible())
				        {
				            if (getParentIndex(me) < me.length - 2)
				            {
				                MenuElement[] new_me = new MenuElement[me.length - 1];
				                System.arraycopy(me, 0, new_me, 0, me.length - 1);
				                me = new_me;
				            }
				
					        ((JMenu)c).getPopupMenu().setVisible(false);
				        }
				
				        MenuSelectionManager.defaultManager().setSelectedPath(me);
			        }
				}
			} else if ("Left".equals(cmd)) {
	            if (popup_ != null) {
			        MenuElement [] me = MenuSelectionManager.defaultManager().getSelectedPath();
			        // Only inside a submenu: [popup, menu, subpopup, item] becomes [popup, menu]
			        // and the submenu popup is hidden.
			        if (me != null && me.length > 3) {
				        JPopupMenu parent = getParentPopupMenu(me);
				        MenuElement [] new_me = new MenuElement[me.length - 2];
				        System.arraycopy(me, 0, new_me, 0, me.length - 2);
				        MenuSelectionManager.defaultManager().setSelectedPath(new_me);
				        parent.setVisible(false);
				    }
		        }
			} else if ("Right".equals(cmd)) {
    		    if(popup_ != null) {
	        		MenuElement [] me = MenuSelectionManager.defaultManager().getSelectedPath();
	                if (me != null && me.length > 1) {
	        	        Component c = me[getParentIndex(me) + 1].getComponent();
	
        	    	    // open the submenu, or step into it if it is already open
	                    if(c instanceof JMenu) {
                        	// An open submenu grows the path by its first item; a closed one is
                        	// opened and grows it by its popup and first item. The first component
                        	// must be a MenuElement.
                        	if(((JMenu)c).isPopupMenuVisible()) {
                        	    MenuElement [] new_me = new MenuElement[me.length + 1];
                        	    System.arraycopy(me, 0, new_me, 0, me.length);
                        	    new_me[me.length] = (MenuElement)((JMenu)c).getPopupMenu().getComponentAtIndex(0);
                        	    MenuSelectionManager.defaultManager().setSelectedPath(new_me);
                        	} else {
                        	    ((JMenu)c).setPopupMenuVisible(true);
        	                    MenuElement [] new_me = new MenuElement[me.length + 2];
        	                    System.arraycopy(me, 0, new_me, 0, me.length);
        	                    new_me[me.length] = ((JMenu)c).getPopupMenu();
        	                    new_me[me.length + 1] = (MenuElement)((JMenu)c).getPopupMenu().getComponentAtIndex(0);
        	                    MenuSelectionManager.defaultManager().setSelectedPath(new_me);
				        	}
	                    }
                    }
			    }
			} else if ("Escape".equals(cmd)){
	            if (popup_ != null) {
		        	// Hides the whole popup tree, open submenus included.
		        	recursiveHide(popup_);
				}
			}
			
	        // Separate from the if chain above so both Space and Enter reach it; with a popup it
	        // sends a left button release at the item's (0,0) through the menu selection manager,
	        // which triggers the item as a click would.
	        if ("Space".equals(cmd) || "Enter".equals(cmd)) {
	            if (popup_ != null) {
                    MenuElement [] me = MenuSelectionManager.defaultManager().getSelectedPath();
		            if (me != null && me.length > 1) {
			            getParentPopupMenu(me);
	                    Component c = me[getParentIndex(me) + 1].getComponent();
        			    MouseEvent me_cl = new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), MouseEvent.BUTTON1_MASK, 0, 0, 1, false);
                        MenuSelectionManager.defaultManager().processMouseEvent(me_cl);
                    }
	            } else if ("Enter".equals(cmd) && row >= 0)
	                fireTableActionPerformed(row, 0);   // the constructor's binding, which this one replaced
    		}
        }
	}
	
	/**
	 * Handles the Enter binding set in the constructor; without a selected row nothing is fired.
	 */
	class DTableKeyListener
		implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			int row = getSelectedRow();
				
			if (row < 0)
				return;

			fireTableActionPerformed(row, 0);
		}
	}
	
	class DTableDropTargetListener
		implements DropTargetListener
	{
		/**
		 * Node currently marked as dragged over, cleared when the pointer moves to another row,
		 * leaves or drops.
		 */
		protected DAntTableNode old_node_;
		protected boolean editable_;
		protected boolean started_dragging_;
		
		/**
		 * Accepts every action on entry; dragOver narrows the set per row.
		 */
		public synchronized void dragEnter(DropTargetDragEvent e)
		{
			if (!started_dragging_)
			{
				started_dragging_ = true;
				editable_ = true;
			}
			
			e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK | 0x80000000);
		}

		public void dragOver(DropTargetDragEvent e)
		{
			Point p = e.getLocation();
			Rectangle r = getVisibleRect();
			Point rp = getLocation();
			
			// Pointer distance from the top of the visible area; within one row height of the top
			// or bottom the table scrolls by a row.
			int distance = p.y - r.y;
			
			if (distance < getRowHeight())
			{ // scroll up
				// In a viewport the location is minus the view offset, so _y is the pointer y in
				// table space: offset 160, distance 10 and row height 16 give _y 170 and row
				// 170/16 - 1 = 9, scrolling up a row.
				int _y = -(rp.y - distance);
				
				int row = _y / getRowHeight() - 1;
				
				if (row < 0)
					row = 0;
				
				Rectangle rc = getCellRect(row, 0, false);
				
				if (rc != null)
					scrollRectToVisible(rc);
			}
			else if ((r.height - distance) < getRowHeight())
			{ // scroll down
				int _y = -(rp.y - distance);
				
				int row = _y / getRowHeight() + 1;

				// Clamped to the row count before asking for the cell rectangle.
				if (row > getRowCount())
					row = getRowCount();

				Rectangle rc = getCellRect(row, 0, false);
				
				if (rc != null)
					scrollRectToVisible(rc);
			}
			
			int row = rowAtPoint(e.getLocation());
			
			if (row < 0)
				return;
			
			DAntTableNode n = (DAntTableNode)getValueAt(row, 0);
			
			try
			{
				Transferable transferable = e.getDropTargetContext().getTransferable();
				
				try
				{
					// Reads the dragged ants with a flavor whose class is DAnt[]; other flavors
					// raise UnsupportedFlavorException, which is only printed.
					DAnt[] ants = (DAnt[])transferable.getTransferData(new DataFlavor(antArrayClass == null ? (antArrayClass = loadClass("[Ldino.ant.DAnt;")):antArrayClass, "ArrayOfAnts"));
					
					DAnt t = n.getAnt();
					
					// Starts from every action and clears what the ants forbid; each check flag
					// stops its test after the first ant that fails, so if the second of three
					// ants is not moveable the third is not asked.
					int action = DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK | 0x80000000;
					
					boolean check_move = true;
					boolean check_link = true;
					boolean check_symlink = true;
					
					try
					{
						// the high action bit is kept only for a single ant that has a HW_Version
						if (ants.length > 1 || ants[0].getProperty("HW_Version") == null)
							action &= 0x7fffffff;
						
					}
					catch (DAntException de)
					{
						// A failed property read clears the high bit as well.
						action &= 0x7fffffff;
					}
					
					for (int i = 0; i < ants.length; i++)
					{
						DAnt c = ants[i];
						
						String name = c.getName();
						
						if (check_move && c.isMoveable(t, name) == false)
						{
							action &= ~DnDConstants.ACTION_MOVE;
							check_move = false;
						}
						
						if (check_link && c.isCopyable(t, name) == false)
						{
							action &= ~DnDConstants.ACTION_COPY;
							check_link = false;
						}
						
						if (check_symlink && c.isSymlinkable(t, name) == false)
						{
							 // A failed link test also clears the high bit.
							 action &= ~DnDConstants.ACTION_LINK & 0x7fffffff;
							 check_symlink = false;
						}
					}
					
					e.acceptDrag(action);
					
					// Highlights and repaints the row only when some action remains; the previous
					// node is cleared when the pointer moved to a different row.
					if (action != 0)
					{
						n.setDraggedOver(true);
						((DAntsTableModel)getModel()).rowChanged(row);
					}

					if (old_node_ != null && old_node_ != n)
					{
						old_node_.setDraggedOver(false);
						((DAntsTableModel)getModel()).rowChanged(old_node_);
					}
					
					old_node_ = n;
				}
				catch (IOException ie)
				{
					ie.printStackTrace();
				}
				catch (UnsupportedFlavorException fe)
				{
					fe.printStackTrace();
				}
			}
			catch (ClassCastException ce)
			{
				ce.printStackTrace();
			}
		}

		public void dragScroll(DropTargetDragEvent e)
		{
			// nothing to do
		}
		
		public synchronized void dragExit(DropTargetEvent e)
		{
			// Ends the drag state and clears any highlight when the pointer leaves the table.
			if (started_dragging_ && editable_)
			{
				started_dragging_ = false;
			}
			
			if (old_node_ != null)
			{
					old_node_.setDraggedOver(false);
					((DAntsTableModel)getModel()).rowChanged(old_node_);
					old_node_ = null;
			}
		}
		
		public synchronized void drop(DropTargetDropEvent e)
		{
			// Accepts with the source's actions, not the set computed in dragOver, and clears the
			// highlight before finding the target row.
			e.acceptDrop(e.getSourceActions());

			if (started_dragging_ && editable_)
			{
				started_dragging_ = false;
			}
			
			if (old_node_ != null)
			{
					old_node_.setDraggedOver(false);
					((DAntsTableModel)getModel()).rowChanged(old_node_);
					old_node_ = null;
			}
			
			int row = rowAtPoint(e.getLocation());
			
			// Outside the rows the drop is accepted but no listener is told.
			if (row < 0)
				return;
			
			DAntTableNode n = (DAntTableNode)getValueAt(row, 0);
				
			Transferable transferable = e.getTransferable();
			
			try
			{
				DAnt[] ants = (DAnt[])transferable.getTransferData(new DataFlavor(antArrayClass == null ? (antArrayClass = loadClass("[Ldino.ant.DAnt;")):antArrayClass, "ArrayOfAnts"));
					
				int actions = e.getSourceActions();
					
				// Listeners get the source action mask, the DAnt array and the node under the
				// pointer.
				fireTableDroppedPerformed(actions, ants, n);
			}
			catch (IOException ie)
			{
				ie.printStackTrace();
			}
			catch (UnsupportedFlavorException fe)
			{
				fe.printStackTrace();
			}
		}
	}
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so callers can load a
	 * class inside an expression without a try block.
	 */
	static Class loadClass(String classname)
	{
		try
		{
			return Class.forName(classname);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
