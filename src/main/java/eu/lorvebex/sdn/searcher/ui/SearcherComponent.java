package eu.lorvebex.sdn.searcher.ui;

import component.InjectableComponent;

import ui.mvp.PresenterComponent;

/**
 * Holds the searcher's presenter and hands it to the fragment.
 */
public final class SearcherComponent implements PresenterComponent<SearcherPresenter, SearcherComponent>, InjectableComponent<SearcherFragment> {
    public final SearcherPresenter presenter;

    public SearcherComponent(SearcherPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public SearcherPresenter getPresenter() {
        return presenter;
    }

    /**
     * The fragment gets the same presenter instance that getPresenter returns, not a new one.
     */
    @Override
    public void bind(SearcherFragment fragment) {
        fragment.presenter = presenter;
    }
}
