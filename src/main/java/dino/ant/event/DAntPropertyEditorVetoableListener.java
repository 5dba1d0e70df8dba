package dino.ant.event;

import java.util.EventListener;

/**
 * Asked before the edit of a property ends; a <CODE>DAntPropertyEditorVetoException</CODE> keeps
 * the edit going.
 */
public interface DAntPropertyEditorVetoableListener extends EventListener {

	public void vetoableEditingStopped(DAntPropertyEditorVetoableChangeEvent event)
		throws DAntPropertyEditorVetoException;

	public void vetoableEditingCanceled(DAntPropertyEditorVetoableChangeEvent event)
		throws DAntPropertyEditorVetoException;
}
