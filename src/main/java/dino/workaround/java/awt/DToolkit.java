/*
 * Process-wide singleton that owns one shared drag peer and the set of components that accept
 * drops. The drag peer is created by whichever of createDragSourceContextPeer or registerDrag runs
 * first, is paired with a new drop-side peer, and is then reused for every drag source.
 * registerDrag hooks it into a component's key, mouse and motion events.
 */
package dino.workaround.java.awt;

import dino.workaround.java.awt.dnd.DragSource;
import dino.workaround.java.awt.dnd.peer.DragSourceContextPeer;

import java.awt.Component;
import java.util.HashSet;

public class DToolkit {
	private static DToolkit default_toolkit_ = null; // singleton	
	private DDragSourceContextPeer drag_peer_; // this is the peer.
	public HashSet droppable_frames_ = new HashSet(); // the set of all droppable frames
	
	private DToolkit() { }

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized DToolkit getDefaultToolkit() {
		if(default_toolkit_==null) {
			default_toolkit_ = new DToolkit();
		}
		return default_toolkit_;
	}

	public synchronized DragSourceContextPeer createDragSourceContextPeer(DragSource drag_src, Component component) {
		if(drag_peer_ == null) {
			drag_peer_ = new DDragSourceContextPeer(new DDropTargetContextPeer());		
		}
		// Each call retargets the one shared peer at the given component.
		drag_peer_.setComponent(component);
		return drag_peer_;
	}

	public synchronized void registerDrag(Component component_) {
		if(drag_peer_ == null) {
			drag_peer_ = new DDragSourceContextPeer(new DDropTargetContextPeer());		
		}
		component_.addKeyListener(drag_peer_);
		component_.addMouseMotionListener(drag_peer_);
		component_.addMouseListener(drag_peer_);
	}
	
	public synchronized void unRegisterDrag(Component component_) {
		if(drag_peer_ ==null)return;
		component_.removeKeyListener(drag_peer_);
		component_.removeMouseMotionListener(drag_peer_);
		component_.removeMouseListener(drag_peer_);
		drag_peer_.old_dest_component_ = null; 
	}
	
	public void registerComponentAsDropTarget(Component _component) {
		if(_component== null)return;
		// This locks the set itself, because these methods are not synchronized on the toolkit and
		// HashSet is not thread-safe.
		synchronized(droppable_frames_){
			droppable_frames_.add(_component); 
		}
	}
	
	public void unregisterComponentAsDropTarget(Component _component) {
		if(_component== null)return;
		synchronized(droppable_frames_){
			droppable_frames_.remove(_component);
		}
	}
	
	public Object[] getAllDropableFrames() {
		synchronized(droppable_frames_){
			// The returned array is a copy taken under the lock, so callers can iterate it while
			// others register or unregister.
			return droppable_frames_.toArray();
		}	
	}
	
}
