/*
 * Result of a rename task: the exit code handed to the base class, plus the renamed file, which
 * the rename task passes as null when the command failed.
 */
package app.shell3;

import core.task.FileTaskResult;
import core.task.PathUtils;
import core.task.StorageFile;
import tasks.Task;

public final class RenameResult extends Task implements FileTaskResult {
    public final StorageFile target;

    public RenameResult(int exitcode, PathUtils target) {
        super(exitcode);
        this.target = target;
    }

    @Override
    public final StorageFile getTarget() {
        return target;
    }
}
