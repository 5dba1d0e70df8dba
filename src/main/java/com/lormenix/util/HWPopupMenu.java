package com.lormenix.util;

import dino.awt.swing.DTable;
import dino.awt.swing.DTree;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The popup menu of the explorer's tree and table. While it is open, the tree or table sends the
 * arrow keys to it (setKeyboardActions); when it closes, they go back to the tree or table.
 */
public class HWPopupMenu extends JPopupMenu {
  private DTree tree_;
  private DTable table_;

  public HWPopupMenu() {
    addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        if (tree_ != null) tree_.setKeyboardActions(null);
        if (table_ != null) table_.setKeyboardActions(null);
        tree_ = null;
        table_ = null;
      }

      public void popupMenuCanceled(PopupMenuEvent e) {
      }
    });
  }

  /** The tree that sends its keys to this popup. */
  public void setParent(DTree tree) {
    tree_ = tree;
  }

  /** The table that sends its keys to this popup. */
  public void setParent(DTable table) {
    table_ = table;
  }

  /** Shows the popup with its first item selected, so that the arrow keys start from it. */
  public void show(Component invoker, int x, int y) {
    super.show(invoker, x, y);
    MenuElement[] items = getSubElements();
    if (items.length > 0)
      MenuSelectionManager.defaultManager().setSelectedPath(new MenuElement[] { this, items[0] });
  }
}
