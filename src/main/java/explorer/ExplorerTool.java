package explorer;

import app.worker.WorkerDelegate;

import eu.lorvebex.sdn.explorer.core.ExplorerTask;

/**
 * Base for the explorer's task tools, each bound to the one worker that dispatches tasks to it.
 */
public abstract class ExplorerTool
        extends WorkerDelegate<ExplorerTask, ExplorerTask.ExplorerResult<?, ?>, ExplorerWorker> {
    public ExplorerTool(ExplorerWorker worker) {
        super(worker);
    }
}
