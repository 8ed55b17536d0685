/*
 * Feeds cleaner worker data to the list view, and turns filter delete requests into DeleteTask
 * objects for the view to confirm.
 */
package eu.lorvebex.sdn.garbenex.ui;

import app.rx.callbacks.CallbackAdapter;

import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.tasks.DeleteTask;
import eu.lorvebex.sdn.garbenex.core.tasks.GarbeNexTask;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import billing.ListMapper;

import garbenex.GarbeNexWorker;

import java.util.Collection;
import java.util.List;

public final class GarbeNexPresenter extends ListPresenter<GarbeNexWorker, GarbeNexPresenter.GarbeNexView, GarbeNexComponent> {
    public static final int defaultMode = 0;
    /**
     * Starts as the empty disposable, which RxJava reports as disposed, so the first attach with a
     * view subscribes.
     */
    public Disposable loadSubscription = EmptyDisposable.INSTANCE;

    public GarbeNexPresenter(SDMServiceControl sdmServiceControl) {
        super(sdmServiceControl, GarbeNexWorker.class);
    }

    @Override
    public final void attachView(GarbeNexView view) {
        super.attachView(view);
        // Subscribes to worker updates while a view is attached, otherwise drops the subscription
        if (this.view != null && this.loadSubscription.isDisposed()) {
            // Worker updates are observed on the io scheduler and delivered on the Android main
            // thread. Attaching a view while a live subscription exists keeps that subscription
            // and adds no second one.
            this.loadSubscription = this
                    .observeWorker()
                    .flatMap(new ListMapper(22))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackAdapter(4, this));
        } else if (this.view == null) {
            // Attaching null disposes the subscription, so the next attach with a view subscribes
            // again.
            this.loadSubscription.dispose();
        }
    }

    public final void deleteFilters(Collection<Filter> filters) {
        // The filters are copied into the task at this point.
        DeleteTask task = new DeleteTask(filters);
        // With no view attached, the request is dropped.
        if (this.view != null) {
            ((GarbeNexView) this.view).runTask(task);
        }
    }

    public interface GarbeNexView extends ListPresenter.ListPresenterView {
        void showFilters(List<Filter> filters);

        void runTask(GarbeNexTask task);

        void openDetails(Filter filter);
    }
}
