package filterlist;

import actions.IndexedAction;

import callables.IndexedCallable;

import checks.Preconditions;

import garbenex.filter.FilterManager;

import app.mvp.Presenter;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;

import io.reactivex.rxjava3.core.m_2;
import io.reactivex.rxjava3.internal.operators.single.i_2;
import io.reactivex.rxjava3.internal.operators.single.j_2;
import io.reactivex.rxjava3.internal.operators.single.l_2;

import java.util.List;

import mappers.IndexedMapper;

import ui.mvp.BasePresenter;

/**
 * Loads the filter list in the background and hands it to the attached view.
 */
public final class FilterPresenter
extends BasePresenter {
    public static final int $stable;
    public final FilterManager filterManager;
    public int counter;

    static {
        $stable = 0;
        App.logTag("GarbeNex", "Filter", "Presenter");
    }

    public FilterPresenter(FilterManager filterManager) {
        super();
        Preconditions.checkParameterNotNull("filterManager", (Object)filterManager);
        this.filterManager = filterManager;
    }

    @Override
    public final void onAttached(Presenter.Callback callback) {
        super.onAttached((FilterView)callback);
        // Filters are reloaded on every attach, not only the first one.
        this.loadFilters();
    }

    public final void loadFilters() {
        // The list comes from a callable, so no work starts until deliver subscribes.
        IndexedCallable indexedCallable = new IndexedCallable(3, this);
        i_2 single = new i_2(1, indexedCallable);
        IndexedAction indexedAction = new IndexedAction(25, this);
        j_2 withAction = new j_2<>(single, indexedAction);
        IndexedMapper indexedMapper = new IndexedMapper(25);
        m_2 observable = new l_2<>(withAction, indexedMapper).l();
        // The message holds the source expression of the chain and is only used when the chain is
        // null.
        Preconditions.checkExpressionNotNull("fromCallable {\n         \u2026          .toObservable()", (Object)observable);
        deliver(observable, FilterResultConsumer.INSTANCE);
    }

    public static interface FilterView
    extends Presenter.Callback {
        public void showFilters(List<? extends TargetedFilter> filters);
    }
}
