package dino.awt.swing;

import java.util.EventListener;

import com.lormenix.explorer.tree.DAntTreeNode;

/**
 * Told of a drop on a DTree node. The action is 2 move, 1 copy, 0x40000000 link or
 * 0x80000000 version; ants is what was dragged.
 */
public interface DTreeDropedListener extends EventListener {
  void actionPerformed(int action, Object ants, DAntTreeNode node);
}
