/*
 * Asks each registered vetoable listener of one ant, in registration order, before a structure
 * change, passing that ant as the last argument. The fire methods copy the list under the lock and
 * call the listeners outside it. A DAntVetoException from any listener leaves the loop and reaches
 * the caller, who must not make the change.
 */
package dino.ant.event;

import dino.ant.DAnt;
import dino.ant.DAntVetoException;

import java.util.Vector;

/**
 * Keeps the <CODE>DAntVetoableListener</CODE>s of one ant and asks them, with that ant as
 * source. The first veto ends the loop and reaches the caller.
 */
public class DAntVetoableSupport {
	private DAnt source_;
	/**
	 * Duplicates are kept, so a listener added twice is asked twice.
	 */
	private Vector listeners_ = new Vector();

	public DAntVetoableSupport(DAnt source) {
		source_ = source;
	}

	public synchronized void addDAntVetoableListener(DAntVetoableListener listener) {
		listeners_.addElement(listener);
	}

	public synchronized void removeDAntVetoableListener(DAntVetoableListener listener) {
		listeners_.removeElement(listener);
	}

	public synchronized int getListenerCount() {
		return listeners_.size();
	}

	private synchronized DAntVetoableListener[] getListeners() {
		DAntVetoableListener[] listeners = new DAntVetoableListener[listeners_.size()];
		listeners_.copyInto(listeners);
		return listeners;
	}

	/**
	 * If the third of five listeners vetoes, the first two have already agreed and hear nothing of
	 * the veto, and the last two are never asked.
	 */
	public void fireVetoableRename(String old_name, String new_name)
		throws DAntVetoException {
		DAntVetoableListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].vetoableRenamed(old_name, new_name, source_);
		}
	}

	public void fireVetoableChildRename(String old_name, String new_name)
		throws DAntVetoException {
		DAntVetoableListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].vetoableChildRenamed(old_name, new_name, source_);
		}
	}

	public void fireVetoableChildLink(DAnt child, String name)
		throws DAntVetoException {
		DAntVetoableListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].vetoableChildLinked(child, name, source_);
		}
	}

	/**
	 * With no listeners the loop is empty and the method returns normally, so the change goes
	 * ahead.
	 */
	public void fireVetoableChildUnlink(DAnt child) throws DAntVetoException {
		DAntVetoableListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].vetoableChildUnlinked(child, source_);
		}
	}

	public void fireVetoableParentChange(DAnt old_parent, DAnt new_parent)
		throws DAntVetoException {
		DAntVetoableListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].vetoableParentChanged(old_parent, new_parent, source_);
		}
	}
}
