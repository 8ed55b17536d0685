/*
 * Pairs a health state, held by StateHolder, with the file an operation produced; RenameTask2
 * passes null as the file when it reports ERROR.
 */
package belmelor;

import garmera.StateHolder;

import core.task.FileTaskResult;
import core.task.OperationState;
import core.task.StorageFile;

public final class FileResult extends StateHolder implements FileTaskResult {
    public final StorageFile file;

    public FileResult(OperationState.HealthState healthState, StorageFile storageFile) {
        super(healthState);
        this.file = storageFile;
    }

    @Override
    public final StorageFile getFile() {
        return this.file;
    }
}
