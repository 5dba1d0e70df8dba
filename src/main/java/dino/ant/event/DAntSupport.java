/*
 * Fans each structure event of one ant out to its registered listeners, passing that ant as the
 * last argument. Each fire method copies the list under the lock and calls the listeners after
 * leaving it, so a listener may add or remove listeners during a call; the change counts from the
 * next fire on.
 */
package dino.ant.event;

import dino.ant.DAnt;

import java.util.Vector;

/**
 * Keeps the <CODE>DAntListener</CODE>s of one ant and sends them its events, with that ant as
 * source. Listeners are called over a copy of the list, so they may remove themselves.
 */
public class DAntSupport {
	private DAnt source_;
	/**
	 * A listener added twice is kept twice and called twice; a remove drops one entry.
	 */
	private Vector listeners_ = new Vector();

	public DAntSupport(DAnt source) {
		source_ = source;
	}

	public synchronized void addDAntListener(DAntListener listener) {
		listeners_.addElement(listener);
	}

	public synchronized void removeDAntListener(DAntListener listener) {
		listeners_.removeElement(listener);
	}

	public synchronized int getListenerCount() {
		return listeners_.size();
	}

	/**
	 * A snapshot in registration order; changes after the copy don't affect the loop that uses it.
	 */
	private synchronized DAntListener[] getListeners() {
		DAntListener[] listeners = new DAntListener[listeners_.size()];
		listeners_.copyInto(listeners);
		return listeners;
	}

	/**
	 * A runtime exception thrown by a listener leaves the loop, and the listeners after it are not
	 * called.
	 */
	public void fireRename(String old_name, String new_name) {
		DAntListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].renamed(old_name, new_name, source_);
		}
	}

	public void fireChildRename(String old_name, String new_name) {
		DAntListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].childRenamed(old_name, new_name, source_);
		}
	}

	public void fireChildLink(DAnt child, String name) {
		DAntListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].childLinked(child, name, source_);
		}
	}

	public void fireChildUnlink(DAnt child) {
		DAntListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].childUnlinked(child, source_);
		}
	}

	public void fireParentChange(DAnt old_parent, DAnt new_parent) {
		DAntListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].parentChanged(old_parent, new_parent, source_);
		}
	}
}
