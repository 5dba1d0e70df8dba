package dino.workaround.java.awt.dnd;

import java.util.EventObject;

public class DropTargetEvent extends EventObject {
protected DropTargetContext	context;

	/**
	 * Constructs the DropTargetEvent.
	 */
	public DropTargetEvent(DropTargetContext context_) {
		// The event source is the DropTarget, not the context. A null context throws
		// NullPointerException here.
		super(context_.getDropTarget());context = context_;
	}
	
	/**
	 * returns the target's DropTargetContext.
	 * @return the target's DropTargetContext
	 */
	
	public DropTargetContext getDropTargetContext() {return context;}
	
}
