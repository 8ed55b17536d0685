package biggest;

import android.content.Context;

import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageSize;
import eu.lorvebex.sdn.tools.storage.StorageTool;

/**
 * A storage root under the device item. Its size is the storage's used space; ready marks a
 * storage that needs root to be read.
 */
public final class RootItem extends FileItem {
    public final Storage storage;
    public StorageSize storageInfo = new StorageSize();
    public boolean ready;

    public RootItem(Storage storage) {
        // The node's file is the storage's root, so equality follows that root.
        super(storage.file);
        this.storage = storage;
    }

    /**
     * Reads the storage's capacity and free space, and sizes the items read below it.
     */
    @Override
    public final long calculateSize(SDMContext sdmContext, boolean force) {
        // The storage numbers are read again on every call whatever force says; force is only
        // passed on to the children.
        storageInfo = new StorageTool(sdmContext.getContext().getContentResolver()).getStorageSize(storage);
        for (FileItem child : children) {
            child.calculateSize(sdmContext, force);
        }
        // The result is the storage's used space, not a sum over the children.
        return storageInfo.getUsed();
    }

    @Override
    public final String getLabel(Context context) {
        // A storage without a label is shown by its path.
        return storage.label != null ? storage.label : file.getPath();
    }

    @Override
    public final long getSize() {
        return storageInfo.getUsed();
    }
}
