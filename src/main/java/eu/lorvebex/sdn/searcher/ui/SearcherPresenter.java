/*
 * Drives the searcher screen. The constructor restores the last find and grep queries from the
 * searcher preferences. attachView shows those queries and subscribes to the worker stream,
 * mapping its output through a chain whose results reach the view on the Android main thread.
 * search() builds a SearchTask from the stored queries and the preference flags, writes the
 * queries back and passes the task to runTask. searchDisposable is kept across attach calls, so
 * each attach disposes the previous subscription before it creates a new one.
 */
package eu.lorvebex.sdn.searcher.ui;

import android.content.SharedPreferences;

import listeners2.SearcherPresenterCallbacks;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.searcher.core.tasks.SearchTask;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import functions.IndexedFunction;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.rx.callbacks.CallbackAdapter;

import app.cleaner.ObjectPool;

import app.core.RootManager;

import searcher.SearcherSettings;
import searcher.SearcherWorker;

import core.task.StorageFile;

import upgrade.UpgradeControl;

import java.util.Collections;
import java.util.List;

public final class SearcherPresenter extends ListPresenter<SearcherWorker, SearcherPresenter.SearcherView, SearcherComponent> {
    public static final String TAG = App.d("Searcher", "Presenter");
    public static final ObjectPool pool = new ObjectPool(16);
    public final SearcherSettings searcherSettings;
    public final RootManager rootManager;
    public boolean pending;
    /**
     * Starts as the shared empty disposable, so attachView can call dispose() on it before any
     * real subscription exists.
     */
    public Disposable searchDisposable = EmptyDisposable.INSTANCE;
    /**
     * Loaded from preferences in the constructor and written back by search(); either may be null
     * when its key was never stored.
     */
    public String lastFind, lastGrep;
    public boolean ready;
    public final UpgradeControl upgradeControl;
    public final ExclusionManager exclusions;

    public SearcherPresenter(SDMServiceControl sdmServiceControl, SearcherSettings searcherSettings, RootManager rootManager, UpgradeControl upgradeControl, ExclusionManager exclusions) {
        super(sdmServiceControl, SearcherWorker.class);
        this.searcherSettings = searcherSettings;
        this.rootManager = rootManager;

        // These keys must match the ones search() writes, or the restored queries would not follow
        // the last search.
        SharedPreferences sp = searcherSettings.preferences;
        lastFind = sp.getString("searcher.search.last.find", null);
        lastGrep = sp.getString("searcher.search.last.grep", null);

        this.upgradeControl = upgradeControl;
        this.exclusions = exclusions;
    }

    @Override
    public final void attachView(SearcherView view) {
        // The base attach runs first; everything after it reads this.view rather than the
        // parameter.
        super.attachView(view);


        // Puts the saved queries back into the view; null values are passed on as stored.
        if (this.view != null) {
            ((SearcherView) this.view).showLastSearch(lastFind, lastGrep);
        }

        // Subscribe to the worker, replacing any active subscription; without a view drop the current one
        if (this.view != null) {
            // Disposing first keeps at most one worker subscription alive, so repeated attaches do
            // not deliver results twice.
            searchDisposable.dispose();
            // switchMap drops the previous inner stream whenever the worker emits again, so only
            // the newest emission's results flow on; subscription work runs on the io scheduler.
            Observable workerSource = observeWorker()
                    .switchMap((Function) new IndexedFunction(5))
                    .subscribeOn(Schedulers.io());
            Observable mapped = workerSource.map(new IndexedFunction(6));
            // The callback runs on the main thread; errors go to RxJava's missing-error handler,
            // and completion does nothing.
            searchDisposable = mapped.map(new CallbackAdapter(20, this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SearcherPresenterCallbacks(this, 1), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        } else {
            // Without a view, a live subscription is disposed here.
            searchDisposable.dispose();
        }
    }

    /**
     * The queries are saved before the task runs, so they reappear on the next attach.
     */
    public final void search() {
        if (view != null) {
            ((SearcherView) view).showLoading();
        }
        // A non-empty grep query only adds a warning in the view; the search still goes ahead.
        if (lastGrep.length() > 0 && view != null) {
            ((SearcherView) view).showGrepWarning();
        }


        SearchTask task = new SearchTask();
        // Chained assignment: the task's query and the value saved below are the same lastFind
        // string.
        String find = task.query = lastFind;
        SearcherSettings searcherSettings = this.searcherSettings;
        searcherSettings.preferences.edit().putString("searcher.search.last.find", find).apply();
        String grep = task.grepQuery = lastGrep;
        SharedPreferences preferences = searcherSettings.preferences;
        preferences.edit().putString("searcher.search.last.grep", grep).apply();
        // Each flag defaults to false when its key is absent, except autoWildcards, which defaults
        // to true.
        task.filesOnly = preferences.getBoolean("searcher.search.filesonly", false);
        task.caseSensitive = preferences.getBoolean("searcher.search.casesensitive", false);
        task.useRoot = preferences.getBoolean("searcher.search.root", false);
        task.autoWildcards = preferences.getBoolean("searcher.search.autoWildcards", true);
        // Both age limits default to 0 when unset; SearchTask decides how 0 is handled.
        task.minAgeDays = preferences.getInt("searcher.search.minage.days", 0);
        task.maxAgeDays = preferences.getInt("searcher.search.maxage.days", 0);
        // Adds every stored exclusion string; an absent key yields the empty set, so nothing is
        // added.
        task.excludes.addAll(preferences.getStringSet("searcher.search.doesntcontain", Collections.emptySet()));
        runTask(task);
    }


    /**
     * search() calls showLoading and showGrepWarning, and attachView calls showLastSearch.
     */
    public interface SearcherView extends ListPresenterView {
        void showLoading();

        void showLastSearch(String lastFind, String lastGrep);

        void showResults(List<StorageFile> results);

        void showSettings(SearcherSettings searcherSettings, boolean root, boolean pro);

        void showGrepWarning();
    }
}
