package dino.ant.event;

import dino.ant.DAnt;

import java.beans.VetoableChangeSupport;

/**
 * The vetoable change listeners of one ant; events carry the ant as source and the old and new
 * <CODE>DAntProperty</CODE> as values.
 */
public class DAntVetoableChangeSupport extends VetoableChangeSupport {

	public DAntVetoableChangeSupport(DAnt source) {
		super(source);
	}

	public int getListenerCount() {
		return getVetoableChangeListeners().length;
	}
}
