package dino.workaround.java.awt.dnd;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Sent for drop. Location and actions are fixed at creation; the transferable and acceptDrop or
 * rejectDrop go to the context on each call.
 */
public class DropTargetDropEvent extends DropTargetEvent {
	private Point location;
	private int actions;

	/**
	 * Constructs the DropTargetDropEvent.
	 */
	public DropTargetDropEvent(DropTargetContext context,
				   Point location,
				   int actions ) {
		super(context);
		this.location = location;
		this.actions = actions;
	}

	// three "live" methods
	/**
	 * returns the current client drop point as a Point
	 * @return client drop point
	 */
	public Point getLocation() { return location; }
	
	/**
	 * returns a reference to the current set of DataFlavors
	 * @return a reference to the current set of DataFlavors
	 */
	
	public DataFlavor[] getCurrentDataFlavors( ) {
	  return context.getCurrentDataFlavors();
	}

	/**
	 * returns an int representing the current source drop actions.
	 * @return the source drop actions
	 * @see java.awt.dnd.DnDConstants
	 */
	public int 	        getSourceActions( ) {return actions;}
	
	/**
	 * gets a reference to the Transferable associated with the underlying DropTargetContext.
	 * @return the Transferable from the underlying DropTargetContext
	 */

	public Transferable getTransferable( ) {
	  // getDropTargetContext() returns the same context held in the protected field.
	  return getDropTargetContext().getTransferable( );
	}
	
	/**
	 * the accept drop method to reflect the drop action chosen from the source allowable actions.
	 * @param dropAction the dropAction selected
	 */

	public void acceptDrop(int dropAction) {getDropTargetContext().acceptDrop(dropAction);}
	
	public void rejectDrop() {getDropTargetContext().rejectDrop();}

}
