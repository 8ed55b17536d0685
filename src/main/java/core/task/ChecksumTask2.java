package core.task;

import app.core.Checksum;

/**
 * Request to compute a checksum of one path, as SmartIO takes it.
 */
public final class ChecksumTask2 extends ChecksumTask {
    /**
     * Adds nothing to ChecksumTask; both arguments are passed straight on.
     */
    public ChecksumTask2(StorageFile path, Checksum.Algorithm type) {
        super(path, type);
    }
}
