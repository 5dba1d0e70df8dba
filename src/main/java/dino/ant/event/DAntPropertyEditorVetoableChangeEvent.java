package dino.ant.event;

import java.util.EventObject;

/**
 * A property edit about to end; the source is the invoker that asks for it.
 */
public class DAntPropertyEditorVetoableChangeEvent extends EventObject {

	public DAntPropertyEditorVetoableChangeEvent(Object invoker) {
		super(invoker);
	}
}
