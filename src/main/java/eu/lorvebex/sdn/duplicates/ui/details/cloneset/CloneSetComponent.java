package eu.lorvebex.sdn.duplicates.ui.details.cloneset;

import component.InjectableComponent;
import ui.mvp.PresenterComponent;

/**
 * Hands a clone set's page its presenter.
 */
public final class CloneSetComponent implements PresenterComponent<CloneSetPresenter, CloneSetComponent>, InjectableComponent<CloneSetFragment> {
    public final CloneSetPresenter presenter;

    public CloneSetComponent(CloneSetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public CloneSetPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(CloneSetFragment fragment) {
        // The page has no presenter until this runs.
        fragment.presenter = presenter;
    }
}
