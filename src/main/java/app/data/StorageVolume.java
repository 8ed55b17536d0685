package app.data;

import app.model.NamedItem;
import core.task.AccessType;
import eu.lorvebex.sdn.tools.storage.Storage;

/**
 * The overview's card of one storage: its space, how it can be written, and the free space under
 * which it counts as low or critical.
 */
public final class StorageVolume extends NamedItem {
    public final Storage storage;
    public final Space storageType;
    public final AccessType usage;
    public final long lowFreeSpace;
    public final long criticalFreeSpace;

    /**
     * storageType must be non-null; the constructor reads it.
     */
    public StorageVolume(String name, Storage storage, Space storageType, AccessType usage) {
        super(name);
        this.storage = storage;
        this.storageType = storageType;
        this.usage = usage;
        // Low below a fifth of the storage, critical below a tenth.
        this.lowFreeSpace = storageType.totalSpace / 5;
        // Integer division, fixed at construction: 64,000,000,000 bytes total gives 12,800,000,000
        // low and 6,400,000,000 critical.
        this.criticalFreeSpace = storageType.totalSpace / 10;
    }

    /**
     * A storage's total and free bytes.
     */
    public static final class Space {
        public final long totalSpace;
        public final long freeSpace;

        public Space(long totalSpace, long freeSpace) {
            this.totalSpace = totalSpace;
            this.freeSpace = freeSpace;
        }

        public long getUsedSpace() {
            return totalSpace - freeSpace;
        }
    }
}
