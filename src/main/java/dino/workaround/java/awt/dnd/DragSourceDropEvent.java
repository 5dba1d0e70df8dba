package dino.workaround.java.awt.dnd;

import java.util.EventObject;

/**
 * The drag ended; the source is the DragSourceContext.
 */
public class DragSourceDropEvent extends EventObject {

  public DragSourceDropEvent(DragSourceContext context, int action, boolean success) {
    super(context);
  }
}
