/*
 * Task callback that starts one stored task on the executor after a successful result and returns
 * the success flag unchanged.
 */
package app.service;

import eu.lorvebex.sdn.main.core.TaskExecutor;
import runnables.ExecuteTaskRunnable;

public final class ExecuteOnResultCallback implements TaskExecutor.TaskCallback {
    public final TaskExecutor processor;
    public final Runnable task;

    public ExecuteOnResultCallback(TaskExecutor processor, ExecuteTaskRunnable task) {
        this.processor = processor;
        this.task = task;
    }

    @Override
    public final boolean onResult(boolean success) {
        TaskExecutor taskExecutor = processor;
        if (success) {
            // The active count is raised before the task is submitted, so the count already
            // includes the task by the time it can start.
            taskExecutor.activeTaskCount.incrementAndGet();
            taskExecutor.getExecutor().execute(task);
        } else {
            taskExecutor.getClass();
        }
        return success;
    }
}
