package app.duplicates2;

import component.InjectableComponent;
import ui.mvp.PresenterComponent;

/**
 * Hands the duplicates screen its presenter.
 */
public final class DuplicatesComponent implements PresenterComponent<DuplicatesPresenter, DuplicatesComponent>, InjectableComponent<DuplicatesFragment> {
    public final DuplicatesPresenter presenter;

    public DuplicatesComponent(DuplicatesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public DuplicatesPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(DuplicatesFragment fragment) {
        // Injection is a plain field write, so the fragment uses the component's own presenter.
        fragment.presenter = presenter;
    }
}
