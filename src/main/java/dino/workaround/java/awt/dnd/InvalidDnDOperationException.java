package dino.workaround.java.awt.dnd;

/**
 * A drag and drop call made in a state that does not allow it. Unchecked, so that it may pass
 * through listener methods.
 */
public class InvalidDnDOperationException extends IllegalStateException {

  public InvalidDnDOperationException() {
    super();
  }

  public InvalidDnDOperationException(String message) {
    super(message);
  }
}
