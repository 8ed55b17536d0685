/*
 * Resolves a worker of the requested class from the first service update and exposes the latest
 * worker through a BehaviorSubject. Attaching a view subscribes to that worker's data, state and
 * result subjects, and detaching disposes them again. The subscriptions do their upstream work on
 * the io scheduler and deliver to ActionConsumer instances on the Android main thread. The pager
 * position survives recreation through saveState and restoreState under a single bundle key.
 */
package eu.lorvebex.sdn.ui;

import android.os.Bundle;

import app.mvp.Presenter;
import app.mvp.StateListener;
import app.oneclick.WorkerLookupFunction;
import app.ui.ActionConsumer;
import app.worker.DataWorker;
import app.worker.TaskResult;
import app.worker.WorkerStatus;

import eu.lorvebex.sdn.main.core.SDMServiceControl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.List;

import ui.mvp.BasePresenter;
import ui.mvp.PresenterComponent;

/**
 * Presenter that resolves a worker from the service and feeds its state and data to a paged view.
 */
public abstract class PagerDataPresenter<
        DataT, // The data type
        WorkerT extends DataWorker<DataT, ?, ?>, // The worker type
        ViewT extends PagerDataPresenter.PagerDataView, // The view type
        ComponentT extends PresenterComponent<? extends BasePresenter, ComponentT> // The component type
        > extends BasePresenter<ViewT, ComponentT> implements StateListener {

    /**
     * Being a BehaviorSubject, this replays the most recent worker to each new subscriber, so a
     * view attached after the worker was resolved still gets its streams.
     */
    public final BehaviorSubject<WorkerT> workers = BehaviorSubject.create();
    /**
     * All three disposables start as EmptyDisposable.INSTANCE, which reports isDisposed() as true,
     * so the first attachView with a non-null view subscribes each stream.
     */
    public Disposable loadDisposable = EmptyDisposable.INSTANCE;
    public Disposable pageDisposable = EmptyDisposable.INSTANCE;
    public Disposable viewDisposable = EmptyDisposable.INSTANCE;
    /**
     * Stays -1 until restoreState reads a saved value, and saveState writes it back unchanged.
     */
    public int pagerPosition = -1;
    public boolean restoring = false;

    public PagerDataPresenter(SDMServiceControl serviceControl, Class<WorkerT> workerClass) {
        // Look up the worker of the given class from the service updates
        Observable serviceUpdates = serviceControl.getServiceSubject().observeOn(Schedulers.io());
        // The worker lookup runs on Schedulers.io(), because the service updates are moved there
        // before the lookup is applied.
        Observable wrapped = serviceUpdates.take(1);
        // Applied as a map over a stream limited by take(1), so at most one lookup runs and later
        // service updates are ignored.
        WorkerLookupFunction lookup = new WorkerLookupFunction(2, workerClass);
        // The returned Disposable is not kept; the subscription still ends by itself once take(1)
        // completes after the single update.
        wrapped.map(lookup)
                .subscribe(new ActionConsumer(this, 5), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    public interface PagerDataView<DataT> extends Presenter.PresenterCallback {

        void showProgress();

        void showMessage(WorkerStatus workerStatus);

        void showData(List<DataT> data);

        void showError(int errorCode);

        void showState(TaskResult lastResult);

    }

    /**
     * Passing a non-null view subscribes only the streams whose disposable is already disposed, so
     * repeated attaches do not stack subscriptions; passing null disposes all three.
     */
    @Override
    public final void attachView(ViewT callback) {
        this.view = (ViewT) callback;
        Observable worker = this.workers;
        Action action = Functions.EMPTY_ACTION;
        Consumer<Throwable> consumer = Functions.ON_ERROR_MISSING;

        if (view != null && viewDisposable.isDisposed()) {
            // flatMap subscribes to each emitted worker's dataSubject, and observeOn moves the
            // delivery to the main thread so the consumer can touch the view.
            viewDisposable = worker
                    .flatMap(w -> ((DataWorker) w).dataSubject)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActionConsumer(this, 0), consumer, action);
        } else if (view == null) {
            // After dispose() the field reports disposed, so the next non-null attach subscribes
            // again.
            viewDisposable.dispose();
        }

        if (view != null && loadDisposable.isDisposed()) {
            // Same pattern as the data stream, but following each worker's stateSubject.
            loadDisposable = worker
                    .flatMap(w -> ((DataWorker) w).stateSubject)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribe(new ActionConsumer(this, 1), consumer, action);
        } else if (view == null) {
            loadDisposable.dispose();
        }

        if (view != null && pageDisposable.isDisposed()) {
            Observable pages = worker.flatMap(w -> ((DataWorker) w).resultSubject);
            // Result items first pass an ActionConsumer used as a filter, and only those it
            // accepts reach the second consumer on the main thread.
            pageDisposable = pages.filter(new ActionConsumer(this, 2))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActionConsumer(this, 3), consumer, action);
        } else if (view == null) {
            pageDisposable.dispose();
        }
    }

    public abstract int countItems(List<DataT> data);

    @Override
    public final void saveState(Bundle bundle) {
        // The key must match the one read in restoreState.
        bundle.putInt("pager_position", pagerPosition);
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        // A null bundle leaves pagerPosition at -1.
        if (savedInstanceState == null) return;
        // Bundle.getInt returns 0 when the key is absent, so a bundle not written by saveState
        // yields position 0 rather than -1.
        pagerPosition = savedInstanceState.getInt("pager_position");
    }

}
