package core.task;

/**
 * A tool that renames files.
 */
public interface CancellableTask extends Cancellable {
    /**
     * The result's file is null when the rename failed.
     */
    FileTaskResult rename(RenameRequest request);
}
