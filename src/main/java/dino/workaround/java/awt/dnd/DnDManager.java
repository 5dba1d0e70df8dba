package dino.workaround.java.awt.dnd;

import dino.workaround.java.awt.DToolkit;

import java.awt.Component;

/** This class handles drag and drop for a component that doesn't
 * implement the DnDAware interface itself.
 */
public class DnDManager {

	/** Create a new manager for the specified component that can be a drag source
	 * or a drop target.
	 */
	public DnDManager(Component _component) {
		// The component becomes droppable at once, even before any DropTarget is set. A null
		// component is ignored by the toolkit.
		component_ = _component;
		DToolkit.getDefaultToolkit().registerComponentAsDropTarget(component_);
	}
	
   /** Remove a component which was a drop target from the list of droppable
    * components.
    */
	public void unsetDropTarget() {
		DToolkit.getDefaultToolkit().unregisterComponentAsDropTarget(component_);
	}
	
	/** The managed component. */
	protected Component component_;
	
	/** The drop target where the object is moved at the end of drag operation */
	protected DropTarget drop_target_;
	
	/** Set the drop target where the object is moved at the end of drag operation */
	public synchronized void setDropTarget(DropTarget _dt) throws IllegalArgumentException, SecurityException {
		// Setting the same or an equal target does nothing.
		if(_dt == drop_target_ || (drop_target_!=null && drop_target_.equals(_dt))) return;
    
    DropTarget tmp_dt = drop_target_;
		// The field is cleared before the old target is detached, and a refusal there is ignored.
		if(drop_target_!=null) {
			DropTarget tmp_drop_target = drop_target_;
			drop_target_ = null;
		  try {
		    tmp_drop_target.setComponent(null);
		  }catch(IllegalArgumentException ex) {}
		}
		drop_target_ = _dt;
		if(drop_target_!=null) {
			try {
 				// If the new target refuses the component, the previous one is attached again; a
 				// failure there is ignored too.
 				drop_target_.setComponent(component_);
 			 }catch(IllegalArgumentException ex) {
 			 	// new droptarget refused, so we keep the previous
 			 	if(tmp_dt!=null) {
	 			 	try {
	 					tmp_dt.setComponent(component_);
	 			 	 }catch(IllegalArgumentException ex2) {}
 			 	}
 			 }
		}
	}
	
	/** Get the drop target where the object is moved at the end of drag operation */
	public synchronized DropTarget getDropTarget() {
		return drop_target_;
	}
	
}
