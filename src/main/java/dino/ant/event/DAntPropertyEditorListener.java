package dino.ant.event;

import java.util.EventListener;

/**
 * Told when the edit of a property ends, by a <CODE>DAntPropertyHandler</CODE>.
 */
public interface DAntPropertyEditorListener extends EventListener {

	public void editingStopped(DAntPropertyEditorChangeEvent event);

	public void editingCanceled(DAntPropertyEditorChangeEvent event);
}
