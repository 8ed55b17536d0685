/*
 * Outcome of a delete run through the storage access framework. It holds the deleted files, the
 * files that failed, and the total bytes of the deleted ones. SafDeleter builds one at the end of
 * each delete call.
 */
package saf.delete;

import java.util.ArrayList;
import java.util.Collection;

import core.task.FileSetTask;
import core.task.OperationState;
import core.task.StorageFile;
import garmera.StateHolder;

public final class SafDeleteResult extends StateHolder implements FileSetTask {
    public final long affectedSize;
    public final Collection<StorageFile> deletedFiles;
    public final Collection<StorageFile> errorFiles;

    public SafDeleteResult(ArrayList<StorageFile> arrayList, long j, ArrayList<StorageFile> arrayList2) {
        // Health is ERROR whenever no file was deleted, even when the input was empty and nothing
        // failed. A single deleted file makes it OK, however many others failed.
        super(arrayList.isEmpty() ? OperationState.HealthState.ERROR : OperationState.HealthState.OK);
        this.affectedSize = j;
        this.deletedFiles = arrayList;
        this.errorFiles = arrayList2;
    }

    @Override
    public final long getTotalSize() {
        return this.affectedSize;
    }

    @Override
    public final Collection<StorageFile> getFiles() {
        return this.deletedFiles;
    }

    /**
     * The items that could not be deleted.
     */
    @Override
    public final Collection<StorageFile> getErrorFiles() {
        return this.errorFiles;
    }

    @Override
    public final String toString() {
        // Prints the counts of the lists, not their contents. Example: state OK, 4096 bytes, 3
        // deleted, 1 failed.
        return String.format("SAFDeleteResult(state=%s, affectedsize=%s, deletedFiles=%s, errorFiles=%s)", new Object[]{this._state.name(), Long.valueOf(this.affectedSize), Integer.valueOf(this.deletedFiles.size()), Integer.valueOf(this.errorFiles.size())});
    }
}
