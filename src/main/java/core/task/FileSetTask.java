package core.task;

import java.util.Collection;

/**
 * Result of an operation over a set of files, covering files and folders separately plus their
 * combined size.
 */
public interface FileSetTask extends OperationState {
    Collection<StorageFile> getFiles();
    Collection<StorageFile> getFolders();
    long getTotalSize();

    default Collection<StorageFile> getDeletedFiles() {
        return getFiles();
    }

    default Collection<StorageFile> getErrorFiles() {
        return getFolders();
    }
}
