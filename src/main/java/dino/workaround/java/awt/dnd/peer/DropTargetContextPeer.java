/*
 * Declares the operations a DropTargetContext forwards to while a drag is over its component:
 * reading the dragged data and its flavors, accepting or rejecting the drag and then the drop, and
 * reporting the end of the drop.
 */
package dino.workaround.java.awt.dnd.peer;

import dino.workaround.java.awt.dnd.DropTarget;
import dino.workaround.java.awt.dnd.InvalidDnDOperationException;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Peer operations for the drop target side of a drag, used by DropTargetContext.
 */
public interface DropTargetContextPeer {

  public abstract void setTargetActions(int actions);

  public abstract int getTargetActions();

  public abstract DropTarget getDropTarget();

  public abstract DataFlavor[] getTransferDataFlavors();

  public abstract Transferable getTransferable() throws InvalidDnDOperationException;

  public abstract boolean isTransferableJVMLocal();

  public abstract void acceptDrag(int actions);

  public abstract void rejectDrag();

  public abstract void acceptDrop(int actions);

  public abstract void rejectDrop();

  /**
   * DropTargetContext passes this on after a drop, telling whether the data was taken.
   */
  public abstract void dropComplete(boolean success);
}
