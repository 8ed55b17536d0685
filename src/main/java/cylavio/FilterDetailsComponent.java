package cylavio;

import component.InjectableComponent;
import ui.mvp.PresenterComponent;

/**
 * Hands a filter's details page its presenter.
 */
public final class FilterDetailsComponent implements PresenterComponent<FilterDetailsPresenter, FilterDetailsComponent>, InjectableComponent<GarbeNexDetailsFragment> {
    public final FilterDetailsPresenter presenter;

    public FilterDetailsComponent(FilterDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public FilterDetailsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(GarbeNexDetailsFragment fragment) {
        // The fragment gets this component's presenter, so the fragment and getPresenter() share
        // one object.
        fragment.presenter = presenter;
    }
}
