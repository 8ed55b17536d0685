/*
 * Holds the outcome of a shell checksum run: a Checksum, or null when the run or parsing failed.
 * The constructor passes a status to Task, and equality and hashing depend only on the checksum.
 */
package app.shell.checksum;

import app.core.Checksum;

import core.task.ChecksumHolder;

import checks.Preconditions;

import tasks.Task;

public final class ShellChecksumResult extends Task implements ChecksumHolder {
    public final Checksum checksum;

    public ShellChecksumResult(Checksum checksum) {
        // Status 0 when a checksum is present, 1 when it is null.
        super(checksum != null ? 0 : 1);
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
        if (!(other instanceof ShellChecksumResult)) {
            return false;
        }
        Checksum checksum = ((ShellChecksumResult) other).checksum;
        if (!Preconditions.areEqual(this.checksum, checksum)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Checksum checksum = this.checksum;
        // Every result without a checksum hashes to 0.
        return checksum == null ? 0 : checksum.hashCode();
    }

    @Override
    public final String toString() {
        return "ShellChecksumResult(checksum=" + this.checksum + ")";
    }
}
