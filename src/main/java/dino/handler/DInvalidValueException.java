/*
 * Checked exception thrown by an editor's stopEditing to reject an entered value.
 */
package dino.handler;

public class DInvalidValueException extends java.lang.Exception {
    public DInvalidValueException() {
        super();
    }

    public DInvalidValueException(String msg) {
        super(msg);
    }
}
