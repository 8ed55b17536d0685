package selection;

import app.worker.TaskResult;

/**
 * An adapter that shows the last task result as its summary row.
 */
public interface ItemProvider {
    /**
     * Called with the result to show in the summary row.
     */
    void onResult(TaskResult<?> result);
}
