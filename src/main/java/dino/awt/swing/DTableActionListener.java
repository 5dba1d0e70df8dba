package dino.awt.swing;

import java.util.EventListener;

/**
 * Told of a action on a DTable.
 */
public interface DTableActionListener extends EventListener {
  void actionPerformed(DTableActionEvent e);
}
