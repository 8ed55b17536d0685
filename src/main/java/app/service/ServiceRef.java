package app.service;

import app.worker.TaskResult;

/**
 * The running service as the workers see it: results of external tasks go back through it.
 */
public interface ServiceRef {
    /**
     * A finished external task's result goes back to the service through this call.
     */
    void queueExternalTask(TaskResult taskResult);
}
