package dino.awt.swing;

import java.util.EventListener;

import com.lormenix.explorer.table.DAntTableNode;

/**
 * Told of a drop on a DTable row. The action is 2 move, 1 copy, 0x40000000 link or
 * 0x80000000 version; ants is what was dragged.
 */
public interface DTableDropedListener extends EventListener {
  void actionPerformed(int action, Object ants, DAntTableNode node);
}
