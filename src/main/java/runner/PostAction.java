package runner;

import eu.lorvebex.sdn.main.core.TaskExecutor;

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
                ready &= condition.setup();
            }
            if (!ready) {
                int dropped = executor.getExecutor().getQueue().size();
                executor.getExecutor().getQueue().clear();
                for (int i = 0; i < dropped; i++) executor.onTaskFinished();
                return;
            }
            for (TaskExecutor.Action action : executor.pendingCallbacks) action.run();
        } finally {
            executor.onTaskFinished();
        }
    }
}
