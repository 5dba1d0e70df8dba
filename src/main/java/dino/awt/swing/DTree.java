/*
 * Lets ants be dragged out of and dropped onto tree nodes, scrolls while a drag hovers near the
 * top or bottom edge, and steers an attached popup menu with the keyboard. A scroll thread,
 * started in the constructor and again by addNotify after removeNotify ended it, waits on
 * sync_object_. It wakes when the drop target listener's dragOver sets scroll_to_ and notifies it,
 * then moves scroll_to_row_ one step every SCROLL_DELAY_MILLIS. Mouse listeners coming from the
 * TreeUI pass through a workaround object, and selection listeners are held by a
 * DTreeSelectedListener, so a mouse press can hold back selection events until release or until a
 * drag starts. Action, drop and popup listeners sit in JTree's listenerList under lazily loaded
 * Class keys and are fired by the mouse, key and drop handlers.
 */
package dino.awt.swing;

import com.lormenix.explorer.tree.DAntTreeCellViewHandler;
import com.lormenix.explorer.tree.DAntTreeModel;
import com.lormenix.explorer.tree.DAntTreeNode;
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
import dino.workaround.javax.swing.DTreeUIMouseListenerWorkaround;

import java.awt.Component;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A JTree with drag and drop of ants, autoscrolling while dragging
 * and keyboard navigation of its popup menu.
 */

@SuppressWarnings("deprecation")
public class DTree extends JTree implements DnDAware, Runnable {

  /**
   * Set by enableDnD and cleared by disableDnD; it only keeps enableDnD from repeating its work.
   */
  protected boolean dnd_enabled_;
  /**
   * Created by the first enableDnD call and kept afterwards; setDropTarget and getMyDropTarget go
   * through it, so they need enableDnD to have run.
   */
  protected DnDManager dnd_manager_;

  /**
   * Pause in milliseconds between two scroll steps of the scroll thread.
   */
  public static final int SCROLL_DELAY_MILLIS = 10;
  /**
   * Values of scroll_to_, the factor run applies to each step: SCROLL_UP adds to scroll_to_row_
   * (towards the last row), SCROLL_DN subtracts (towards row 0), DONT_SCROLL makes the thread
   * wait; SCROLL_UP also serves as the one-row increment.
   */
  public static final int SCROLL_UP = 1;
  public static final int SCROLL_DN = -1;
  public static final int DONT_SCROLL = 0;

  /**
   * Rows moved per step; dragOver derives it from how far the pointer is past an edge.
   */
  public int scroll_increment_ = SCROLL_UP;
  /**
   * Row the scroll thread moves and scrolls into view; dragOver starts it at the row closest to
   * the pointer.
   */
  public int scroll_to_row_;
  /**
   * Row count taken when scrolling starts; run stops at row max_row_count_ - 1.
   */
  public int max_row_count_;
  /**
   * Monitor for the scroll fields; the scroll thread waits on it, and dragOver and removeNotify
   * notify it.
   */
  public java.lang.Object sync_object_ = new Object();

  /**
   * Tells a scroll thread leaving its loop not to start a replacement; set by removeNotify and
   * finalize, cleared by addNotify.
   */
  protected boolean dont_restart_scroll_thread_;
  /**
   * Scroll direction read by run, one of SCROLL_UP, SCROLL_DN or DONT_SCROLL.
   */
  public int scroll_to_;

  /**
   * Thread currently allowed to scroll; a thread in run keeps looping only while this field still
   * refers to it, so assigning null or another thread ends it.
   */
  protected volatile Thread scroll_thread_;     // must be volatile!
  protected static Point event_loc_;

  // whether icons are requested
  private boolean request_icon_mode_ = true;

  /**
   * Holds the TreeUI's mouse listeners and is itself the listener registered with the component;
   * it has no initializer because it is first assigned during the setUI call made inside JTree's
   * constructor.
   */
  private DTreeUIMouseListenerWorkaround ui_mouse_workarround_;
  /**
   * The only selection listener registered with JTree itself; it keeps the listeners passed to
   * addTreeSelectionListener and can hold back delivery while a mouse button is down.
   */
  private DTreeSelectedListener selected_listener_;
  // set by the first setUI call, which runs inside JTree's constructor; no initializer so it stays set
  private boolean adapters_installed_;
  /**
   * Created and registered only once, by setKeyboardActions.
   */
  private DTreeKeyboardActionListener keyboardactionlistener_;
  /**
   * Popup navigated by the arrow, Escape, Space and Enter actions; while it is null the arrows
   * move the tree selection instead.
   */
  private HWPopupMenu popup_;

  /**
   * Constructs a new JTree.
   */
  public DTree(TreeModel treeModel) {
    super(treeModel);
    // The scroll thread runs until removeNotify ends it and idles until a drag nears an edge.
    scroll_thread_ = new Thread(this, "DTree scroll thread");
    scroll_thread_.start();
    // Must exist before any selection listener is added, because addTreeSelectionListener forwards
    // to it without a null check.
    selected_listener_ = new DTreeSelectedListener(this);
    // super is needed because this class's addTreeSelectionListener would hand the listener to
    // itself.
    super.addTreeSelectionListener(selected_listener_);
    /** Unregister the space key, because space key is used for the popup menu. */
    unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0));
  }

  /**
   * Only the first call adds the mouse and key adapters; the UI's own mouse listeners arrive through
   * addMouseListener during super.setUI.
   */
  public void setUI(TreeUI ui) {
    if (!adapters_installed_) {
      adapters_installed_ = true;
      super.addMouseListener(new DTreeMouseAdapter(this));
      addKeyListener(new DTreeKeyAdapter(this));
    }
    // On the first call the adapters are added before this, so they come before the workaround
    // object that super.setUI registers.
    super.setUI(ui);
  }

  public void setRequestIcon(boolean abw) {
    request_icon_mode_ = abw;
  }

  public boolean isRequestIcon() {
    return request_icon_mode_;
  }

  /**
   * Listeners that are TreeUI instances go to ui_mouse_workarround_, which is created and
   * registered on the first such listener; every other listener is added directly.
   */
  public void addMouseListener(MouseListener l) {
    if (l instanceof TreeUI) {
      if (ui_mouse_workarround_ == null) {
        ui_mouse_workarround_ = new DTreeUIMouseListenerWorkaround(this);
        super.addMouseListener(ui_mouse_workarround_);
      }
      ui_mouse_workarround_.add(l);
    }
    else super.addMouseListener(l);
  }

  /**
   * Mirrors addMouseListener: a TreeUI listener is removed from the workaround object, and nothing
   * happens if none was ever added.
   */
  public void removeMouseListener(MouseListener l) {
    if (l instanceof TreeUI) {
      if (ui_mouse_workarround_ == null) return;
      ui_mouse_workarround_.remove(l);
    }
    else super.removeMouseListener(l);
  }

  /**
   * JTree never sees these listeners; they hear selection changes only through selected_listener_.
   */
  public void addTreeSelectionListener(TreeSelectionListener l) {
    selected_listener_.add(l);
  }

  public void removeTreeSelectionListener(TreeSelectionListener l) {
    selected_listener_.remove(l);
  }

  public void setSelectionPath(TreePath path) {
    // Ignored while delivery is deferred, which mousePressed switches on and mouseReleased or
    // startDragging switches off; the null check covers the time before the constructor assigns
    // selected_listener_.
    if (selected_listener_ != null && selected_listener_.isDeliveredLater()) return;
    super.setSelectionPath(path);
  }

  /**
  * This method will enable drag and drop operations on this tree.
  */
  public void enableDnD() {

    if (dnd_enabled_) return; // already enabled

    dnd_enabled_ = true;

    // The manager and drop target are built only once; after disableDnD a later call only
    // registers the drag with the toolkit again.
    if (dnd_manager_ == null) {

      dnd_manager_ = new DnDManager(this);

      // The drop target gets the same action mask that startDrag and dragEnter use, and zero
      // insets.
      dnd_manager_.setDropTarget(
    new DropTarget(this, -1073741821, new DTreeDropTargetListener(), new Insets(0, 0, 0, 0), true));
    }

    DToolkit.getDefaultToolkit().registerDrag(this);
  }

  protected void finalize() {
    // The flag is set before the field is cleared so a scroll thread leaving its loop does not
    // start a replacement.
    dont_restart_scroll_thread_ = true;
    scroll_thread_ = null;
  }

  /**
   * Starts the scroll thread again when removeNotify has ended it.
   */
  public void addNotify() {
    super.addNotify();
    // Only true after removeNotify or finalize, so the first addNotify leaves the constructor's
    // thread running instead of starting a second one.
    if (dont_restart_scroll_thread_) {
      dont_restart_scroll_thread_ = false;
      scroll_thread_ = new Thread(this, "DTree scroll thread");
      scroll_thread_.start();
    }
  }

  /**
   * Ends the scroll thread, which holds this tree and would otherwise keep it alive for good.
   */
  public void removeNotify() {
    dont_restart_scroll_thread_ = true;
    scroll_thread_ = null;
    // notifyAll wakes a thread blocked in wait(), so it sees that scroll_thread_ no longer refers
    // to it and leaves without a replacement.
    synchronized (sync_object_) {
      sync_object_.notifyAll();
    }
    super.removeNotify();
  }

  /**
   * Body of the scroll thread. Each pass holds sync_object_: with a direction set, it moves
   * scroll_to_row_ by scroll_to_ * scroll_increment_, scrolls that row into view and waits
   * SCROLL_DELAY_MILLIS, which also frees the monitor for dragOver; with no direction it waits
   * until notified.
   */
  public void run() throws ThreadDeath {

    Thread me = Thread.currentThread();

    while (scroll_thread_ == me) {

      try {

        synchronized (sync_object_) {

          if (scroll_to_ != DONT_SCROLL) {
            // Example: row 5 with SCROLL_DN and increment 2 gives rows 3, 1 and then -1, which
            // shows row 0 and stops.
            scroll_to_row_ += (scroll_to_ * scroll_increment_);
            // Reaching either end clamps to the first or last row and resets scroll_to_, so the
            // next pass waits without a timeout.
            if (scroll_to_row_ <= 0) {
              scrollRowToVisible(0);
              scroll_to_ = DONT_SCROLL;
            }
            else if (scroll_to_row_ >= max_row_count_) {
              scrollRowToVisible(max_row_count_ - 1);
              scroll_to_ = DONT_SCROLL;
            }
            else {
              scrollRowToVisible(scroll_to_row_);
            }
            sync_object_.wait(SCROLL_DELAY_MILLIS);
          }
          else {
            sync_object_.wait();
          }
        }
      }
      catch (InterruptedException x) {
        if (!dont_restart_scroll_thread_) {
          scroll_thread_ = new Thread(this, "DTree scroll thread");
          scroll_thread_.start();
        }
      }
    }

    // A thread that leaves the loop starts a replacement unless dont_restart_scroll_thread_ is
    // set; finalize and removeNotify set that flag before clearing the field so scrolling stops.
    if (!dont_restart_scroll_thread_) {
      scroll_thread_ = new Thread(this, "DTree scroll thread");
      scroll_thread_.start();
    }
  }

  /**
   * Only unregisters the drag with the toolkit; dnd_manager_ and its drop target stay for a later
   * enableDnD.
   */
  public void disableDnD() {
    DToolkit.getDefaultToolkit().unRegisterDrag(this);
    dnd_enabled_ = false;
  }

  /**
   * Passes the target to dnd_manager_ rather than to the component, so enableDnD must have run
   * first.
   */
  public void setDropTarget(DropTarget next) throws IllegalArgumentException,
      SecurityException {
    dnd_manager_.setDropTarget(next);
  }

  public DropTarget getMyDropTarget() {
    return dnd_manager_.getDropTarget();
  }

  // Listener handling

  public void addTreeActionListener(DTreeActionListener l) {
    // listenerList keys each listener by a Class loaded once by name and cached in a field; each
    // add, remove and fire method uses the same expression.
    listenerList.add(dinoawtswingDTreeActionListenerClass_ == null ? dinoawtswingDTreeActionListenerClass_ = loadClass("dino.awt.swing.DTreeActionListener") : dinoawtswingDTreeActionListenerClass_, l);
  }

  public void removeTreeActionListener(DTreeActionListener l) {
    listenerList.remove(dinoawtswingDTreeActionListenerClass_ == null ? dinoawtswingDTreeActionListenerClass_ = loadClass("dino.awt.swing.DTreeActionListener") : dinoawtswingDTreeActionListenerClass_, l);
  }

  public void addDTreeDropedListener(DTreeDropedListener l) {
    listenerList.add(dinoawtswingDTreeDropedListenerClass_ == null ? dinoawtswingDTreeDropedListenerClass_ = loadClass("dino.awt.swing.DTreeDropedListener") : dinoawtswingDTreeDropedListenerClass_, l);
  }

  public void removeDTreeDropedListener(DTreeDropedListener l) {
    listenerList.remove(dinoawtswingDTreeDropedListenerClass_ == null ? dinoawtswingDTreeDropedListenerClass_ = loadClass("dino.awt.swing.DTreeDropedListener") : dinoawtswingDTreeDropedListenerClass_, l);
  }

  /**
   * Builds an event that marks only the given path as added, with no old or new lead, and fires it
   * through JTree's fireValueChanged, which reaches selected_listener_.
   */
  public void fireTreeSelectionPerformed(TreePath selected) {

    TreeSelectionEvent e = new TreeSelectionEvent(this, selected, true, null, null);
    fireValueChanged(e);
  }

  /**
   * Walks listenerList from the end in (class, listener) pairs, so the listener added last hears
   * first; the event is built only once a matching listener is found.
   */
  public void fireTreeActionPerformed(TreePath current) {

    DTreeActionEvent e = null;
    Object[] listeners = listenerList.getListenerList();

    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == (dinoawtswingDTreeActionListenerClass_ == null ? dinoawtswingDTreeActionListenerClass_ = loadClass("dino.awt.swing.DTreeActionListener") : dinoawtswingDTreeActionListenerClass_)) {
        if (e == null) e = new DTreeActionEvent(this, current);
        ((DTreeActionListener) listeners[i + 1]).actionPerformed(e);
      }
  }

  /**
   * Same backward walk as fireTreeActionPerformed, passing the drop action, the ants and the
   * target node straight to each listener.
   */
  public void fireTreeDroppedPerformed(int action, Object ants, DAntTreeNode node) {

    Object[] listeners = listenerList.getListenerList();

    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == (dinoawtswingDTreeDropedListenerClass_ == null ? dinoawtswingDTreeDropedListenerClass_ = loadClass("dino.awt.swing.DTreeDropedListener") : dinoawtswingDTreeDropedListenerClass_))
        ((DTreeDropedListener) listeners[i + 1]).actionPerformed(action, ants, node);
  }

  public void addTreePopupListener(DTreePopupListener l) {
    listenerList.add(dinoawtswingDTreePopupListenerClass_ == null ? dinoawtswingDTreePopupListenerClass_ = loadClass("dino.awt.swing.DTreePopupListener") : dinoawtswingDTreePopupListenerClass_, l);
  }

  public void removeTreePopupListener(DTreePopupListener l) {
    listenerList.remove(dinoawtswingDTreePopupListenerClass_ == null ? dinoawtswingDTreePopupListenerClass_ = loadClass("dino.awt.swing.DTreePopupListener") : dinoawtswingDTreePopupListenerClass_, l);
  }

  /**
   * x and y are mouse coordinates; selected is null when the press missed every row.
   */
  public void fireTreePopupPerformed(TreePath selected, int x, int y) {

    DTreePopupEvent e = null;
    Object[] listeners = listenerList.getListenerList();

    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == (dinoawtswingDTreePopupListenerClass_ == null ? dinoawtswingDTreePopupListenerClass_ = loadClass("dino.awt.swing.DTreePopupListener")
          : dinoawtswingDTreePopupListenerClass_)) {
        if (e == null) e = new DTreePopupEvent(this, selected, x, y);
        ((DTreePopupListener) listeners[i + 1]).actionPerformed(e);
      }
  }

  /**
   * Returns the last component of the path under p, or null when no row is there; the row check
   * comes first because getPathForLocation gives null off the rows.
   */
  protected Object getNodeAt(Point p) {
    try {
      if (getRowForLocation(p.x, p.y) == -1) {
        return null;
      }
      TreePath curPath = getPathForLocation(p.x, p.y);
      return curPath.getLastPathComponent();
    }
    catch (ClassCastException e) {
      return null;
    }
  }

  /**
   * The popup can be replaced on every call, but the key actions are registered only on the first;
   * Space is bound again here after the constructor removed JTree's own binding.
   */
  public void setKeyboardActions(final HWPopupMenu popup) {
    popup_ = popup;
    if (popup_ != null) popup_.setParent(this);

    if (keyboardactionlistener_ != null) return;
    
    keyboardactionlistener_ = new DTreeKeyboardActionListener();

    registerKeyboardAction(keyboardactionlistener_, "Up", KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), WHEN_FOCUSED);
    registerKeyboardAction(keyboardactionlistener_, "Down", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), WHEN_FOCUSED);
    registerKeyboardAction(keyboardactionlistener_, "Left", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), WHEN_FOCUSED);
    registerKeyboardAction(keyboardactionlistener_, "Right", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), WHEN_FOCUSED);
    registerKeyboardAction(keyboardactionlistener_, "Escape", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_FOCUSED);
    registerKeyboardAction(keyboardactionlistener_, "Space", KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0),WHEN_FOCUSED);
    registerKeyboardAction(keyboardactionlistener_, "Enter", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),WHEN_FOCUSED);
  }

  /**
   * Starts to drag the node at this event location.
   */
  public void startDragging(MouseEvent e) {
    // Ends deferred selection before the drag begins, as mouseReleased would.
    if (selected_listener_ != null) selected_listener_.isToDeliverLater(false);
    TreePath node_path = getPathForLocation(e.getX(), e.getY());
    // A press outside every row starts no drag.
    if (node_path == null) return;
    // Only the node under the pointer is dragged, whatever else is selected.
    TreePath[] nodes_to_drag = new TreePath[]{node_path};
    // The renderer must be a DAntTreeCellViewHandler; it supplies the drag image.
    final DAntTreeCellViewHandler r = (DAntTreeCellViewHandler)getCellRenderer();
    Image to_drag = r.getDnDComponent(this, nodes_to_drag);
    DAnt[] ants_to_drag = new DAnt[nodes_to_drag.length];
    for (int i = 0; i < nodes_to_drag.length; i++) {
      ants_to_drag[i] = ((DAntTreeNode) nodes_to_drag[i].getLastPathComponent()).getAnt();
    }

    DAntSelection transferable = new DAntSelection(ants_to_drag);

    java.awt.Point hot_spot= new Point(0, 0);

      DragSource.getDefaultDragSource().startDrag(this, e,
          -1073741821,
          DragSource.DefaultCopyDrop, to_drag, hot_spot, transferable, null);
  }

  /**
   * A drop target listener implementation.
   */
  class DTreeDropTargetListener implements DropTargetListener {

    /**
     * Last node dragOver examined, marked with draggedOver(true) if any action was allowed;
     * cleared when the pointer leaves the rows, on exit and on drop.
     */
    protected DAntTreeNode old_node_;
    /**
     * Editable state saved at the first dragEnter of a drag and restored by dragExit or drop.
     */
    protected boolean editable_;
    /**
     * True from the first dragEnter until dragExit or drop, so repeated dragEnter calls keep the
     * state saved first.
     */
    protected boolean started_dragging_;

    /**
     * Cached Class for DAnt[], used to build the flavor the ants are read with.
     */
    private Class daAntArrayClass_;

    /**
     * Accepts with the same mask the drop target was built with; narrowing per node happens in
     * dragOver.
     */
    public synchronized void dragEnter(DropTargetDragEvent e) {

      if (!started_dragging_) {
        started_dragging_ = true;
        editable_ = isEditable();
        setEditable(false);
      }

      e.acceptDrag(-1073741821);
    }

    /**
     * First drives autoscrolling, then marks the node under the pointer with the actions its ants
     * allow. A band of 15 pixels on each side of the top and bottom edge starts scrolling, and
     * returning from inside the synchronized block skips the marking while scrolling starts or
     * continues.
     */
    public void dragOver(DropTargetDragEvent e) {

      // prepare autoscrolling
      Point event_loc = e.getLocation();
      Rectangle clip = getVisibleRect();
      int ddy;

      synchronized (sync_object_) {
        // Example: the pointer 40 pixels above the visible top gives ddy = -40 and 40 / 15 = 2
        // rows per step; within 15 pixels of the edge it is one row.
        if ((ddy = event_loc.y - clip.y) <= 15) {
          if (ddy >= -15) scroll_increment_ = SCROLL_UP;
          else scroll_increment_ = (-ddy / 15);
          // Already scrolling this way, so only the increment changes.
          if (scroll_to_ == SCROLL_DN) return;
          scroll_to_row_ = getClosestRowForLocation(event_loc.x, event_loc.y);
          if (scroll_to_row_ > 0) { // dont scroll top row !
            scroll_to_ = SCROLL_DN;
            max_row_count_ = getRowCount();
            // notify wakes the scroll thread from its wait without a timeout.
            sync_object_.notify();
            return;
          }
        }
        else {
          // ddy is now the distance below the visible bottom; 50 pixels below gives 50 / 15 = 3
          // rows per step.
          if ((ddy = event_loc.y - clip.y - clip.height) >= -15) {
            if (ddy <= 15) scroll_increment_ = SCROLL_UP;
            else scroll_increment_ = (ddy / 15);
            if (scroll_to_ == SCROLL_UP) return;
            scroll_to_row_ = getClosestRowForLocation(event_loc.x, event_loc.y);
            max_row_count_ = getRowCount();
            // Scrolling down starts only if a row lies below the closest one; otherwise, as
            // anywhere away from both edges, scroll_to_ is reset.
            if (scroll_to_row_ < max_row_count_ - 1) {
              scroll_to_ = SCROLL_UP;
              sync_object_.notify();
              return;
            }
          }
          scroll_to_ = DONT_SCROLL;
        }
      }

      // The cast needs the model's nodes to be DAntTreeNode.
      DAntTreeNode draggedNode = (DAntTreeNode)getNodeAt(e.getLocation());
      if (draggedNode == null) {
        // Off the rows, the previous mark is removed and the model is told the node changed.
        if (old_node_ != null) {
          old_node_.draggedOver(false);
          ((DAntTreeModel)getModel()).nodeChanged(old_node_);
          old_node_ = null;
        }
        return;
      }

      // The allowed actions are worked out only when the pointer reaches a different node.
      if (draggedNode != old_node_) {
        try {
          Transferable transferable = e.getDropTargetContext().getTransferable();
          try {
              // Reads the dragged ants as a DAnt[]; a transferable without this flavor ends in
              // UnsupportedFlavorException, which is only printed.
              DAnt[] ants = (DAnt[]) transferable.getTransferData(new DataFlavor(daAntArrayClass_ == null ? daAntArrayClass_ = loadClass("[Ldino.ant.DAnt;") : daAntArrayClass_, "ArrayOfAnts"));
              DAnt node_target = draggedNode.getAnt();
              // Starts from the drop target's mask and clears the bits of actions the ants refuse.
              int uk = -1073741821;
              // linking is only offered for a single ant that has a version
              try {
                if ((ants.length > 1) ||
                (ants[0].getProperty("HW_Version") == null)) uk = uk & 0x7fffffff;
              }
              catch (DAntException x) {uk = uk & 0x7fffffff;}
              // After the first refusal, each flag stops further calls for that action, since its
              // bit is already cleared.
              boolean move_checked = false;
              boolean copy_checked = false;
              boolean symlink_checked = false;
              for (int i = 0; i < ants.length; i++) {
                  String name = ants[i].getName();
                  // An ant that cannot be moved to the target clears the bit with value 2; one
                  // that cannot be copied clears the bit with value 1.
                  if (!move_checked && !ants[i].isMoveable(node_target, name)) {
                      uk &= ~2;
                      move_checked = true;
                  }
                  if (!copy_checked && !ants[i].isCopyable(node_target, name)) {
                      uk &= ~1;
                      copy_checked = true;
                  }
                  if (!symlink_checked && !ants[i].isSymlinkable(node_target, name)) {
                      // A refused symlink clears the two highest bits.
                      uk = uk & 0xbfffffff & 0x7fffffff;
                      symlink_checked = true;
                  }
              }
              // Accepts only the remaining actions; the node is marked only if any remain, and the
              // previous node loses its mark either way.
              e.acceptDrag(uk);
              if (uk != 0) {
                draggedNode.draggedOver(true);
                ((DAntTreeModel)getModel()).nodeChanged(draggedNode);
              }
              if (old_node_ != null) {
                old_node_.draggedOver(false);
                ((DAntTreeModel)getModel()).nodeChanged(old_node_);
              }
              // Recorded even when nothing was allowed, so dragOver does not recheck until the
              // pointer reaches another node.
              old_node_ = draggedNode;
          }
          catch (IOException ie) {
              ie.printStackTrace();
          }
          catch (UnsupportedFlavorException ufe) {
              ufe.printStackTrace();
          }
        }
        catch (ClassCastException x) {
          x.printStackTrace();
        }
      }
    }

    public synchronized void run() {

      int row_at =
          getClosestRowForLocation(event_loc_.x, event_loc_.y);
      int i = row_at;
      getRowBounds(i);
      Point topleft1 = getLocation();

      if (i > 0) scrollRowToVisible(--i);

      Point topleft = getLocation();
      if (topleft1.y < topleft.y) {
        for (; --i != 0; ) {
          try {
            wait(SCROLL_DELAY_MILLIS);
          }
          catch (InterruptedException x) {}
          scrollRowToVisible(i);
        }
      }
      else {
        int start_row = row_at;
        if (start_row < getRowCount()) scrollRowToVisible(++start_row);
        getLocation();
        for (i = start_row + 1; i != getRowCount(); i++) {
          try {
            wait(SCROLL_DELAY_MILLIS);
          }
          catch (InterruptedException x) {}
          scrollRowToVisible(i);
        }
      }
      scroll_thread_ = null;
    }

    public void dragScroll(DropTargetDragEvent e) {}

    /**
     * Clearing scroll_thread_ makes the scroll thread leave its loop when it next wakes and, since
     * dont_restart_scroll_thread_ stays false, start a replacement; scroll_to_ is left unchanged
     * here.
     */
    public synchronized void dragExit(DropTargetEvent e) {

      if (scroll_thread_ != null) {
        scroll_thread_ = null;
      }
      // Editing goes back to the state saved at dragEnter.
      if (started_dragging_) {
        started_dragging_ = false;
        setEditable(editable_);
      }

      if (old_node_ != null) {
        old_node_.draggedOver(false);
        ((DAntTreeModel)getModel()).nodeChanged(old_node_);
        old_node_ = null;
      }
    }

    /**
     * Accepts with the source's actions, undoes the drag state as dragExit does, then passes the
     * ants to the dropped listeners if the pointer is over a node.
     */
    public synchronized void drop(DropTargetDropEvent e) {
      e.acceptDrop(e.getSourceActions());

      if (scroll_thread_ != null) {
        scroll_thread_ = null;
      }
      if (started_dragging_) {
        started_dragging_ = false;
        setEditable(editable_);
      }

      if (old_node_ != null) {
        old_node_.draggedOver(false);
        ((DAntTreeModel)getModel()).nodeChanged(old_node_);
        old_node_ = null;
      }

      DAntTreeNode draggedNode = (DAntTreeNode)getNodeAt(e.getLocation());
      if (draggedNode == null) {
        return;
      }

      Transferable transferable = e.getTransferable();
      try {
          DAnt[] ants = (DAnt[]) transferable.getTransferData(new DataFlavor(daAntArrayClass_ == null ? daAntArrayClass_ = loadClass("[Ldino.ant.DAnt;") : daAntArrayClass_, "ArrayOfAnts"));
          // Listeners get the source's action mask, not the mask narrowed in dragOver.
          int action = e.getSourceActions();
          fireTreeDroppedPerformed(action, ants, draggedNode);
      }
      catch (IOException ie) {
        ie.printStackTrace();
      }
      catch (UnsupportedFlavorException ufe) {
        ufe.printStackTrace();
      }
    }
  }

  /**
   * Class keys for listenerList, filled on first use by loadClass.
   */
  private Class dinoawtswingDTreeActionListenerClass_;
  private Class dinoawtswingDTreeDropedListenerClass_;
  private Class dinoawtswingDTreePopupListenerClass_;

  /**
   * Turns a missing class into NoClassDefFoundError, so callers need not handle a checked
   * exception.
   */
  private static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException x) {
      throw new NoClassDefFoundError(x.getMessage());
    }
  }

  class DTreeKeyboardActionListener implements ActionListener {

    /**
     * Rows without a path, such as -1 when there is no lead, count as leaves, so Left and Right
     * never try to expand or collapse them.
     */
    protected boolean isLeaf(int row) {
      TreePath p = getPathForRow(row);
      if (p != null) {
        return getModel().isLeaf(p.getLastPathComponent());
      }
      return true;
    }

    /**
     * Popup menu that contains the selected item of the path.
     */
    protected JPopupMenu getParentPopupMenu(MenuElement[] menu) {
      return (JPopupMenu)menu[getParentIndex(menu)].getComponent();
    }

    /**
     * Scans back from the second-to-last element for the nearest JPopupMenu; the element after it
     * is the selected item. Example: for [popup, menu, subpopup, item] the scan starts at index 2
     * and returns 2. A path with no popup in those positions runs below index 0 and throws.
     */
    protected int getParentIndex(MenuElement[] menu) {
      int i = menu.length-2;
      while (!(menu[i].getComponent() instanceof JPopupMenu)) i--;
      return i;
    }

    /**
     * Hides open submenus depth first, then the menu itself; Escape applies it to popup_.
     */
    protected void recursiveHide(JPopupMenu popMen) {
      MenuElement[] subElements = popMen.getSubElements();
      for (int i=0; i<subElements.length; i++) {
        if (subElements[i] instanceof JMenu) {
          if (((JMenu)subElements[i]).isPopupMenuVisible()) {
            recursiveHide(((JMenu)subElements[i]).getPopupMenu());
          }
        }
      }
      popMen.setVisible(false);
    }

    /**
     * With popup_ null, the arrows move, expand or collapse the tree selection; otherwise they
     * change the MenuSelectionManager path inside the popup, and Space or Enter activates the
     * selected item.
     */
    public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();
      int leadRow = getLeadSelectionRow();
      if ("Up".equals(cmd)) {
        if (popup_ == null) {
          // Row 0 has nothing above it, and -1 (no lead) also does nothing.
          if (leadRow > 0) {
            setSelectionRow(leadRow - 1);
            scrollRowToVisible(leadRow-1);
          }
        }
        else {
          MenuElement menu[] = MenuSelectionManager.defaultManager().getSelectedPath();
          // A one-element path, only the popup, has no item to move from.
          if (menu != null && menu.length > 1) {
            JPopupMenu container = getParentPopupMenu(menu);
            Component m = menu[getParentIndex(menu)+1].getComponent();
            int index = container.getComponentIndex(m);
            index--;
            // skip separators
            while ((index > -1) &&
                (container.getComponentAtIndex(index) instanceof JSeparator)) {
              index--;
            }
            // When only separators lie above, index reaches -1 and the selection stays.
            if (index>-1) {
              // Puts the new item into the array getSelectedPath returned, in the slot of the old
              // item.
              MenuElement[] newpath = menu;
              newpath[getParentIndex(menu)+1] = (MenuElement)container.getComponentAtIndex(index);

              // If the old item had its submenu open, that submenu is hidden and, when the path
              // reaches past the item, its last element is dropped. Example: [popup, menu,
              // subpopup] becomes [popup, newItem].
              if ((m instanceof JMenu) &&
              ((JMenu)m).isPopupMenuVisible()) {
                if (getParentIndex(newpath) <
                newpath.length-2) {
                  MenuElement[] subpath = new MenuElement[newpath.length-1];
                  System.arraycopy(newpath,0,subpath,0,newpath.length-1);
                  newpath = subpath;
                }
                ((JMenu)m).getPopupMenu().setVisible(false);
              }
              MenuSelectionManager.defaultManager().setSelectedPath(newpath);
            }
          }
        }
      }
      else if ("Down".equals(cmd)) {
        if (popup_ == null) {
          // With no lead row, -1 < rowCount - 1, so Down selects row 0.
          if (leadRow < getRowCount() - 1) {
            setSelectionRow(leadRow + 1);
            scrollRowToVisible(leadRow+1);
          }
        }
        else {
          MenuElement menu[] = MenuSelectionManager.defaultManager().getSelectedPath();
          if (menu != null && menu.length > 1) {
            JPopupMenu container = getParentPopupMenu(menu);
            Component m = menu[getParentIndex(menu)+1].getComponent();
            int index = container.getComponentIndex(m);
            index++;
            boolean visible = false;
            try { // skip separators; running past the last item throws
              while (!visible) {
                if (container.getComponentAtIndex(index) instanceof JSeparator) {
                  index++;
                }
                else {
                  visible = true;
                }
              }
            }
            catch (Exception x) {} // no further item, nothing to select
            // At the last item visible stays false and nothing changes; the selection does not
            // wrap.
            if (visible) {
              MenuElement[] newpath = menu;
              newpath[getParentIndex(menu)+1] = (MenuElement)container.getComponentAtIndex(index);

              if ((m instanceof JMenu) && ((JMenu)m).isPopupMenuVisible()) {
                if (getParentIndex(newpath) < newpath.length-2) {
                  MenuElement[] subpath = new MenuElement[newpath.length-1];
                  System.arraycopy(newpath,0,subpath,0,newpath.length-1);
                  newpath = subpath;
                }
                ((JMenu)m).getPopupMenu().setVisible(false);
              }
              MenuSelectionManager.defaultManager().setSelectedPath(newpath);
            }
          }
        }
      }
      else if ("Left".equals(cmd)) {
        if (popup_ == null) {
          // Left collapses an expanded branch first and moves up only from a collapsed or leaf
          // row.
          if (!isLeaf(leadRow) && isExpanded(leadRow)) {
            collapsePath(getPathForRow(leadRow));
          }
          else if (leadRow > 0) {
            setSelectionRow(leadRow - 1);
            scrollRowToVisible(leadRow-1);
          }
        }
        else {
          MenuElement menu[] = MenuSelectionManager.defaultManager().getSelectedPath();
          // More than three elements means a submenu is open, as in [popup, menu, subpopup, item];
          // cutting two leaves [popup, menu] and the submenu is hidden. At the top level Left does
          // nothing.
          if ((menu != null) && (menu.length > 3)) {
            JPopupMenu container = getParentPopupMenu(menu);
            MenuElement[] newpath = new MenuElement[menu.length-2];
            System.arraycopy(menu,0,newpath,0,menu.length-2);
            MenuSelectionManager.defaultManager().setSelectedPath(newpath);
            container.setVisible(false);
          }
        }
      }
      else if ("Right".equals(cmd)) {
        if (popup_ == null) {
          // Right expands a collapsed branch and otherwise moves to the next row.
          if (!isLeaf(leadRow) && !isExpanded(leadRow)) {
            expandPath(getPathForRow(leadRow));
          }
          else if (leadRow < getRowCount() - 1) {
            setSelectionRow(leadRow + 1);
            scrollRowToVisible(leadRow+1);
          }
        }
        else {
          MenuElement menu[] = MenuSelectionManager.defaultManager().getSelectedPath();
          if (menu != null && menu.length > 1) {
            Component m = menu[getParentIndex(menu)+1].getComponent();
            // Only a JMenu item opens to the right; its first component becomes the selection and
            // must be a menu element.
            if (m instanceof JMenu) {
              // Submenu already shown: only its first item is appended.
              if (((JMenu)m).isPopupMenuVisible()) {
                MenuElement[] newpath = new MenuElement[menu.length+1];
                System.arraycopy(menu,0,newpath,0,menu.length);
                newpath[menu.length] = (MenuElement)((JMenu)m).getPopupMenu().getComponentAtIndex(0);
                MenuSelectionManager.defaultManager().setSelectedPath(newpath);
              }
              else {
                ((JMenu)m).setPopupMenuVisible(true);
                // Otherwise the submenu is opened, and both its popup and its first item are
                // appended.
                MenuElement[] newpath = new MenuElement[menu.length+2];
                System.arraycopy(menu,0,newpath,0,menu.length);
                newpath[menu.length] = ((JMenu)m).getPopupMenu();
                newpath[menu.length+1] = (MenuElement)((JMenu)m).getPopupMenu().getComponentAtIndex(0);
                MenuSelectionManager.defaultManager().setSelectedPath(newpath);
              }
            }
          }
        }
      }
      else if ("Escape".equals(cmd)) {
        if (popup_ != null) {
          recursiveHide(popup_);
        }
      }
      // Space and Enter build a left-button release at the selected item's own origin and let
      // MenuSelectionManager process it as a mouse release on that item.
      if (("Space".equals(cmd) || "Enter".equals(cmd)) && (popup_ != null)) {
        MenuElement menu[] = MenuSelectionManager.defaultManager().getSelectedPath();
        if (menu != null && menu.length > 1) {
          getParentPopupMenu(menu);
          Component m = menu[getParentIndex(menu)+1].getComponent();
          MouseEvent menuevent = new MouseEvent(m, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                MouseEvent.BUTTON1_MASK, 0,0,1,false);
          MenuSelectionManager.defaultManager().processMouseEvent(menuevent);
        }
      }
    }
  }

  /**
   * Enter with a selection fires the tree action listeners, like a double click.
   */
  static class DTreeKeyAdapter extends KeyAdapter {
    private final DTree tree;
    DTreeKeyAdapter(final DTree tree) {
      this.tree = tree;
    }

    public void keyPressed(final KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        TreePath p = tree.getSelectionPath();
        if (p != null) tree.fireTreeActionPerformed(p);
      }
    }
  }

  // ------------------------------------------------------------
  static class DTreeMouseAdapter extends MouseAdapter {
    private final DTree tree;
    DTreeMouseAdapter(final DTree tree) {
      this.tree = tree;
    }

    /**
     * Sorts the click into a single right or middle click (handled in mousePressed), a double
     * click, or anything else, which selects the path under the pointer, null off the rows. Only a
     * double click on a row fires the action listeners.
     */
    public void mouseClicked(final MouseEvent e) {

      int action = -1;

      // single click with the middle or right button
      if (e.getClickCount() == 1 &&
          ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
           (e.getModifiers() & InputEvent.BUTTON2_MASK) != 0)) {
        action = 1;
      }
      else if (e.getClickCount() == 2) {
        action = 2;
      }
      else {
        // Clicks arrive after mouseReleased has ended deferred delivery, so setSelectionPath is
        // not ignored here.
        tree.setSelectionPath(tree.getPathForLocation(e.getX(), e.getY()));
        return;
      }

      if (tree.getRowForLocation(e.getX(), e.getY()) == -1) {
       return;
      }

      TreePath current = tree.getPathForLocation(e.getX(), e.getY());

      // double-click
      if (action == 2) {
        tree.fireTreeActionPerformed(current);
      }
    }

    /**
     * A single right or middle press fires the popup listeners with the row's path, or null if it
     * missed every row; any other press defers selection delivery until release or a drag start.
     */
    public void mousePressed(final MouseEvent e) {

      int clicked = tree.getRowForLocation(e.getX(), e.getY());
      TreePath coordinate =
          tree.getPathForLocation(e.getX(), e.getY());

      if (e.getClickCount() == 1 &&
          ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
           (e.getModifiers() & InputEvent.BUTTON2_MASK) != 0)) {
        if (clicked != -1) {
           tree.fireTreePopupPerformed(coordinate, e.getX(), e.getY());
        }
        else {
           tree.fireTreePopupPerformed(null, e.getX(), e.getY());
        }
      }
      else {
        if (tree.selected_listener_ != null) tree.selected_listener_.isToDeliverLater(true);
      }
    }

    /**
     * Delivers whatever was held back since the press, then turns deferral off.
     */
    public void mouseReleased(final MouseEvent e) {
      if (tree.selected_listener_ != null) {
        tree.selected_listener_.doDeliver();
        tree.selected_listener_.isToDeliverLater(false);
      }
    }
  }
}
