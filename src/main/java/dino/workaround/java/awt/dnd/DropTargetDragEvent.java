package dino.workaround.java.awt.dnd;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;

/**
 * Sent for dragEnter and dragOver. Location and source actions are fixed when the event is made;
 * flavors and accept or reject go to the context on each call.
 */
public class DropTargetDragEvent extends DropTargetEvent {
	private Point location;
	private int actions;
	/**
	 * Constructs the DropTargetDragEvent.
	 */
	public DropTargetDragEvent(DropTargetContext context,
				   Point location,
				   int actions) {
		super(context);
		// Stored without copying, so translate() also moves the caller's Point.
		this.location = location;
		this.actions = actions;
	}

	// three "live" methods
	/**
	 * returns the current client "drop point" as a Point
	 * @return client drop point
	 */
	public Point getLocation() { return location; }
	
	/**
	 * returns a reference to the current set of DataFlavors
	 * @return a reference to the current set of DataFlavors
	 */

	public DataFlavor[] getCurrentDataFlavors() {
	  // Read from the context on every call, not captured with the event.
	  return context.getCurrentDataFlavors();
	}

	/**
	 * returns an int representing the current source drop actions.
	 * @return the source drop actions
	 * @see java.awt.dnd.DnDConstants
	 */
	public int 	        getSourceActions() {return actions;}
	
	/**
	 * accept the drag.
	 * @param acceptedDragOperation the operation accepted by the target
	 */
	public void acceptDrag(int acceptedDragOperation) {context.acceptDrag(acceptedDragOperation);}
	
	/**
	 * reject the drag.
	 */
	public void   rejectDrag() {context.rejectDrag();}

	/**
	 * modifies the given coordinates of the drag-over events.
	 * @param dx of the coordinates
	 * @param dy of the coordinates
	 */
	public void translate(int dx, int dy) { location.x+=dx;location.y+=dy; }

}
