package dino.ant;

/**
 * Exceptionclass to handle Vetos
 *
 */
public class DAntVetoException extends Exception {

/**
 * Constructor.
 */
public DAntVetoException () {
	// Carries no message, so getMessage returns null.
	super();
}

/**
 * Constructor.
 *
 * @param	message		exception message
 */
public DAntVetoException (String message) {
	super(message);
}

};
