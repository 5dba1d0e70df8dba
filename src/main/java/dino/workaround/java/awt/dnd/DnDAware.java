package dino.workaround.java.awt.dnd;

import java.awt.event.MouseEvent;

/**
 * Interface for components that are draggable or droppable 
 */
public interface DnDAware {
	/**
	 * Implemented by components that handle their own drag and drop; others use DnDManager.
	 */
	public void setDropTarget(DropTarget dt) throws IllegalArgumentException, SecurityException ;
	public DropTarget getMyDropTarget();
	public void startDragging(MouseEvent _me_event); 
}
