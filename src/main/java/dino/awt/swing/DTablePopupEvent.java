package dino.awt.swing;

import java.util.EventObject;

/**
 * A popup asked for on a DTable: the point as DTable gives it (y with the header height added).
 */
public class DTablePopupEvent extends EventObject {
  private int x_;
  private int y_;

  public DTablePopupEvent(DTable source, int row, int column, int x, int y) {
    super(source);
    x_ = x;
    y_ = y;
  }

  public int getX() {
    return x_;
  }

  public int getY() {
    return y_;
  }
}
