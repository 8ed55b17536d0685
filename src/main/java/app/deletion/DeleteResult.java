/*
 * Holds the outcome of a delete run: a health state, the files that were deleted, the bytes they
 * took up, and the files that failed, all read back through the FileSetTask getters. The
 * no-argument form is an ERROR result with two empty sets and zero size, which callers use for a
 * path that was never deleted.
 */
package app.deletion;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;

import core.task.FileSetTask;
import core.task.OperationState;
import core.task.StorageFile;

public final class DeleteResult implements FileSetTask {
    public final OperationState.HealthState state;
    public final Collection<StorageFile> deletedFiles;
    public final long affectedSize;
    public final Collection<StorageFile> errorFiles;

    public DeleteResult() {
        this(OperationState.HealthState.ERROR, new HashSet<>(), 0L, new HashSet<>());
    }

    /**
     * The given collections are stored by reference, so later changes by the caller show up
     * through getFiles and getErrorFiles.
     */
    public DeleteResult(OperationState.HealthState state, AbstractCollection deletedFiles, long affectedSize, AbstractCollection errorFiles) {
        this.state = state;
        this.deletedFiles = deletedFiles;
        this.affectedSize = affectedSize;
        this.errorFiles = errorFiles;
    }

    @Override public final Collection<StorageFile> getFiles() {
        return deletedFiles;
    }

    @Override public final long getTotalSize() {
        return affectedSize;
    }

    @Override public final OperationState.HealthState getState() {
        return state;
    }

    /**
     * The paths that could not be deleted.
     */
    @Override public final Collection<StorageFile> getErrorFiles() {
        return errorFiles;
    }

    /**
     * Only the sizes of the two collections are printed, which keeps the log line short when many
     * files are involved.
     */
    @Override public final String toString() {
        return String.format("HackyKitKatDeleteResult(state=%s, affectedsize=%s, deletedFiles=%s, errorFiles=%s)", state.name(), affectedSize, deletedFiles.size(), errorFiles.size());
    }
}
