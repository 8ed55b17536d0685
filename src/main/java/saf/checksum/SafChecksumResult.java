/*
 * Holds the result of one SAF checksum run: the checksum, or null when none could be computed,
 * plus a health state that the constructor derives from it. Equality and hashing use only the
 * checksum, so any two failed results compare equal.
 */
package saf.checksum;

import app.core.Checksum;

import core.task.ChecksumHolder;
import core.task.OperationState;

import checks.Preconditions;

import garmera.StateHolder;

public final class SafChecksumResult extends StateHolder implements ChecksumHolder {
    public final Checksum checksum;

    /**
     * A result built without a checksum always has ERROR state.
     */
    public SafChecksumResult() {
        this(null);
    }

    public SafChecksumResult(Checksum checksum) {
        super(checksum != null ? OperationState.HealthState.OK : OperationState.HealthState.ERROR);
        this.checksum = checksum;
    }

    @Override
    public final Checksum getChecksum() {
        return this.checksum;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SafChecksumResult)) {
            return false;
        }
        Checksum checksum = ((SafChecksumResult) other).checksum;
        if (!Preconditions.areEqual(this.checksum, checksum)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Checksum checksum = this.checksum;
        // Gives 0 for a null checksum, which fits equals treating two nulls as equal.
        return checksum == null ? 0 : checksum.hashCode();
    }

    @Override
    public final String toString() {
        return "SAFChecksumResult(checksum=" + this.checksum + ")";
    }
}
