package dino.ant.event;

import dino.ant.DAnt;

import java.beans.PropertyChangeSupport;

/**
 * The property change listeners of one ant; events carry the ant as source and the old and new
 * <CODE>DAntProperty</CODE> as values.
 */
public class DAntPropertyChangeSupport extends PropertyChangeSupport {

	public DAntPropertyChangeSupport(DAnt source) {
		super(source);
	}

	public int getListenerCount() {
		return getPropertyChangeListeners().length;
	}
}
