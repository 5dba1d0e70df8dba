/*
 * Callbacks a drop target receives as a drag enters, moves over, scrolls over, drops on, or leaves
 * it.
 */
package dino.workaround.java.awt.dnd;

import java.util.EventListener;

public interface DropTargetListener extends EventListener {
	public void dragEnter(DropTargetDragEvent dtde);
	public void dragOver (DropTargetDragEvent dtde);
	public void dragScroll (DropTargetDragEvent dtde);
	public void drop (DropTargetDropEvent dtde);
	public void dragExit(DropTargetEvent dte);

}
