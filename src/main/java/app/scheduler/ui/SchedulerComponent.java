package app.scheduler.ui;

import component.InjectableComponent;
import eu.lorvebex.sdn.scheduler.ui.manager.SchedulerManagerFragment;
import ui.mvp.PresenterComponent;

/**
 * Hands the scheduler screen its presenter.
 */
public final class SchedulerComponent implements PresenterComponent<SchedulerPresenter, SchedulerComponent>, InjectableComponent<SchedulerManagerFragment> {
    public final SchedulerPresenter presenter;

    public SchedulerComponent(SchedulerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public SchedulerPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(SchedulerManagerFragment fragment) {
        // Sets the field directly; every fragment bound here gets the same presenter instance.
        fragment.presenter = presenter;
    }
}
