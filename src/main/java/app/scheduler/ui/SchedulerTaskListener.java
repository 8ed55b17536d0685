package app.scheduler.ui;

import eu.lorvebex.sdn.scheduler.ui.manager.SchedulerManagerFragment;
import eu.lorvebex.sdn.scheduler.ui.manager.SchedulerTaskView;

/**
 * Only holds the fragment and a type selector; no callback body is defined in this class.
 */
public final class SchedulerTaskListener implements SchedulerTaskView.TaskChangeListener {
    public final int type;
    public final SchedulerManagerFragment fragment;

    public SchedulerTaskListener(SchedulerManagerFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
