/*
 * Keeps the interaction listeners of a component and hands one shared DStandardInteractionEvent to
 * each of them when fireInteraction is called. The Vector is created on the first add, so removing
 * or firing before that does nothing.
 */
package dino.ant.service;

import java.util.Vector;

public class DStandardInteractableSupport
	implements DStandardInteractable {

	public void addDStandardInteractListener(
	    DStandardInteractListener	interact_listener)
	{
		// Null listeners are rejected here and in remove, so these methods never put a null entry
		// into the list.
		if (interact_listener == null) {
			throw new IllegalArgumentException("interact_listener is null");
		}
		if (interact_listeners_ == null) {
			interact_listeners_ = new Vector();
		}
		// Duplicates are kept, so a listener added twice is called twice, and remove drops only
		// the first copy.
		synchronized(interact_listeners_) {
			interact_listeners_.addElement(interact_listener);
		}
	}

	public void removeDStandardInteractListener(
	    DStandardInteractListener	interact_listener)
	{
		if (interact_listener == null) {
			throw new IllegalArgumentException("interact_listener is null");
		}
		if (interact_listeners_ == null) {
			return;
		}
		synchronized(interact_listeners_) {
			interact_listeners_.remove(interact_listener);
		}
	}

	public void fireInteraction(
	    Object			source,
	    int				event_type)
	{
		if (interact_listeners_ == null) {
			return;
		}
		Object[] services;
		// Dispatch runs over a snapshot taken under the lock, so a listener may add or remove
		// listeners while it is being notified.
		synchronized(interact_listeners_) {
			services = interact_listeners_.toArray();
		}
		DStandardInteractionEvent event = new DStandardInteractionEvent(
		    source, event_type);
		for (int i = 0; (i < services.length);    i++) {
			((DStandardInteractListener)services[i]).interactionPerformed(event);
		}
	}

	protected Vector interact_listeners_;
}
