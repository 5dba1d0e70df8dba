package dino.workaround.java.awt.dnd;

import dino.workaround.java.awt.dnd.peer.DropTargetContextPeer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * The drop target's side of a drag in progress; its calls go to the peer that is set between
 * addNotify (drag entered) and removeNotify (drag left or dropped).
 */
public class DropTargetContext {
  private DropTarget drop_target_;
  private DropTargetContextPeer peer_;

  DropTargetContext(DropTarget drop_target) {
    drop_target_ = drop_target;
  }

  public DropTarget getDropTarget() {
    return drop_target_;
  }

  public void addNotify(DropTargetContextPeer peer) {
    peer_ = peer;
  }

  public void removeNotify() {
    peer_ = null;
  }

  public Transferable getTransferable() throws InvalidDnDOperationException {
    return peer_.getTransferable();
  }

  public DataFlavor[] getCurrentDataFlavors() {
    return peer_.getTransferDataFlavors();
  }

  public void acceptDrag(int actions) {
    peer_.acceptDrag(actions);
  }

  public void rejectDrag() {
    peer_.rejectDrag();
  }

  public void acceptDrop(int actions) {
    peer_.acceptDrop(actions);
  }

  public void rejectDrop() {
    peer_.rejectDrop();
  }

  public void dropComplete(boolean success) {
    peer_.dropComplete(success);
  }
}
