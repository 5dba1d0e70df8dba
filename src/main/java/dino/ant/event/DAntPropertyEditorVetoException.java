package dino.ant.event;

/**
 * Thrown by a <CODE>DAntPropertyEditorVetoableListener</CODE> to veto the end of an edit.
 */
public class DAntPropertyEditorVetoException extends Exception {

	public DAntPropertyEditorVetoException() {
		super();
	}
}
