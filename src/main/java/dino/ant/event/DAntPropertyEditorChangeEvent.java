package dino.ant.event;

import java.util.EventObject;

/**
 * The end of a property edit; the source is the invoker that ended it.
 */
public class DAntPropertyEditorChangeEvent extends EventObject {

	public DAntPropertyEditorChangeEvent(Object invoker) {
		super(invoker);
	}
}
