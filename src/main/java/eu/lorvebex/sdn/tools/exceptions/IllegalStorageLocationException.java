package eu.lorvebex.sdn.tools.exceptions;

import eu.lorvebex.sdn.tools.storage.IllegalStorageException;

/**
 * A storage or file turned up in another location than the one expected.
 */
public class IllegalStorageLocationException extends IllegalStorageException {
    /**
     * Catchable as an IllegalStorageException together with other storage faults.
     */
    public IllegalStorageLocationException(String message) {
        super(message);
    }
}
