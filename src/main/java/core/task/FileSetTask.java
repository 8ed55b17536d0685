package core.task;

import java.util.Collection;

/**
 * Result of an operation over a set of files: the files it handled, those it could not handle,
 * and their combined size.
 */
public interface FileSetTask extends OperationState {
    Collection<StorageFile> getFiles();
    Collection<StorageFile> getErrorFiles();
    long getTotalSize();
}
