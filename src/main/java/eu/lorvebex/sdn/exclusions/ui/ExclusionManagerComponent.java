package eu.lorvebex.sdn.exclusions.ui;

import component.InjectableComponent;
import ui.mvp.PresenterComponent;

/**
 * Hands the exclusion list screen its presenter.
 */
public final class ExclusionManagerComponent implements PresenterComponent<ExclusionManagerPresenter, ExclusionManagerComponent>, InjectableComponent<ExclusionManagerFragment> {
    public final ExclusionManagerPresenter presenter;

    public ExclusionManagerComponent(ExclusionManagerPresenter presenter) {
        // The same instance is returned by getPresenter and given to the fragment.
        this.presenter = presenter;
    }

    @Override
    public ExclusionManagerPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(ExclusionManagerFragment fragment) {
        // The fragment has no presenter until this runs.
        fragment.presenter = presenter;
    }
}
