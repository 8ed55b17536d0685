package eu.lorvebex.sdn.databases.ui;

import app.rx.callbacks.CallbackAdapter;

import app.databases.Database;
import app.databases.DatabasesWorker;

import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.u0_2;

import java.util.List;

import app.service.RxDispatcher;

import app.mvp.Presenter;

import sorting.AdapterListener;
import sorting.DatabaseStateFilter;

/**
 * Lists database results from the databases worker, with a sort mode that starts at SIZE.
 */
public final class DatabasesPresenter extends ListPresenter {

    public static final int DEFAULT_SORT_MODE;
    public final ExclusionManager exclusionManager;

    public io.reactivex.rxjava3.disposables.b_2 disposable = io.reactivex.rxjava3.internal.disposables.b_2.INSTANCE;
    public DatabaseStateFilter sortMode = DatabaseStateFilter.SIZE;

    static {
        DEFAULT_SORT_MODE = 0;
    }

    public DatabasesPresenter(SDMServiceControl serviceControl, ExclusionManager exclusionManager) {
        super(serviceControl, DatabasesWorker.class);
        this.exclusionManager = exclusionManager;
    }

    @Override
    public final void bindView(Presenter.View view) {
        super.attachView((DatabasesView) view);
        withView(new AdapterListener(this));
        refresh();
    }

    /**
     * Subscribes only when a view is attached and the previous subscription is disposed, so
     * repeated calls never stack subscriptions.
     */
    public final void refresh() {
        if (view != null && disposable.h()) {
            final u0_2 results = observeWorker()
                    .l(new RxDispatcher(23))
                    .q(io.reactivex.rxjava3.schedulers.a_2.c);
            final h0_2 mapped = new h0_2<>(results, new RxDispatcher(24));

            disposable = new h0_2<>(mapped, new CallbackAdapter(9, this))
                    .n(io.reactivex.rxjava3.android.schedulers.b_2.a())
                    .o(new AdapterListener(this), io.reactivex.rxjava3.internal.functions.a_2.e,
                            io.reactivex.rxjava3.internal.functions.a_2.c);
        } else {
            // With no view, or with a live subscription, the current subscription is disposed, so
            // a second call while subscribed ends that subscription.
            disposable.g();
        }
    }

    public interface DatabasesView extends ListPresenter.ListPresenterView {
        void showDatabases(List<Database> itemList);

        void setSortMode(DatabaseStateFilter sortMode);
    }

}
