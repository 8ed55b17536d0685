package eu.lorvebex.sdn.tools.exceptions;

/**
 * A path that can't stand for a file here, such as a relative one.
 */
public class IllegalPathException extends IllegalArgumentException {
    /**
     * Unchecked, as an IllegalArgumentException, so callers need not declare it.
     */
    public IllegalPathException(String message) {
        super(message);
    }
}
