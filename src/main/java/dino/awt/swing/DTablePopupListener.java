package dino.awt.swing;

import java.util.EventListener;

/**
 * Told of a popup on a DTable.
 */
public interface DTablePopupListener extends EventListener {
  void actionPerformed(DTablePopupEvent e);
}
