package eu.lorvebex.sdn.setup.modules.usagestats.ui;

import component.InjectableComponent;
import da.UsageStatsPresenter;
import ui.mvp.PresenterComponent;

/**
 * Hands the usage stats step its presenter.
 */
public final class UsageStatsComponent implements PresenterComponent<UsageStatsPresenter, UsageStatsComponent>, InjectableComponent<UsageStatsFragment> {
    public final UsageStatsPresenter presenter;

    public UsageStatsComponent(UsageStatsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public UsageStatsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(UsageStatsFragment fragment) {
        // Only sets the fragment's field, so the component and the fragment share the same
        // presenter instance.
        fragment.presenter = presenter;
    }
}
