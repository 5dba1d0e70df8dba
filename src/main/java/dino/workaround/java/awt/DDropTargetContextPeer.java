/*
 * Bridges a drag-source peer to drop targets. The caller reports which DropTarget lies under the
 * pointer, and this peer turns changes of that target into dragEnter, dragOver, dragExit and drop
 * calls on it, building each event from the target's context and the drag peer's actions. Queries
 * and answers from the target side, such as actions, transferable, accept, reject and completion,
 * are passed back to the drag peer.
 */
package dino.workaround.java.awt;

import dino.workaround.java.awt.dnd.DropTarget;
import dino.workaround.java.awt.dnd.DropTargetContext;
import dino.workaround.java.awt.dnd.DropTargetDragEvent;
import dino.workaround.java.awt.dnd.DropTargetDropEvent;
import dino.workaround.java.awt.dnd.DropTargetEvent;
import dino.workaround.java.awt.dnd.InvalidDnDOperationException;
import dino.workaround.java.awt.dnd.peer.DropTargetContextPeer;

import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

class DDropTargetContextPeer implements DropTargetContextPeer {
	DDragSourceContextPeer drag_peer_;
	/**
	 * Context of the target currently entered. It is null before the first enter and after an exit
	 * or drop, which is how setDropTarget and drop tell whether an enter is still owed.
	 */
	DropTargetContext drag_target_context;
	
	/**
	 * Must run before dragOver or drop, since both read drag_target_context.
	 */
	void dragEnter(DropTarget dtde,Point loc) {
		drag_target_context = dtde.getDropTargetContext();
		drag_target_context.addNotify(this); // this dangling line basically registers this peer object as the peer of the droptargetcontext
		// The Point is copied so that a listener calling translate on the event does not move the
		// caller's point.
		drag_target_context.getDropTarget().dragEnter(new DropTargetDragEvent(drag_target_context,new Point(loc),drag_peer_.actions_));
	}
	
	void dragExit() {
		drag_target_context.getDropTarget().dragExit(new DropTargetEvent(drag_target_context));
		drag_target_context.removeNotify();
		// Clearing the context marks the pointer as outside every target, so the next call with a
		// target starts with an enter.
		drag_target_context = null;
	}
	
	void dragOver(Point loc) {
		drag_target_context.getDropTarget().dragOver(new DropTargetDragEvent(drag_target_context,loc,drag_peer_.actions_));
	}
	
	/**
	 * Four cases: a null target exits any current one; with no current target it enters and sends
	 * a first dragOver; the same target, compared by identity, only gets dragOver; a different
	 * target gets an exit on the old one, then enter and dragOver on the new one. For example,
	 * moving from target A to B gives A.dragExit, B.dragEnter, B.dragOver.
	 */
	void setDropTarget(DropTarget dtde,Point loc) {
		if(dtde== null) {
			if(drag_target_context!=null) dragExit();
		}else if(drag_target_context==null) {
			dragEnter(dtde,loc);
			dragOver(loc);
		}else if(drag_target_context.getDropTarget()==dtde) {
			dragOver(loc);
		}else {
			dragExit();
			dragEnter(dtde,loc);
			dragOver(loc);
		}
	}
		
	/**
	 * A drop with no target does nothing. If nothing was entered yet, an enter and an over are
	 * sent first, so the target sees them before the drop. The event carries real_action_ rather
	 * than the offered actions.
	 */
	void drop(DropTarget dtde,Point loc) { 
		if(dtde==null) return;
		if(drag_target_context==null) {
			dragEnter(dtde,loc);
			dragOver(loc);
		}
		drag_target_context.getDropTarget().drop(new DropTargetDropEvent(drag_target_context,loc, drag_peer_.real_action_) );
		drag_target_context.removeNotify();
		drag_target_context = null;
	}

	

	// most of these methods are simply forwarded to the drag peer:
	public void setTargetActions(int _actions) {drag_peer_.setActions(_actions);}
	public int getTargetActions() {return drag_peer_.getActions();}
	public DropTarget getDropTarget() {return drag_target_context.getDropTarget();}	
	public DataFlavor[] getTransferDataFlavors() {
		Transferable t = getTransferable();
		// Returns null instead of failing when the drag source context has no transferable.
		return t==null?null:t.getTransferDataFlavors();
	}
	public Transferable getTransferable() throws InvalidDnDOperationException {
	        return drag_peer_.drag_source_context_.getTransferable();
	} 
	public boolean isTransferableJVMLocal() {
	        // The transferable always comes from the drag peer's source context in this same JVM.
	        return true; 
	} 

	public void setActions(int _arg0) {drag_peer_.setActions(_arg0);}	
	public int getActions() {return drag_peer_.getActions();}
	public void acceptDrag(int _actions) {drag_peer_.acceptDrag(_actions);}	
	public void rejectDrag() {drag_peer_.rejectDrag();}	
	public void acceptDrop(int _actions) {}	
	/**
	 * Rejecting ends the drag as failed, the same as dropComplete(false).
	 */
	public void rejectDrop() {drag_peer_.dragDropEnd(false);}	
	public void dropComplete(boolean _success) {drag_peer_.dragDropEnd(_success);}	
	public void setAutoscrollInsets(Insets _arg0) {}	
	public void setAutoscrollDelay(int _arg0) {}	
	public boolean doesPlatformImplementAutoscrolling() {return false;}
	
}
