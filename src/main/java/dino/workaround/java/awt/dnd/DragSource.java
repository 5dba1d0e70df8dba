package dino.workaround.java.awt.dnd;

import dino.workaround.java.awt.DToolkit;
import dino.workaround.java.awt.dnd.peer.DragSourceContextPeer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.util.EventListener;

/**
 * Starts drags through the shared drag peer of DToolkit.
 */
public class DragSource {
  /** The cursor while dragging (the platform's copy-drop cursor; null when headless). */
  public static final Cursor DefaultCopyDrop = java.awt.dnd.DragSource.DefaultCopyDrop;

  private static DragSource default_drag_source_;

  public static synchronized DragSource getDefaultDragSource() {
    if (default_drag_source_ == null)
      default_drag_source_ = new DragSource();
    return default_drag_source_;
  }

  /**
   * Starts dragging the transferable from the component c. The image (not null) follows the
   * mouse, placed at offset; listener is not used (the callers are told of drops by their
   * DropTargets).
   */
  public void startDrag(Component c, InputEvent trigger, int actions, Cursor cursor, Image image,
                        Point offset, Transferable transferable, EventListener listener)
      throws InvalidDnDOperationException {
    DragSourceContextPeer peer = DToolkit.getDefaultToolkit().createDragSourceContextPeer(this, c);
    DragSourceContext context =
        new DragSourceContext(peer, c, cursor, image, offset, transferable);
    peer.startDrag(context, trigger, cursor, actions);
  }
}
