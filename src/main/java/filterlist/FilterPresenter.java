/*
 * Presenter for the filter list screen: attaching a view immediately starts an asynchronous load,
 * and the loaded list is handed to FilterResultConsumer, which pushes it into the view. The load
 * is one Single built from a callable, flat-mapped, mapped and turned into an Observable before
 * delivery. The presenter keeps the FilterManager it is built with; the callable and flatMap
 * stages are created with a reference to this presenter.
 */
package filterlist;

import app.rx.callbacks.CallbackAdapter;

import app.updater.UpdaterCacheLoader;

import checks.Preconditions;

import garbenex.filter.FilterManager;

import app.mvp.Presenter;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import mappers.IndexedMapper;

import ui.mvp.BasePresenter;
import eu.lorvebex.sdn.garbenex.ui.filter.stock.StockFilterComponent;

public final class FilterPresenter
extends BasePresenter<FilterPresenter.FilterView, StockFilterComponent> {
    public static final int $stable;
    public final FilterManager filterManager;
    public int type;
    /** The filters last loaded. */
    public List filters;

    static {
        $stable = 0;
        App.logTag("GarbeNex", "Filter", "Presenter");
    }

    /**
     * Fails fast on a null manager, so the rest of the presenter can use filterManager without
     * checks.
     */
    public FilterPresenter(FilterManager filterManager) {
        super();
        Preconditions.checkParameterNotNull("filterManager", (Object)filterManager);
        this.filterManager = filterManager;
    }

    /**
     * The view must be attached before loadFilters runs, because the delivered result is routed to
     * the attached view.
     */
    @Override
    public final void attachView(FilterView callback) {
        super.attachView((FilterView)callback);
        this.loadFilters();
    }

    /**
     * Each call builds a fresh pipeline, so calling it again, for example after the filters
     * change, reloads the whole list.
     */
    public final void loadFilters() {
        UpdaterCacheLoader indexedCallable = new UpdaterCacheLoader(3, this);
        Single single = Single.fromCallable(indexedCallable);
        CallbackAdapter indexedAction = new CallbackAdapter(25, this);
        Single withAction = single.flatMap(indexedAction);
        IndexedMapper indexedMapper = new IndexedMapper(25);
        Observable observable = withAction.map(indexedMapper).toObservable();
        // Guards the result of the chained builder calls before it is passed on to deliver.
        Preconditions.checkExpressionNotNull("fromCallable {\n         \u2026          .toObservable()", (Object)observable);
        // The shared stateless consumer receives a result that pairs the view with the loaded
        // data.
        deliver(observable, FilterResultConsumer.INSTANCE);
    }

    /**
     * Contract the screen implements to receive the loaded filters.
     */
    public static interface FilterView
    extends Presenter.PresenterCallback {
        public void showFilters(List<? extends TargetedFilter> filters);
    }
}
