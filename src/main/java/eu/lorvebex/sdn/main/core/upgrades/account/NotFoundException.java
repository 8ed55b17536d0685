/*
 * Unchecked exception that always carries the fixed message Invalid access key and no cause.
 */
package eu.lorvebex.sdn.main.core.upgrades.account;

public class NotFoundException extends RuntimeException {
    public NotFoundException() {
        super("Invalid access key");
    }
}
