package dino.ant.event;

import dino.ant.DAnt;
import dino.ant.DAntVetoException;

import java.util.EventListener;

/**
 * Asked before a structure change of one ant; throwing a <CODE>DAntVetoException</CODE> stops
 * the change. The ant the listener is registered on comes last.
 */
public interface DAntVetoableListener extends EventListener {

	public void vetoableRenamed(String old_name, String new_name, DAnt source)
		throws DAntVetoException;

	public void vetoableChildRenamed(String old_name, String new_name, DAnt source)
		throws DAntVetoException;

	public void vetoableChildLinked(DAnt child, String name, DAnt source)
		throws DAntVetoException;

	public void vetoableChildUnlinked(DAnt child, DAnt source)
		throws DAntVetoException;

	public void vetoableParentChanged(DAnt old_parent, DAnt new_parent, DAnt source)
		throws DAntVetoException;
}
