/*
 * Unchecked exception for storage errors, created with or without a message.
 */
package eu.lorvebex.sdn.tools.storage;

public class IllegalStorageException extends RuntimeException {
    public IllegalStorageException() {
    }

    public IllegalStorageException(String message) {
        super(message);
    }
}
