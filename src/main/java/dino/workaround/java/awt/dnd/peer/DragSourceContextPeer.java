/*
 * Defines the peer side of a drag source: starting a drag from a drag source context, a trigger
 * event, a cursor and an int, cancelling it, reading and changing its cursor and action set, and
 * accepting or rejecting the drag with an action value. Several operations may throw
 * InvalidDnDOperationException.
 */
package dino.workaround.java.awt.dnd.peer;

import dino.workaround.java.awt.dnd.DragSourceContext;
import dino.workaround.java.awt.dnd.InvalidDnDOperationException;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;

public interface DragSourceContextPeer {

  /**
   * The int argument is passed through as given; its meaning is fixed by implementations.
   */
  public abstract void startDrag(DragSourceContext dragsourcecontext, AWTEvent awtevent, Cursor cursor, int i) throws InvalidDnDOperationException;

  public abstract Component getComponent();

  public abstract void cancelDrag() throws InvalidDnDOperationException;

  public abstract Cursor getCursor();

  public abstract void setCursor(Cursor cursor) throws InvalidDnDOperationException;

  public abstract AWTEvent getTrigger();

  public abstract void setActions(int actions);

  public abstract int getActions();

  public abstract void acceptDrag(int actions);

  public abstract void rejectDrag();
}
