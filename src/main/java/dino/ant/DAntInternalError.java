/*
 * Unchecked exception of this package, carrying only an optional message.
 */
package dino.ant;

public class DAntInternalError extends RuntimeException {

    public DAntInternalError() {
	    super();
    }

    public DAntInternalError(String message) {
	    super(message);
    }

}
