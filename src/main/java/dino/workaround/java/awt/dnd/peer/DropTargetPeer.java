/*
 * Lets drop targets be registered with, and removed from, a peer.
 */
package dino.workaround.java.awt.dnd.peer;

import dino.workaround.java.awt.dnd.DropTarget;

public interface DropTargetPeer {
    public abstract void addDropTarget(DropTarget droptarget);
    public abstract void removeDropTarget(DropTarget droptarget);
}
