package eu.lorvebex.sdn.ui;

import app.core.CachingWorkerObserver;

/**
 * Ties the caching result observer to one fragment; the tag is used for its log lines.
 */
public final class WorkerPresenter extends CachingWorkerObserver {
    public final AbstractWorkerUIFragment fragment;

    public WorkerPresenter(AbstractWorkerUIFragment fragment, String tag) {
        super(tag);
        this.fragment = fragment;
    }
}
