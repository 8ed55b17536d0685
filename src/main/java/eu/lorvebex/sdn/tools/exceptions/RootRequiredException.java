package eu.lorvebex.sdn.tools.exceptions;

/**
 * A job that can only run with root was started without it.
 */
public class RootRequiredException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it.
     */
    public RootRequiredException(String message) {
        super(message);
    }
}
