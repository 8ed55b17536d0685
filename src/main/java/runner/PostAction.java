package runner;

import app.worker.WorkerHub;
import eu.lorvebex.sdn.main.core.TaskExecutor;
import runnables.ExecuteTaskRunnable;

/**
 * Queued by TaskExecutor ahead of its first task: runs the conditions that tasks need (a failed
 * one drops the queued tasks), then the actions that were handed in before the pool ran, then
 * counts itself finished.
 */
public final class PostAction implements Runnable {
    public final int kind;
    public final TaskExecutor executor;

    public PostAction(int kind, TaskExecutor executor) {
        this.kind = kind;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            boolean ready = true;
            for (TaskExecutor.Condition condition : executor.pendingActions) {
                // &= does not short-circuit: every condition's setup runs, even after one has
                // failed.
                ready &= condition.setup();
            }
            if (!ready) {
                java.util.ArrayList<Runnable> dropped = new java.util.ArrayList<>();
                // Draining empties the pool's queue; each drained task must still be counted
                // finished exactly once.
                executor.getExecutor().getQueue().drainTo(dropped);
                for (Runnable runnable : dropped) {
                    Object task = runnable instanceof ExecuteTaskRunnable ? ((ExecuteTaskRunnable) runnable).task : null;
                    if (task instanceof WorkerHub.TaskProcessor) {
                        // A dropped worker run still goes idle: with its tasks cleared it only cleans up.
                        ((WorkerHub.TaskProcessor) task).queue.clear();
                        // Run through its wrapper, which counts it finished when a TaskExecutor
                        // owns it.
                        runnable.run();
                    } else {
                        // Counted finished without being run.
                        executor.onTaskFinished();
                    }
                }
                // After a failed condition the pending actions are skipped.
                return;
            }
            for (TaskExecutor.Action action : executor.pendingCallbacks) action.run();
        } finally {
            // PostAction counts itself finished whether the conditions held, failed or threw.
            executor.onTaskFinished();
        }
    }
}
