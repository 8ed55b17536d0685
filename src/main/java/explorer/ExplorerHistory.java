/*
 * Pairs a directory listing with the time it was recorded; two entries are equal only when both
 * the timestamp and the DirObject match.
 */
package explorer;

import checks.Preconditions;

public final class ExplorerHistory {
    public final long timestamp;
    public final DirObject dirObject;

    public ExplorerHistory(long timestamp, DirObject dirObject) {
        this.timestamp = timestamp;
        this.dirObject = dirObject;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ExplorerHistory)) {
            return false;
        }

        ExplorerHistory diff = (ExplorerHistory) other;
        if (timestamp != diff.timestamp) {
            return false;
        }

        return (Preconditions.areEqual(dirObject, diff.dirObject));
    }

    public final int hashCode() {
        long time = timestamp;
        // Folds the 64-bit timestamp into 32 bits. For timestamp 4294967298 (2^32 + 2), the high
        // half 1 XOR the low half 2 gives 3. Multiplied by 31 that is 93, which is then added to
        // the DirObject hash.
        return dirObject.hashCode() + ((int) (time ^ (time >>> 32))) * 31;
    }

    @Override
    public final String toString() {
        return "ExplorerHistory(timestamp=" + timestamp + ", dirObject=" + dirObject + ')';
    }
}
