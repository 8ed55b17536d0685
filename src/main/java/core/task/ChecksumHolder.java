/*
 * Operation state that also exposes a checksum value.
 */
package core.task;

import app.core.Checksum;

public interface ChecksumHolder extends OperationState {
    Checksum getChecksum();
}
