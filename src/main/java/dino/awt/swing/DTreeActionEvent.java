package dino.awt.swing;

import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * A DTree row was activated (double click or Enter); the listeners read the selection
 * from the tree.
 */
public class DTreeActionEvent extends EventObject {

  public DTreeActionEvent(DTree source, TreePath path) {
    super(source);
  }
}
