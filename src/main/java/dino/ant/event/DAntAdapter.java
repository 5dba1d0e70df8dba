package dino.ant.event;

import dino.ant.DAnt;

/**
 * A <CODE>DAntListener</CODE> with empty methods, to override only the events needed.
 */
public abstract class DAntAdapter implements DAntListener {

	public void renamed(String old_name, String new_name, DAnt source) {
	}

	public void childRenamed(String old_name, String new_name, DAnt source) {
	}

	public void childLinked(DAnt child, String name, DAnt source) {
	}

	public void childUnlinked(DAnt child, DAnt source) {
	}

	public void parentChanged(DAnt old_parent, DAnt new_parent, DAnt source) {
	}
}
