/*
 * Immutable pair of capacity and free byte counts for a storage.
 */
package eu.lorvebex.sdn.tools.storage;

public final class StorageSize {
    public final long capacity;
    public final long free;

    public StorageSize() {
        this(0);
    }

    /**
     * The int argument is ignored; both no-capacity constructors give capacity 0 and free 0.
     */
    public StorageSize(int i) {
        this(0, 0);
    }

    public StorageSize(long capacity, long free) {
        this.capacity = capacity;
        this.free = free;
    }

    public final long getUsed() {
        // Zero capacity yields 0 used whatever free holds; otherwise e.g. capacity 100 and free 30
        // give 70.
        if (capacity == 0) {
            return 0;
        }
        return capacity - free;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageSize)) {
            return false;
        }
        StorageSize storageSize = (StorageSize) obj;
        return capacity == storageSize.capacity && free == storageSize.free;
    }

    @Override
    public final int hashCode() {
        // Each long is folded into an int by XOR of its high and low halves, as Long.hashCode
        // does.
        return (((((int) (capacity ^ (capacity >>> 32))) * 31) + ((int) (free ^ (free >>> 32)))));
    }

    @Override
    public final String toString() {
        return "StorageSize(capacity=" + capacity + ", free=" + free + ")";
    }
}
