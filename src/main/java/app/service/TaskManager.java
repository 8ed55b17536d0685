package app.service;

/**
 * Runs tasks off the caller's thread; TaskExecutor is the app's pool.
 */
public interface TaskManager {
    /**
     * The task runs later on another thread, not inside this call.
     */
    void execute2(CancellableTask task);
}
