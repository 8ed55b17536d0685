/*
 * Unchecked exception that carries only a message and no cause.
 */
package eu.lorvebex.sdn.tools.storage.oswrapper.mapper;

public class StorageAccessFrameworkException extends RuntimeException {
    public StorageAccessFrameworkException(String msg) {
        super(msg);
    }
}
