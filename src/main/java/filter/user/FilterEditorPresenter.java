/*
 * Supplies the user filter list to its view. Attaching a view runs ViewAttachCallback, which calls
 * loadFilters. loadFilters builds a Single from an UpdaterCacheLoader over the filter manager,
 * maps it through a CallbackAdapter bound to this presenter, and subscribes through the base
 * presenter, with LoadFiltersCallback passing the list on to showFilters. The sort mode starts as
 * DATE.
 */
package filter.user;

import eu.lorvebex.sdn.App;
import app.core.RootManager;
import app.mvp.Presenter;
import app.rx.callbacks.CallbackAdapter;
import app.updater.UpdaterCacheLoader;
import eu.lorvebex.sdn.garbenex.core.filter.SavedFilter;
import garbenex.filter.FilterManager;

import holder.ValueHolder;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import kotlin.jvm.functions.Function1;
import ui.mvp.BasePresenter;
import eu.lorvebex.sdn.garbenex.ui.filter.user.UserFilterComponent;

public final class FilterEditorPresenter extends BasePresenter<FilterEditorPresenter.FilterEditorView, UserFilterComponent> {
    public static final int DEFAULT_VALUE;
    public final FilterManager filterManager;
    public final ValueHolder<kotlin.Pair<Integer, Integer>> loadingState = new ValueHolder<>();
    public final RootManager rootManager;
    public final ValueHolder<kotlin.Pair<Integer, Integer>> resultState = new ValueHolder<>();
    /**
     * Not final. The constructor sets it to DATE, whose comparator puts the newest filters first.
     */
    public FilterSortMode sortMode;

    static {
        DEFAULT_VALUE = 0;
        App.logTag("GarbeNex", "UserFilter", "Presenter");
    }

    /**
     * View contract. In the code here, only showFilters is called, through LoadFiltersCallback.
     */
    public interface FilterEditorView extends Presenter.PresenterCallback {
        void showFilters(List<? extends SavedFilter> list);

        void showMessage(String str, String str2);

        void showSortMode(FilterSortMode filterSortMode);
    }

    // Hands the loaded filters to the view
    public static final class LoadFiltersCallback extends kotlin.jvm.internal.Lambda implements Function1 {
        public static final LoadFiltersCallback INSTANCE = new LoadFiltersCallback();

        public LoadFiltersCallback() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            // The result carries both the attached view and the loaded data. The data is checked
            // for null and then cast to a raw List, so its element types are not checked.
            BasePresenter.Result result = (BasePresenter.Result) obj;
            checks.Preconditions.checkNotNullParameter("it", result);
            FilterEditorView filterEditorView = (FilterEditorView) result.view;
            Object data = result.data;
            checks.Preconditions.checkNotNullExpressionValue("it.data", data);
            filterEditorView.showFilters((List) data);
            return kotlin.Unit.INSTANCE;
        }
    }

    public FilterEditorPresenter(FilterManager filterManager, RootManager rootManager) {
        checks.Preconditions.checkNotNullParameter("filterManager", filterManager);
        checks.Preconditions.checkNotNullParameter("rootManager", rootManager);
        this.filterManager = filterManager;
        this.rootManager = rootManager;
        this.sortMode = FilterSortMode.DATE;
    }

    @Override
    public final void attachView(FilterEditorView presenterCallback) {
        // The view is attached first so that withView has a view to pass to ViewAttachCallback,
        // which then starts the load.
        super.attachView((FilterEditorView) presenterCallback);
        withView(new ViewAttachCallback(this));
    }

    /** loadFilters under the name the user filter screen calls it by. */
    public final void reload() {
        loadFilters();
    }

    public final void loadFilters() {
        // fromCallable defers the loader call until subscription, so nothing is read until
        // subscribe below. An exception from the loader arrives as an error in the stream, not as
        // a throw here.
        Observable l = Single.fromCallable(new UpdaterCacheLoader(2, this.filterManager)).map(new CallbackAdapter(26, this)).toObservable();
        checks.Preconditions.checkNotNullExpressionValue("filterManager.loaderUser\u2026          .toObservable()", l);
        // LoadFiltersCallback expects each emission to arrive as a BasePresenter.Result that
        // carries the view and the mapped list.
        subscribe(l, LoadFiltersCallback.INSTANCE);
    }
}
