/*
 * Passes tree selection events on to registered listeners, either at once or on demand. Every
 * event received is recorded. In deferred mode valueChanged only records it, and doDeliver later
 * sends just the latest one.
 */
package dino.awt.swing;

import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class DTreeSelectedListener implements TreeSelectionListener {
    private Vector forward_to_;
    private DTree tree_;
    private boolean is_to_deliver_later_;
    private TreeSelectionEvent selection_event_;

    public DTreeSelectedListener(DTree tree) {
	tree_ = tree;
    }

    /**
     * The list is created on the first add. isEmpty, remove and deliver treat a null list as
     * empty.
     */
    public void add(TreeSelectionListener listener) {
	if (forward_to_ == null) {
	    forward_to_ = new Vector();
	}
	forward_to_.add(listener);
    }

    public boolean isEmpty() {
	return (forward_to_ == null || forward_to_.size() == 0);
    }

    public void remove(TreeSelectionListener listener) {
	if (forward_to_ == null) {
	    return;
	}
	forward_to_.remove(listener);
    }

    public void isToDeliverLater(boolean is_to_deliver_later) {
	is_to_deliver_later_ = is_to_deliver_later;
    }

    synchronized public boolean isDeliveredLater() {
	return is_to_deliver_later_;
    }

    synchronized public void doDeliver() {
	if (is_to_deliver_later_ && selection_event_ != null) {
	    // selection_event_ is not cleared, so each call sends the same last event again.
	    deliver(selection_event_);
	}
    }

    synchronized public void valueChanged(TreeSelectionEvent event) {
	if (!is_to_deliver_later_) {
	    deliver(event);
	}
	selection_event_ = event;
    }

    private void deliver(TreeSelectionEvent event) {
	if (forward_to_ == null) {
	    return;
	}
	// Looping over a copy lets a listener add or remove listeners during delivery without
	// disturbing this loop.
	TreeSelectionListener[] listeners = (TreeSelectionListener[])
	forward_to_.toArray(new TreeSelectionListener[0]);
	for (int i = 0; i < listeners.length; i++) {
	    listeners[i].valueChanged(event);
	}
    }
}
