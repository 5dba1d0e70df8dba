package dino.workaround.java.awt.dnd;

import java.util.EventObject;

/**
 * The drag moved into, over or out of a component; the source is the DragSourceContext.
 */
public class DragSourceDragEvent extends EventObject {

  public DragSourceDragEvent(DragSourceContext context, int actions, int modifiers) {
    super(context);
  }
}
