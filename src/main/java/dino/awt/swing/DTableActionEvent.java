package dino.awt.swing;

import java.util.EventObject;

/**
 * A DTable row was activated (double click or Enter); the listeners read the selection
 * from the table.
 */
public class DTableActionEvent extends EventObject {

  public DTableActionEvent(DTable source, int row, int column) {
    super(source);
  }
}
