package eu.lorvebex.sdn.garbenex.ui.filter.user;

import component.InjectableComponent;
import filter.user.FilterEditorPresenter;
import ui.mvp.PresenterComponent;

/**
 * Hands the user filter list its presenter.
 */
public final class UserFilterComponent implements PresenterComponent<FilterEditorPresenter, UserFilterComponent>, InjectableComponent<UserFilterFragment> {
    public final FilterEditorPresenter presenter;

    public UserFilterComponent(FilterEditorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public FilterEditorPresenter getPresenter() {
        return presenter;
    }

    /**
     * Each bind writes the single presenter given at construction into the fragment, so every
     * fragment bound here shares the instance getPresenter() returns.
     */
    @Override
    public void bind(UserFilterFragment fragment) {
        fragment.presenter = presenter;
    }
}
