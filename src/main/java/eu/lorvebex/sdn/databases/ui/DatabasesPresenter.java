/*
 * Presents the list of databases through a list presenter bound to the databases worker, and keeps
 * the exclusion manager for item actions. Each view attach registers an adapter listener and calls
 * refresh. refresh builds a stream from the worker on the io scheduler, maps it twice more, and
 * delivers the results on the Android main thread. The subscription is stored in disposable, so a
 * new one starts only after the previous one is disposed.
 */
package eu.lorvebex.sdn.databases.ui;

import app.rx.callbacks.CallbackAdapter;

import app.databases.Database;
import app.databases.DatabasesWorker;

import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.List;

import app.service.RxDispatcher;

import app.mvp.Presenter;

import sorting.AdapterListener;
import filters.DatabaseStateFilter;

public final class DatabasesPresenter extends ListPresenter<DatabasesWorker, DatabasesPresenter.DatabasesView, DatabasesComponent> {

    public static final int DEFAULT_SORT_MODE;
    public final ExclusionManager exclusionManager;

    /**
     * Starts as the empty disposable, which reports itself disposed, so the first refresh with a
     * view subscribes.
     */
    public io.reactivex.rxjava3.disposables.Disposable disposable = io.reactivex.rxjava3.internal.disposables.EmptyDisposable.INSTANCE;
    public DatabaseStateFilter stateFilter = DatabaseStateFilter.SIZE;
    /**
     * The selection, under the name the screen clears it by when the order changes.
     */
    public final java.util.LinkedHashSet cache = selection;

    static {
        DEFAULT_SORT_MODE = 0;
    }

    public DatabasesPresenter(SDMServiceControl serviceControl, ExclusionManager exclusionManager) {
        super(serviceControl, DatabasesWorker.class);
        this.exclusionManager = exclusionManager;
    }

    @Override
    public final void attachView(DatabasesView view) {
        super.attachView((DatabasesView) view);
        withView(new AdapterListener(this));
        refresh();
    }

    public final void refresh() {
        // A new subscription starts only when a view is attached and no earlier subscription is
        // live.
        if (view != null && disposable.isDisposed()) {
            final Observable results = observeWorker()
                    .switchMap(new RxDispatcher(23))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            final Observable mapped = results.map(new RxDispatcher(24));

            // The worker stream is subscribed on the io scheduler, and results are observed on the
            // main thread before they reach the adapter listener.
            disposable = mapped.map(new CallbackAdapter(9, this))
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new AdapterListener(this), Functions.ON_ERROR_MISSING,
                            Functions.EMPTY_ACTION);
        } else if (view == null) {
            // With no view, the current subscription is disposed; a second call while subscribed
            // keeps that subscription.
            disposable.dispose();
        }
    }

    /**
     * The contract the view implements to receive the database list and the active state filter.
     */
    public interface DatabasesView extends ListPresenter.ListPresenterView {
        void showDatabases(List<Database> itemList);

        void showStateFilter(DatabaseStateFilter sortMode);
    }

}
