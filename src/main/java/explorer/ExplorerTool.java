/*
 * Base class for the explorer's task tools. Each tool wraps the shared ExplorerWorker, runs
 * accepted tasks through its own execute, and reaches file forensics, file operations and progress
 * reporting only through that worker.
 */
package explorer;

import app.forensics.FileForensics;
import app.worker.WorkerDelegate;

import core.task.SmartIO;

import eu.lorvebex.sdn.explorer.core.ExplorerTask;

public abstract class ExplorerTool
        extends WorkerDelegate<ExplorerTask, ExplorerTask.ExplorerResult<?, ?>, ExplorerWorker> {
    public ExplorerTool(ExplorerWorker worker) {
        super(worker);
    }

    /** Runs a task the tool accepted. */
    public final ExplorerTask.ExplorerResult<?, ?> process(ExplorerTask task) {
        // This is the fixed entry point. The worker calls it only after this tool's canRun
        // accepted the task, and subclasses supply execute.
        return execute(task);
    }

    public final FileForensics getFileForensics() {
        return worker.getFileForensics();
    }

    /** The file operations (SmartIO) the tools run their requests through. */
    public final SmartIO getFileOps() {
        return worker.getSmartIO();
    }

    public final void setProgressMessage(String message) {
        worker.setMessage(message);
    }

    public final void incrementProgress() {
        worker.incrementProgress();
    }
}
