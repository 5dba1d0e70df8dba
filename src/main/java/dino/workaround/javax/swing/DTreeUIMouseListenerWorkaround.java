/*
 * Forwards mouse events from a DTree to registered listeners, logging each through DDebug, and
 * delays presses on already selected rows. mousePressed withholds such a press and sets a flag.
 * mouseClicked forwards the click, then replays the press using the click event. Unlike the table
 * variant, every button is handled alike. Entered, exited and released events are always forwarded
 * straight away.
 */
package dino.workaround.javax.swing;

import dino.awt.swing.DTree;
import dino.debug.DDebug;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class DTreeUIMouseListenerWorkaround implements MouseListener
{
  /**
   * Created lazily by add. Remove returns early while it is null.
   */
  private Vector forward_to_;
  private DTree tree_;
  /**
   * Set by a press on a selected row and cleared by the next click or press elsewhere.
   */
  private boolean notify_on_mouse_clicked_;

  public DTreeUIMouseListenerWorkaround(DTree tree)
  {
    super();
    this.tree_ = tree;
  }

  public void add(MouseListener listener)
  {
    if( forward_to_ == null )
    {
      forward_to_ = new Vector();
    }
    forward_to_.add(listener);
  }

  /**
   * Reports whether no listeners remain. It reads the list directly.
   */
  public boolean isEmpty()
  {
    return forward_to_.size() == 0;
  }

  public void remove(MouseListener listener)
  {
    if( forward_to_ == null )
    {
      return;
    }
    forward_to_.remove(listener);
  }

  public void mouseClicked(MouseEvent event)
  {
    DDebug.println( "explorer","mouseevents","mouseClicked: "+event);
    MouseListener[] listener = (MouseListener[])forward_to_.toArray(new MouseListener[0]);
    for( int i = 0; i < listener.length; i++ )
    {
      listener[i].mouseClicked(event);
    }
    // Listeners get mouseClicked first and the withheld mousePressed afterwards, the reverse of
    // the table variant's order.
    if( !notify_on_mouse_clicked_ )
    {
      return;
    }
    listener = (MouseListener[])forward_to_.toArray(new MouseListener[0]);
    for( int i = 0; i < listener.length; i++ )
    {
      listener[i].mousePressed(event);
    }
    // Reset only after replaying, so a click with no withheld press leaves the flag false.
    notify_on_mouse_clicked_ = false;
  }

  public void mousePressed(MouseEvent event)
  {
    DDebug.println( "explorer","mouseevents","mousePressed: "+event);
    // Returns -1 when the location is not on any row, which counts as an unselected press.
    int selected_row_index = tree_.getRowForLocation(event.getX(),event.getY());
    if( selected_row_index == -1 || !tree_.isRowSelected(selected_row_index) )
    {
      notify_on_mouse_clicked_ = false;
      MouseListener[] listener = (MouseListener[])forward_to_.toArray(new MouseListener[0]);
      for( int i = 0; i < listener.length; i++ )
      {
        listener[i].mousePressed(event);
      }
      return;
    }
    notify_on_mouse_clicked_ = true;
  }

  public void mouseReleased(MouseEvent event)
  {
    DDebug.println( "explorer","mouseevents","mouseReleased: "+event);
    // If the press was withheld, this release reaches listeners before the replayed press.
    MouseListener[] listener = (MouseListener[])forward_to_.toArray(new MouseListener[0]);
    for( int i = 0; i < listener.length; i++ )
    {
      listener[i].mouseReleased(event);
    }
  }

  public void mouseEntered(MouseEvent event)
  {
    DDebug.println( "explorer","mouseevents","mouseEntered: "+event);
    MouseListener[] listener = (MouseListener[])forward_to_.toArray(new MouseListener[0]);
    for( int i = 0; i < listener.length; i++ )
    {
      listener[i].mouseEntered(event);
    }
  }

  public void mouseExited(MouseEvent event)
  {
    DDebug.println( "explorer","mouseevents","mouseExited: "+event);
    MouseListener[] listener = (MouseListener[])forward_to_.toArray(new MouseListener[0]);
    for( int i = 0; i < listener.length; i++ )
    {
      listener[i].mouseExited(event);
    }
  }

}
