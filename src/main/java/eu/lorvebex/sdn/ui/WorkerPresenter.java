package eu.lorvebex.sdn.ui;

import app.core.CachingWorkerObserver;
import app.ui.SnackbarResultTask;
import app.worker.TaskResult;

/**
 * Ties the caching result observer to one fragment; the tag is used for its log lines.
 */
public final class WorkerPresenter extends CachingWorkerObserver {
    public final AbstractWorkerUIFragment fragment;

    public WorkerPresenter(AbstractWorkerUIFragment fragment, String tag) {
        super(tag);
        this.fragment = fragment;
    }

    /**
     * Shows the result in a snackbar once the fragment's view can take it.
     */
    @Override
    protected void onResult(TaskResult result) {
        fragment.viewAttachTracker.post(new SnackbarResultTask(this, result));
    }
}
