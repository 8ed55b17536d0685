package eu.lorvebex.sdn.databases.ui;

import component.InjectableComponent;
import ui.mvp.PresenterComponent;

/**
 * Hands the databases screen its presenter.
 */
public final class DatabasesComponent implements PresenterComponent<DatabasesPresenter, DatabasesComponent>, InjectableComponent<DatabasesFragment> {
    /**
     * The same instance is returned by getPresenter and given to the fragment, so both share one
     * presenter.
     */
    public final DatabasesPresenter presenter;

    public DatabasesComponent(DatabasesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public DatabasesPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(DatabasesFragment fragment) {
        // Only assigns the field; the fragment gets no presenter until this runs.
        fragment.presenter = presenter;
    }
}
