/*
 * Represents a directory node whose total size is cached in cachedSize2, where -1 means not yet
 * computed. addChild and clear both reset the cache, so the next calculateSize call walks the
 * children again. getSize only returns the cache, so it reads -1 until calculateSize has run.
 */
package biggest;

import android.content.Context;

import eu.lorvebex.sdn.SDMContext;

import java.util.LinkedHashSet;

import core.task.StorageFile;

public final class DirectoryItem extends FileItem {
    public long cachedSize2 = -1L;
    /**
     * BiggestWorker fills this in after a scan; -1 marks it as not computed.
     */
    public long childrenSize = -1L;

    public DirectoryItem(StorageFile storageFile) {
        super(storageFile);
    }

    @Override
    public final void addChild(FileItem fileItem) {
        super.addChild(fileItem);
        this.cachedSize2 = -1L;
    }

    @Override
    public final long calculateSize(SDMContext sdmContext, boolean force) {
        // With a directory entry of 4096 bytes and children of 100 and 200, the cache becomes
        // 4396. force recomputes the sizes all the way down.
        if (this.cachedSize2 == -1L || force) {
            StorageFile storageFile = this.file;
            // A directory counts its own entry plus everything below it
            this.cachedSize2 = storageFile.length();
            // The children are summed only when the file is still a directory; otherwise the cache
            // holds only the file's own length.
            if (storageFile.isDirectory()) {
                for (FileItem fileItem : (LinkedHashSet<FileItem>) this.children) {
                    long size = this.cachedSize2;
                    this.cachedSize2 = fileItem.calculateSize(sdmContext, force) + size;
                }
            }
        }
        return this.cachedSize2;
    }

    @Override
    public final void clear() {
        super.clear();
        this.cachedSize2 = -1L;
    }

    @Override
    public final String getLabel(Context context) {
        return this.file.getName();
    }

    @Override
    public final long getSize() {
        return this.cachedSize2;
    }
}
