package dino.workaround.java.awt;

import dino.workaround.java.awt.dnd.DnDAware;
import dino.workaround.java.awt.dnd.DragSourceContext;
import dino.workaround.java.awt.dnd.DragSourceDragEvent;
import dino.workaround.java.awt.dnd.DragSourceDropEvent;
import dino.workaround.java.awt.dnd.DropTarget;
import dino.workaround.java.awt.dnd.InvalidDnDOperationException;
import dino.workaround.java.awt.dnd.peer.DragSourceContextPeer;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.JRootPane;

/**
 * Drag source peer that drives a drag operation by listening to mouse and key events.
 * - startDrag() sets the cursor and shows the drag image in a glass window
 * - mouse movements are forwarded to the drop target peer, releasing the mouse drops
 * - ctrl/alt/meta keys switch the action between copy, link and link version
 */
class DDragSourceContextPeer implements DragSourceContextPeer, MouseMotionListener, MouseListener,
KeyListener {
	DragSourceContext drag_source_context_;
	// default we are not dragging
	boolean dragging_ = false;
	// default we do really drag
	boolean really_dragging_ = false;
	// break dragging process
	boolean dragging_canceled_ = false;
	/**
	 * Actions last set by setActions, acceptDrag or rejectDrag; startDrag does not reset them.
	 */
	int actions_;
	int allowed_actions_;
	/**
	 * Component found under the cursor at the last move; cached so most moves only need a bounds
	 * check.
	 */
	Component component_, old_dest_component_;
	Cursor cursor_;
	AWTEvent trigger_;
	DnDGlassPanel glasspane_;
	JRootPane root_pane_;
	/**
	 * True between a dragEnter and the next dragExit; decides between dragEnter and dragOver.
	 */
	boolean mouse_inside_;
	DDropTargetContextPeer drop_target_peer_;
	// action chosen by the pressed modifier keys (0 = none)
	int special_mode_ = 0;
	/**
	 * Recomputed by the glass window on every paint; readers see the value from the last paint.
	 */
	int real_action_ = 0;
	Image copy_icon_, link_icon_, link_version_icon_;
	int icon_left_offset_, icon_down_offset_;

	// ------------------------------------------------------------------------
	// width of the strip left of the drag image that holds the action icon
	int CURSOR_WIDTH = 10;



	// ------------------------------------------------------------------------
	DDragSourceContextPeer(DDropTargetContextPeer drop_target_peer_) {
		this.drop_target_peer_ = drop_target_peer_;
		// inter connect both peers
		drop_target_peer_.drag_peer_ = this;
		Toolkit toolkit_ = Toolkit.getDefaultToolkit();

		// colormap
		// 0 = white
		// 1 = gray
		// 2 = black
		byte[] reds = new byte[3];
		byte[] greens = new byte[3];
		byte[] blues = new byte[3];
		reds[0] = -1;
		greens[0] = -1;
		blues[0] = -1;
		reds[1] = -119;
		greens[1] = -119;
		blues[1] = -119;
		reds[2] = 0;
		greens[2] = 0;
		blues[2] = 0;

		// Each icon is 9 rows of 9 colormap indices, row by row.
		byte[] copy_pixels = {
				1, 1, 1, 1, 1, 1, 1, 1, 1,
				1, 0, 0, 0, 0, 0, 0, 0, 1,
				1, 0, 0, 0, 2, 0, 0, 0, 1,
				1, 0, 0, 0, 2, 0, 0, 0, 1,
				1, 0, 2, 2, 2, 2, 2, 0, 1,
				1, 0, 0, 0, 2, 0, 0, 0, 1,
				1, 0, 0, 0, 2, 0, 0, 0, 1,
				1, 0, 0, 0, 0, 0, 0, 0, 1,
				1, 1, 1, 1, 1, 1, 1, 1, 1
		};
		byte[] link_pixels = {
				1, 1, 1, 1, 1, 1, 1, 1, 1,
				1, 0, 0, 0, 0, 0, 0, 0, 1,
				1, 0, 2, 0, 0, 0, 0, 0, 1,
				1, 0, 2, 0, 0, 2, 0, 0, 1,
				1, 0, 2, 0, 0, 2, 2, 0, 1,
				1, 0, 0, 2, 2, 2, 2, 2, 1,
				1, 0, 0, 0, 0, 2, 2, 0, 1,
				1, 0, 0, 0, 0, 2, 0, 0, 1,
				1, 1, 1, 1, 1, 1, 1, 1, 1
		};
		byte[] link_version_pixels = {
				1, 1, 1, 1, 1, 1, 1, 1, 1,
				1, 0, 0, 0, 0, 0, 0, 0, 1,
				1, 0, 0, 0, 0, 0, 0, 0, 1,
				1, 0, 2, 0, 0, 0, 2, 0, 1,
				1, 0, 2, 0, 0, 0, 2, 0, 1,
				1, 0, 0, 2, 0, 2, 0, 0, 1,
				1, 0, 0, 0, 2, 0, 0, 0, 1,
				1, 0, 0, 0, 0, 0, 0, 0, 1,
				1, 1, 1, 1, 1, 1, 1, 1, 1
		};
		// Width 9, offset 0 and scansize 9 match the 81-byte arrays; the color model holds 3
		// entries of 8 bits.
		copy_icon_ = toolkit_.
				createImage(new MemoryImageSource(9, 9, new IndexColorModel(8, 3, reds, greens, blues),
						copy_pixels,0,9));
		link_icon_ = toolkit_.
				createImage(new MemoryImageSource(9, 9, new IndexColorModel(8, 3, reds, greens, blues),
						link_pixels,0,9));
		link_version_icon_ = toolkit_.
				createImage(new MemoryImageSource(9, 9, new IndexColorModel(8, 3, reds, greens, blues),
						link_version_pixels,0,9));
		// place the icon inside the strip left of the drag image
		icon_left_offset_ = CURSOR_WIDTH - 9;
		// With CURSOR_WIDTH 10 the icon starts at x = 1 and spans x 1..9 of the strip.
		icon_down_offset_ = 7;

	}

	/**
	 * Must be set before startDrag, because setCursor applies the cursor to this component.
	 */
	void setComponent(Component component) {
		this.component_ = component;
	}

	/**
	 * Informs the GUI that the DnD operation is finished
	 */
	void dragDropEnd(boolean success) {
		// Reports the actions last set by setActions, acceptDrag or rejectDrag.
		drag_source_context_.dragDropEnd(new DragSourceDropEvent(drag_source_context_, this.actions_, success));
	}

	/**
	 * Starts the given drag operation
	 */
	@Override
	public void startDrag(DragSourceContext drag_source_context, AWTEvent trigger, Cursor cursor, int allowed_actions) throws InvalidDnDOperationException {
		this.allowed_actions_ = allowed_actions;
		this.drag_source_context_ = drag_source_context;
		this.trigger_ = trigger;
		// ... update the cursor
		this.setCursor(cursor);
		// ... start drag

		try {
			drag_source_context_.getComponent();
			drag_source_context_.getComponent().getLocation();
			// The glass window is created once and reused, so the key listener is registered only
			// once.
			if (glasspane_ == null) {
				glasspane_ = new DnDGlassPanel(this);
				glasspane_.addKeyListener(this);
			}
			// Sizes the window from the drag image; a null drag image throws before setVisible,
			// leaving the window hidden.
			glasspane_.setPaint(0, 0, drag_source_context_);
			glasspane_.setVisible(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// now dragging is starting for real
		really_dragging_ = true;

		if(drag_source_context_ != null) {
			drag_source_context_.dragEnter(new DragSourceDragEvent(drag_source_context_, actions_, 0));
		}

	}

	@Override
	public Component getComponent() {
		return this.component_;
	}

	/**
	 * Cancels this operation: leaves the current drop target and hides the drag image
	 */
	@Override
	public void cancelDrag() throws InvalidDnDOperationException {
		// Set first so mouseDragged ignores further motion until mouseReleased clears the flag.
		this.dragging_canceled_ = true;

		// on drag::end()
		boolean mouse_up = true;
		if (mouse_up) {
			this.dragging_ = false;
			if (really_dragging_) {
				// A failing dragExit on the target peer is ignored so the glass window is still
				// hidden.
				try {
					drop_target_peer_.dragExit();
				} catch (Exception e) {
				}
				really_dragging_ = false;
			}
			this.glasspane_.stopDrag();
		}
		// reset to default mark = nothing
		this.special_mode_ = 0;
	}

	@Override
	public Cursor getCursor() {
		return this.cursor_;
	}

	@Override
	public void setCursor(Cursor cursor) throws InvalidDnDOperationException {
		this.cursor_ = cursor;
		component_.setCursor(cursor);

	}

	@Override
	public AWTEvent getTrigger() {
		return this.trigger_;
	}

	/**
	 * Handling mouse events. Mouse Motion Listener implemented but not used.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {

		// ------------------------------------------------------------------------
		// check if dragging was cancelled before
		if (this.dragging_canceled_) {
			return;
		}


		int modifiers = e.getModifiers();
		// no mouse button reported (at most shift/ctrl): treat it as a left button drag
		if (modifiers <= 2) {
			modifiers |= InputEvent.BUTTON1_MASK;
		}
		// --- check drag: 
		if ((modifiers & InputEvent.BUTTON1_MASK) == 0) {
			return;
		}
		if (!this.dragging_) {
			// ... only done on first mouse dragged event occurance ...
			this.dragging_ = true;

			// If the component is not DnDAware or startDragging throws, this event is dropped but
			// dragging_ stays true, so later events skip this block.
			try { // setup everything for the dragging by user's information
				((DnDAware)e.getComponent()).startDragging(e);
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
			// DRAGGING START 
			this.initDragging();
		}
		// Nothing moves until startDrag has set really_dragging_.
		if (really_dragging_) {
			// Converts to screen coordinates, e.g. component at (100, 50) and event at (5, 7)
			// gives (105, 57).
			Point point = e.getComponent().getLocationOnScreen();
			point.x += e.getX();
			point.y += e.getY();
			// The window's left edge is CURSOR_WIDTH pixels right of the cursor.
			glasspane_.setImagePosition(point.x + CURSOR_WIDTH, point.y);
			// the component we were dragged over last time may no longer be under the cursor
			
			if (old_dest_component_ != null) { // = we already know where something was located
				
				// check if the cursor is still inside the cached component bounds
				boolean inside = this.isMouseInside(old_dest_component_, point);
				
				// Sends dragOver while inside, or dragExit on leaving, before the new component is
				// looked up, so the exit comes before the next enter.
				actOnDraggingOverComponent(old_dest_component_, inside);
				
				if (!inside) {
					
					// cursor ist probably outside
					old_dest_component_ = getAbsoluteComponentAt(point);
					
					if (old_dest_component_ != null) {
						actOnDraggingOverComponent(old_dest_component_, true);
					}
				}
			} else {
				old_dest_component_ = getAbsoluteComponentAt(point);
				if (old_dest_component_ != null) {
					actOnDraggingOverComponent(old_dest_component_, true);
				}
			}
			
			// Called on every move, also with null when no drop-capable frame is under the cursor.
			this.setDropTarget(old_dest_component_, point);
		}
	}
	
	
	

	/**
	 * @fn private boolean isMouseInside(Component comp, Point location_on_screen)
	 * @brief check if cursor is on current component in all of its bounds
	 * @param comp
	 * @param location_on_screen (in pixels)
	 * @return true if cursor inside component otherwise false
	 */
	private boolean isMouseInside(Component comp, Point location_on_screen) {
		// Strict comparisons: border pixels count as outside, e.g. x = 100 with origin x = 100 is
		// outside.
		Point point = comp.getLocationOnScreen();
		Dimension dim = comp.getSize();
		return location_on_screen.x > point.x && location_on_screen.x < point.x + dim.width
				&& location_on_screen.y > point.y && location_on_screen.y < point.y + dim.height;
	}




	/**
	 * @fn private Component getAbsoluteComponentAt(Point p)
	 * @brief search in toplevel-frames (Frame and Window) for the Component 
	 *        which is located under the position p (mouse position, absolute (in pixel))
	 * @return Component which was found in toplevel-frames (Frame, Window) for
	 *         position p otherwise null
	 */
	private Component getAbsoluteComponentAt(Point p) {

		// get array with all top level frames that accept drops
		Object[] fa = DToolkit.getDefaultToolkit().getAllDropableFrames();
		
		// search for component which is on location p (absolute)
		for (int i = 0; i < fa.length; i++) {
			
			// The first frame in the returned order that contains p wins, even where frames
			// overlap. One not on the screen (say the tree of a closed explorer window, which
			// stays registered) has no location and is passed over.
			Container frame = (Container) fa[i];
			
			if (frame.isShowing() && this.isMouseInside(frame, p)) {
				
				// get absolute origin from component
				Point frame_origin = frame.getLocationOnScreen();
				
				// Translates p into frame coordinates, e.g. p (300, 200) in a frame at (250, 150)
				// gives (50, 50).
				return getDeepestComponentAt(frame, new Point(p.x - frame_origin.x, p.y - frame_origin.y));
			}
		}
		return null;
	}


	/**
	 * @brief goes deepest container DEPTH FIRST AND returns the last component
	 *        which is at position c (relative to current Container co)
	 * @warning: if Container only returns the Container otherwise goes deeper into 
	 *        the recursion until a component is found which is not a container
	 */
	private Component getDeepestComponentAt(Container co, Point c) {
		
		// check if there is a child component at position c
		Component comp = co.getComponentAt(c);
		
		// getComponentAt() may return null or the container itself
		if (comp == null || (comp == co)) {
			return co; // on a container we will not get further
		}
		if (comp instanceof Container) { // else need to be a Component

			// calculate position p relative to current compontent
			Point abs_comp_pos = comp.getLocation();
			// getLocation is relative to the parent co, so subtracting it gives coordinates inside
			// comp.
			Point rel_comp_pos = new Point(c.x - abs_comp_pos.x, c.y - abs_comp_pos.y);

			// goes deep into the tree hierarchy of components until returns no Container
			comp = getDeepestComponentAt((Container) comp, rel_comp_pos);
		}
		// A non-container child is returned as is; a container with no child at the point returns
		// itself.
		return comp;
	}



	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	// this is a end of drag proxy
	@Override
	public void mouseReleased(MouseEvent e) {
		// ---------------------------------------------------------------------
		// reset the cancel flag for the next drag
		this.dragging_canceled_ = false;
		boolean mouse_up = true;
		if (mouse_up) {
			this.dragging_ = false;
			if (really_dragging_) {
				// The drop goes to the component found during the last move, not to a fresh lookup
				// at this point.
				Point point = e.getComponent().getLocationOnScreen();
				point.x += e.getX();
				point.y += e.getY();
				// we dragged over a location, drop it
				if (old_dest_component_ != null) {
					// NOW PERFORM THE ACTION DROP
					Point point_ = old_dest_component_.getLocationOnScreen();
					// Drop point is relative to that component's top-left corner.
					Point point_2 = new Point(point.x - point_.x, point.y - point_.y);
					actOnDrop(old_dest_component_, point_2);
				}
				// Order: drop on the target, then dragExit to the source context, then hide the
				// window.
				really_dragging_ = false;
				if (drag_source_context_ != null) {
					drag_source_context_.dragExit(new DragSourceDragEvent(drag_source_context_, actions_, 0));
				}
				this.glasspane_.stopDrag();
			}
		}
		// reset to default mark = nothing
		this.special_mode_ = 0;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// we ignore this event
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// we ignore this event
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	// special modes: 1 = copy, 0x40000000 = link, Integer.MIN_VALUE = link version
	@Override
	public void keyPressed(KeyEvent e) {
		// only if draging
		if (!really_dragging_) {
			return;
		}

		switch (e.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			// Ctrl while link is active gives link version; otherwise it selects copy, replacing
			// any other mode.
			if (special_mode_ == 0x40000000) {
				special_mode_ = Integer.MIN_VALUE;
			} else {
				special_mode_ = 1;
			}
			// touch icons
			glasspane_.repaint();
			break;

		case KeyEvent.VK_ALT:
		case KeyEvent.VK_META:
			// Alt or Meta on top of copy gives link version; otherwise link.
			if(special_mode_ == 1) {
				special_mode_ = Integer.MIN_VALUE;
			} else {
				special_mode_ = 0x40000000;
			}
			// touch icons
			glasspane_.repaint();
			break;


		}

	}

	@Override
	public void keyReleased(KeyEvent e) {
		// only if draging
		if (!really_dragging_) {
			return;
		}

		// Escape cancels through the context; the switch below matches no case for it.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			drag_source_context_.cancelDrag();
		}
		switch (e.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			// Releasing Ctrl from link version leaves link; any other state falls back to none.
			if (special_mode_ == Integer.MIN_VALUE) {
				special_mode_ = 0x40000000;
			} else {
				special_mode_ = 0;
			}
			// touch icons
			glasspane_.repaint();
			break;

		case KeyEvent.VK_ALT:
		case KeyEvent.VK_META:
			// Releasing Alt or Meta from link version leaves copy; any other state falls back to
			// none.
			if(special_mode_ == Integer.MIN_VALUE) {
				special_mode_ = 1;
			} else {
				special_mode_ = 0;
			}
			// touch icons
			glasspane_.repaint();
			break;

		}
		
	}

	@Override
	public void setActions(int actions) {
		this.actions_ = actions;
	}

	@Override
	public int getActions() {
		return actions_;
	}
	
	@Override
	public void acceptDrag(int actions) {
		// Repaint so the icon follows the newly accepted actions.
		this.actions_ = actions;
		this.glasspane_.repaint();
	}
	
	@Override
	public void rejectDrag() {
		// Rejecting falls back to all allowed actions rather than to none.
		this.actions_ = this.allowed_actions_;
	}

	// ------------------------------------------------------------------------


	private void initDragging() {
	}

	private void actOnDragging(MouseEvent event) {
		Component comp = event.getComponent();
		event.getComponent().getLocationOnScreen();
		Rectangle bounds = comp.getBounds();
		// calculate bounds of component: independant of movement for 
		// display purposes
		boolean really_in_comp = (event.getX() >= 0 && event.getY() >= 0 && event.getX() <= bounds.width && event.getY() <= bounds.height);
		// mouse_inside_ remembers whether the cursor was inside at the last call
		if (really_in_comp) {
			if (mouse_inside_) {
				if (drag_source_context_ != null) {
					drag_source_context_.dragOver(new DragSourceDragEvent(drag_source_context_, actions_, 0));
				}
			} else { // was not inside at last call

				if (drag_source_context_ != null) {
					drag_source_context_.dragEnter(new DragSourceDragEvent(drag_source_context_, actions_, 0));
					mouse_inside_ = true;
				}
			}
		} else {
			if (mouse_inside_) {
				if (drag_source_context_ != null) {
					drag_source_context_.dragExit(new DragSourceDragEvent(drag_source_context_, actions_, 0));
					mouse_inside_ = false;
				}
			}
		}
	}

	// dragging over component
	private void actOnDraggingOverComponent(Component comp, boolean mouse_inside) {
		// Enter on the first inside call, over while it stays inside, exit once on leaving.
		// mouse_inside_ only changes while drag_source_context_ is set.
		if (mouse_inside) {
			if (mouse_inside_) { // was already inside

				if (drag_source_context_ != null) {
					drag_source_context_.dragOver(new DragSourceDragEvent(drag_source_context_, actions_, 0));
				}
			} else { // was not inside at last call

				if (drag_source_context_ != null) {
					drag_source_context_.dragEnter(new DragSourceDragEvent(drag_source_context_, actions_, 0));
					mouse_inside_ = true;
				}
			}
		} else if (mouse_inside_) {
			if (drag_source_context_ != null) {
				drag_source_context_.dragExit(new DragSourceDragEvent(drag_source_context_, actions_, 0));
				mouse_inside_ = false;
			}
		}
	}




	/**
	 * passes the drop target under the cursor to the target peer, null if there is no component
	 */
	private void setDropTarget(Component comp, Point point) {
		try {
			// null tells the target peer that no component is under the cursor; the screen point
			// is passed unchanged.
			if (comp == null) {
				if (this.drop_target_peer_ != null) {
					this.drop_target_peer_.setDropTarget(null, point);
				}
				return;
			} else {
				DropTarget drop_target = null;
				try {
					// A component that is not DnDAware is logged and passed on with a null drop
					// target, still with translated coordinates.
					drop_target = ((DnDAware) comp).getMyDropTarget();
				} catch (ClassCastException ce) {
					ce.printStackTrace();
				}
				Point point_ = comp.getLocationOnScreen();
				Point point_2 = new Point(point.x - point_.x, point.y - point_.y);
				if (this.drop_target_peer_ != null) {
					this.drop_target_peer_.setDropTarget(drop_target, point_2);
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void actOnDrop(Component comp, Point point) {
		try {
			// Any failure, including a component that is not DnDAware, is only logged; the caller
			// still ends the drag.
			DropTarget drop_target = ((DnDAware) comp).getMyDropTarget();
			this.drop_target_peer_.drop(drop_target, point);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// window showing the drag image and the action icon
	static class DnDGlassPanel extends Window {

		DragSourceContext drag_source_context_;
		private final DDragSourceContextPeer source_peer_;

		DnDGlassPanel(DDragSourceContextPeer source_peer) {

			// A Window needs an owner, so each panel gets a new Frame of its own.
			super(new Frame());
			this.source_peer_ = source_peer;
			this.setName("Ant.glassPane");
		}

		@Override
		public void paint(Graphics g) {

			// Nothing is painted outside a drag, because stopDrag clears the context.
			if (drag_source_context_ == null) {
				return;
			}

			g.setColor(Color.white);
			//clean area around the cursors image
			g.fillRect(0, 0, source_peer_.CURSOR_WIDTH, this.getHeight());
			// ---1. paint item ---
			Point draw_point = drag_source_context_.getDragImageOffset();
			Image item_image = drag_source_context_.getDragImage();

			if (item_image != null) {
				// Shifted right by CURSOR_WIDTH to keep the icon strip free, and drawn on white.
				g.drawImage(item_image, draw_point.x + source_peer_.CURSOR_WIDTH, draw_point.y, Color.white,
						null);
			}



			Image icon_image = null;

			source_peer_.real_action_ = 0;

			// actions chosen by modifier keys win, otherwise fall back to the accepted actions
			int effective_actions = source_peer_.actions_ & source_peer_.special_mode_;
			// Priority is move, copy, link, link version. Example: actions_ 3 with special_mode_ 1
			// gives 1, so copy wins over move.
			if ((effective_actions & 2) != 0) {
				source_peer_.real_action_ = 2;
				// move
				icon_image = null;
			} else if ((effective_actions & 1) != 0) {
				source_peer_.real_action_ = 1;
				// copy
				icon_image = source_peer_.copy_icon_;
			} else if ((effective_actions & 0x40000000) != 0) {
				source_peer_.real_action_ = 0x40000000;
				// link
				icon_image = source_peer_.link_icon_;
			} else if ((effective_actions & 0x80000000) != 0) {
				// 0x80000000 is Integer.MIN_VALUE as an int, the link version mode.
				source_peer_.real_action_ = Integer.MIN_VALUE;
				// link version
				icon_image = source_peer_.link_version_icon_;
			} else {
				// No mode key, or a mode the target does not accept: choose from actions_ alone,
				// again move first.
				if ((source_peer_.actions_ & 2) != 0) {
					source_peer_.real_action_ = 2;
					// move
					icon_image = null;
				} else if ((source_peer_.actions_ & 1) != 0) {
					source_peer_.real_action_ = 1;
					// copy
					icon_image = source_peer_.copy_icon_;
				} else if ((source_peer_.actions_ & 0x40000000) != 0) {
					source_peer_.real_action_ = 0x40000000;
					// link
					icon_image = source_peer_.link_icon_;
				} else if ((source_peer_.actions_ & 0x80000000) != 0) {
					source_peer_.real_action_ = Integer.MIN_VALUE;
					// link version
					icon_image = source_peer_.link_version_icon_;
				}
			}
			// Move has no icon, so only the white strip is drawn.
			if (icon_image != null) {
				g.drawImage(icon_image, source_peer_.icon_left_offset_, source_peer_.icon_down_offset_, 
						null);
			}

		}

		// called on startDrag()
		public void setPaint(int x, int y, DragSourceContext drag_source_context) {
			drag_source_context.getDragImageOffset();

			this.drag_source_context_ = drag_source_context;
			Image item_image = drag_source_context.getDragImage();

			// width = image-width + cursor-width
			this.setSize(item_image.getWidth(this) + source_peer_.CURSOR_WIDTH, item_image.getHeight(this));
		}

		public void update() {
		}

		public void stopDrag() {
			// Clearing the context makes paint() draw nothing until the next setPaint.
			drag_source_context_ = null;
			setVisible(false);
		}

		public void setImagePosition(int x, int y) {
			// x and y are screen coordinates from mouseDragged.
			this.setLocation(x, y);
		}
	}


}
