package dino.workaround.java.awt.dnd;

import java.awt.Component;
import java.awt.Insets;

/**
 * Where a component takes drops: the drag peer calls dragEnter, dragOver, dragExit and drop,
 * which go to the listener.
 */
public class DropTarget {
  private Component component_;
  private DropTargetListener listener_;
  private DropTargetContext context_;

  /**
   * The actions, the autoscroll insets and the active flag are not used: the listeners decide
   * what they accept.
   */
  public DropTarget(Component component, int actions, DropTargetListener listener, Insets insets,
                    boolean active) {
    component_ = component;
    listener_ = listener;
  }

  public synchronized DropTargetContext getDropTargetContext() {
    if (context_ == null)
      context_ = new DropTargetContext(this);
    return context_;
  }

  public Component getComponent() {
    return component_;
  }

  /** Attaches this target to the component (null detaches it). */
  public void setComponent(Component component) throws IllegalArgumentException {
    component_ = component;
  }

  public void dragEnter(DropTargetDragEvent e) {
    listener_.dragEnter(e);
  }

  public void dragOver(DropTargetDragEvent e) {
    listener_.dragOver(e);
  }

  public void dragExit(DropTargetEvent e) {
    listener_.dragExit(e);
  }

  public void drop(DropTargetDropEvent e) {
    listener_.drop(e);
  }
}
