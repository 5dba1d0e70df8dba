/*
 * Forwards mouse events from a JTable to registered listeners, but delays a left-button press that
 * lands on an already selected cell. The press handler sets a flag and forwards nothing, and the
 * click handler later sends mousePressed, with the click event, before mouseClicked. Right- and
 * middle-button press, release and click events are never forwarded and clear the flag. Entered
 * and exited events are always forwarded. The flag is the only state shared between handlers, and
 * it relies on AWT's press, release, click order.
 */
package dino.workaround.javax.swing;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JTable;

public class DTableUIMouseListenerWorkaround implements MouseListener
{
  /**
   * Created on the first add. Remove tolerates it still being null.
   */
  private Vector forward_to_;
  private JTable table_;
  /**
   * True between a withheld press on a selected cell and the next click, press or right- or
   * middle-button event.
   */
  private boolean notify_on_mouse_clicked_;

  public DTableUIMouseListenerWorkaround(JTable table)
  {
    super();
    this.table_ = table;
  }

  public void add(MouseListener listener)
  {
    if( forward_to_ == null )
    {
      forward_to_ = new Vector();
    }
    forward_to_.add(listener);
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
// if not right or middle mousebutton
    if( (event.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
        (event.getModifiers() & InputEvent.BUTTON2_MASK) != 0 )
    {
      // Clearing here drops any withheld press, so it is not replayed on a later left click.
      notify_on_mouse_clicked_ = false;
      return;
    }
// actions
    MouseListener[] listener = (MouseListener[])forward_to_.toArray(new MouseListener[0]);
    // A press withheld on a selected cell is forwarded here, before mouseClicked. Other presses
    // were already forwarded by mousePressed.
    if( notify_on_mouse_clicked_ )
    {
      for( int i = 0; i < listener.length; i++ )
      {
        // The event passed is the click event, not the original press.
        listener[i].mousePressed(event);
      }
    }
// notify
    // The array copy lets listeners add or remove themselves during dispatch.
    listener = (MouseListener[])forward_to_.toArray(new MouseListener[0]);
    for( int i = 0; i < listener.length; i++ )
    {
      listener[i].mouseClicked(event);
    }
    notify_on_mouse_clicked_ = false;
  }

  public void mousePressed(MouseEvent event)
  {
// if not right or middle mousebutton
    if( (event.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
        (event.getModifiers() & InputEvent.BUTTON2_MASK) != 0 )
    {
      notify_on_mouse_clicked_ = false;
      return;
    }
// get selected cell
    Point point = event.getPoint();
    // Both lookups return -1 when the point lies outside any row or column.
    int selected_row_index = table_.rowAtPoint(point);
    int selected_column_index = table_.columnAtPoint(point);
    // Example: a press on row 3, column 1, where that cell is selected, withholds the press. A
    // press on an unselected cell or on empty table area is forwarded at once.
    if( selected_row_index == -1 || selected_column_index == -1 || !table_.isCellSelected(selected_row_index,selected_column_index) )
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
// if not right or middle mousebutton
    if( (event.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
        (event.getModifiers() & InputEvent.BUTTON2_MASK) != 0 )
    {
      notify_on_mouse_clicked_ = false;
      return;
    }
    // After a withheld press, listeners see this release before the delayed mousePressed.
    MouseListener[] listener = (MouseListener[])forward_to_.toArray(new MouseListener[0]);
    for( int i = 0; i < listener.length; i++ )
    {
      listener[i].mouseReleased(event);
    }
  }

  public void mouseEntered(MouseEvent event)
  {
    MouseListener[] listener = (MouseListener[])forward_to_.toArray(new MouseListener[0]);
    for( int i = 0; i < listener.length; i++ )
    {
      listener[i].mouseEntered(event);
    }
  }

  public void mouseExited(MouseEvent event)
  {
    MouseListener[] listener = (MouseListener[])forward_to_.toArray(new MouseListener[0]);
    for( int i = 0; i < listener.length; i++ )
    {
      listener[i].mouseExited(event);
    }
  }

}
