/*
 * Holds a checksum result whose health depends on whether a checksum is present, with equality and
 * hashing based on that checksum.
 */
package core.task;

import app.core.Checksum;
import checks.Preconditions;

public final class ChecksumResultStub implements ChecksumHolder {
    public final Checksum checksum;

    /**
     * The only constructor leaves checksum null, so getState reports ERROR and getChecksum returns
     * null.
     */
    public ChecksumResultStub() {
        this.checksum = null;
    }

    @Override
    public OperationState.HealthState getState() {
        return checksum != null ? HealthState.OK : HealthState.ERROR;
    }

    @Override
    public Checksum getChecksum() {
        return checksum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChecksumResultStub)) {
            return false;
        }
        return Preconditions.areEqual(checksum, ((ChecksumResultStub) o).checksum);
    }

    @Override
    public int hashCode() {
        // A null checksum hashes to 0, so stubs without a checksum still hash.
        return checksum == null ? 0 : checksum.hashCode();
    }

    @Override
    public String toString() {
        return "ChecksumResultStub(checksum=" + checksum + ")";
    }
}
