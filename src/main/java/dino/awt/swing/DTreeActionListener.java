package dino.awt.swing;

import java.util.EventListener;

/**
 * Told of a action on a DTree.
 */
public interface DTreeActionListener extends EventListener {
  void actionPerformed(DTreeActionEvent e);
}
