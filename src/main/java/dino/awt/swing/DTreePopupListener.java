package dino.awt.swing;

import java.util.EventListener;

/**
 * Told of a popup on a DTree.
 */
public interface DTreePopupListener extends EventListener {
  void actionPerformed(DTreePopupEvent e);
}
