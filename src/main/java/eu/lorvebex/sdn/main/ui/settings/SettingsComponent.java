package eu.lorvebex.sdn.main.ui.settings;

import component.InjectableComponent;
import donation.settings.DonationPresenter;
import ui.mvp.PresenterComponent;

/**
 * Hands the settings screen its presenter, which tells whether the donate entry is shown.
 */
public final class SettingsComponent implements PresenterComponent<DonationPresenter, SettingsComponent>, InjectableComponent<SettingsActivity> {
    public final DonationPresenter presenter;

    public SettingsComponent(DonationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public DonationPresenter getPresenter() {
        return presenter;
    }

    /**
     * Sets nothing on the activity. In this component the presenter is handed out only through
     * getPresenter().
     */
    @Override
    public void bind(SettingsActivity activity) {
    }
}
