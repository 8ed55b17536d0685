package eu.lorvebex.sdn.garbenex.ui.filter.stock;

import component.InjectableComponent;
import filterlist.FilterPresenter;
import ui.mvp.PresenterComponent;

/**
 * Hands a stock filter list its presenter.
 */
public final class StockFilterComponent implements PresenterComponent<FilterPresenter, StockFilterComponent>, InjectableComponent<StockFilterFragment> {
    public final FilterPresenter presenter;

    public StockFilterComponent(FilterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public FilterPresenter getPresenter() {
        return presenter;
    }

    /**
     * Every fragment bound here gets the one presenter passed at construction, the same one
     * getPresenter() returns.
     */
    @Override
    public void bind(StockFilterFragment fragment) {
        fragment.presenter = presenter;
    }
}
