/*
 * Runs rename tasks for the explorer worker. canRun accepts only RenameTask instances, and execute
 * turns the task's source and new name into a RenameRequest with replace set and runs it through
 * the file operations. The outcome fills a RenameTask.Result: an OK state refreshes the source's
 * parent directory, any other state marks the result as an error, and an IOException is stored on
 * the result rather than thrown.
 */
package app.explorer.modules2;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.core.modules.rename.RenameTask;

import app.worker.TaskResult;
import app.worker.WorkerTask;

import core.task.FileTaskResult;
import core.task.OperationState;
import core.task.RenameRequest;
import core.task.StorageFile;

import explorer.ExplorerTool;
import explorer.ExplorerWorker;

import java.io.IOException;

import logging.Logger2;

public final class RenameModule extends ExplorerTool {
    public static final String TAG;

    static {
        TAG = App.logTag("Explorer", "Module", "Rename");
    }

    public RenameModule(final ExplorerWorker worker) {
        super(worker);
    }

    @Override
    public final boolean canRun(final ExplorerTask workerTask) {
        return workerTask instanceof RenameTask;
    }

    @Override
    public final ExplorerTask.ExplorerResult<?, ?> execute(final ExplorerTask workerTask) {
        final RenameTask renameTask = (RenameTask) workerTask;
        final RenameTask.Result result = new RenameTask.Result(renameTask);
        this.setMessageRes(R.string.progress_moving);
        final StorageFile source = renameTask.source;
        this.setMessage(source.getName() + " -> " + renameTask.newName);
        try {
            final RenameRequest.Builder builder = new RenameRequest.Builder(source, renameTask.newName);
            builder.replace = true;
            final FileTaskResult outcome = this.getFileOps().run(new RenameRequest(builder));
            // The target is copied before the state check, so it is set even when the state is not
            // OK.
            result.target = outcome.getTarget();
            if (outcome.getState() == OperationState.HealthState.OK) {
                // The parent is refreshed, not the source, because the entry's name changes inside
                // that directory's listing.
                this.worker.refreshDirectory(source.getParentFile());
                Logger2.tag(RenameModule.TAG).debug("Rename successful");
            }
            else {
                result.status = TaskResult.ResultStatus.ERROR;
            }
        }
        catch (final IOException error) {
            // When run throws, target is never assigned, and setError records the failure on the
            // result.
            result.setError(error);
        }
        return result;
    }
}
