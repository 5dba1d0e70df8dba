package dino.ant.event;

import dino.ant.DAnt;

import java.util.EventListener;

/**
 * Hears the structure changes of one ant: its own rename and parent change, and the rename,
 * link and unlink of its children. The ant the listener is registered on comes last.
 */
public interface DAntListener extends EventListener {

	/**
	 * the ant itself was renamed.
	 */
	public void renamed(String old_name, String new_name, DAnt source);

	/**
	 * a child of the ant was renamed.
	 */
	public void childRenamed(String old_name, String new_name, DAnt source);

	/**
	 * a child was linked into the ant under the given name.
	 */
	public void childLinked(DAnt child, String name, DAnt source);

	/**
	 * a child was unlinked from the ant.
	 */
	public void childUnlinked(DAnt child, DAnt source);

	/**
	 * the ant got a new parent; null stands for none.
	 */
	public void parentChanged(DAnt old_parent, DAnt new_parent, DAnt source);
}
