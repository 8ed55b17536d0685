package core.task;

/**
 * Outcome of an operation that gives one file (a rename gives the renamed file); the file is null
 * when it failed. Implementations give one of the two names.
 */
public interface FileTaskResult extends OperationState {
    default StorageFile getFile() {
        return getTarget();
    }

    default StorageFile getTarget() {
        return getFile();
    }
}
