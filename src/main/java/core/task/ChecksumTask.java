/*
 * Describes a request to checksum one file with a given algorithm. Two requests are equal when the
 * path and the algorithm both match.
 */
package core.task;

import app.core.Checksum;
import checks.Preconditions;

public class ChecksumTask {
    public final StorageFile path;
    public final Checksum.Algorithm type;

    public ChecksumTask(StorageFile path, Checksum.Algorithm type) {
        // Only path is checked for null; hashCode calls path.hashCode directly.
        Preconditions.checkNotNull("path", path);
        this.path = path;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChecksumTask)) {
            return false;
        }
        ChecksumTask other = (ChecksumTask) o;
        if (!Preconditions.areEqual(path, other.path)) {
            return false;
        }
        return type == other.type;
    }

    @Override
    public int hashCode() {
        int result = path.hashCode() * 31;
        // For example, a path hash of 2 and an algorithm hash of 5 give 2*31+5 = 67.
        return type.hashCode() + result;
    }

    @Override
    public String toString() {
        return "ChecksumTask(path=" + path + ", type=" + type + ")";
    }
}
