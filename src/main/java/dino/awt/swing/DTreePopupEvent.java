package dino.awt.swing;

import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * A popup asked for on a DTree: the path under the mouse (null off the rows) and the point in
 * tree coordinates.
 */
public class DTreePopupEvent extends EventObject {
  private TreePath path_;
  private int x_;
  private int y_;

  public DTreePopupEvent(DTree source, TreePath path, int x, int y) {
    super(source);
    path_ = path;
    x_ = x;
    y_ = y;
  }

  public TreePath getPath() {
    return path_;
  }

  public int getX() {
    return x_;
  }

  public int getY() {
    return y_;
  }
}
