package eu.lorvebex.sdn.duplicates.ui.autoselection;

import component.InjectableComponent;
import duplicates.DuplicatesSettings;
import ui.mvp.PresenterComponent;

/**
 * Hands the auto-selection criteria screen its presenter.
 */
public final class AutoSelectionConfigComponent implements PresenterComponent, InjectableComponent<AutoSelectionConfigActivity> {
    public final AutoSelectionCriteriaPresenter presenter;

    public AutoSelectionConfigComponent(DuplicatesSettings settings) {
        // Each component builds its own presenter over the settings it is given.
        this.presenter = new AutoSelectionCriteriaPresenter(settings);
    }

    @Override
    public AutoSelectionCriteriaPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(AutoSelectionConfigActivity activity) {
        // The activity has no presenter until this runs.
        activity.presenter = presenter;
    }
}
