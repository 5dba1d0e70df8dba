package dino.workaround.java.awt.dnd;

import dino.workaround.java.awt.dnd.peer.DragSourceContextPeer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;

/**
 * One drag on the source side: what is dragged, its image, and the peer that moves it.
 */
public class DragSourceContext {
  private DragSourceContextPeer peer_;
  private Component component_;
  private Cursor cursor_;
  private Image image_;
  private Point offset_;
  private Transferable transferable_;

  public DragSourceContext(DragSourceContextPeer peer, Component component, Cursor cursor,
                           Image image, Point offset, Transferable transferable) {
    peer_ = peer;
    component_ = component;
    cursor_ = cursor;
    image_ = image;
    offset_ = offset;
    transferable_ = transferable;
  }

  /** The component the drag started from. */
  public Component getComponent() {
    return component_;
  }

  public Image getDragImage() {
    return image_;
  }

  public Point getDragImageOffset() {
    return offset_;
  }

  public Transferable getTransferable() {
    return transferable_;
  }

  public void cancelDrag() throws InvalidDnDOperationException {
    peer_.cancelDrag();
  }

  public void dragEnter(DragSourceDragEvent e) {
    peer_.setCursor(cursor_);
  }

  public void dragOver(DragSourceDragEvent e) {
  }

  /**
   * Gives the source its normal cursor back; this is also the last call of a drop, which
   * does not end with dropComplete.
   */
  public void dragExit(DragSourceDragEvent e) {
    peer_.setCursor(Cursor.getDefaultCursor());
  }

  public void dragDropEnd(DragSourceDropEvent e) {
    peer_.setCursor(Cursor.getDefaultCursor());
  }
}
