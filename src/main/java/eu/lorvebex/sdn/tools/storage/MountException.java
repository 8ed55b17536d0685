/*
 * Checked IOException subtype that can only be built with a message.
 */
package eu.lorvebex.sdn.tools.storage;

import java.io.IOException;

public class MountException extends IOException {

    public MountException(String message) {
        super(message);
    }
}
