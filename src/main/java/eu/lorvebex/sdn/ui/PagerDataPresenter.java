package eu.lorvebex.sdn.ui;

import android.os.Bundle;

import app.mvp.Presenter;
import app.mvp.StateListener;
import app.debug.RxMapper;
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
import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.i0_2;
import io.reactivex.rxjava3.internal.operators.observable.p_2;
import io.reactivex.rxjava3.internal.operators.observable.w0_2;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.a_2;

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
        > extends BasePresenter implements StateListener {

    /**
     * Holds the worker found for the class given to the constructor; the view streams in subscribe
     * read from it, so they wait until a worker has been emitted.
     */
    public final a_2<WorkerT> workers = a_2.u();
    /**
     * Each stream starts as an already disposed placeholder, so the first subscribe with a view
     * sees it as disposed and builds the real stream.
     */
    public Disposable loadDisposable = EmptyDisposable.INSTANCE;
    public Disposable pageDisposable = EmptyDisposable.INSTANCE;
    public Disposable viewDisposable = EmptyDisposable.INSTANCE;
    /**
     * -1 means no pager position has been saved or restored yet.
     */
    public int pagerPosition = -1;
    public boolean restoring = false;

    public PagerDataPresenter(SDMServiceControl serviceControl, Class<WorkerT> workerClass) {
        // Look up the worker of the given class from the service updates
        i0_2 serviceUpdates = serviceControl.getServiceSubject().n(Schedulers.c);
        // The worker lookup runs on Schedulers.c, because the service updates are moved there
        // before the lookup is applied.
        w0_2 wrapped = new w0_2<>(serviceUpdates);
        WorkerLookupFunction lookup = new WorkerLookupFunction(2, workerClass);
        new h0_2<>(wrapped, lookup)
                .o(new ActionConsumer(this, 5), Functions.e, Functions.c);
    }

    public interface PagerDataView<DataT> extends Presenter.PresenterCallback {

        void showProgress();

        void showMessage(WorkerStatus workerStatus);

        void showData(List<DataT> data);

        void showError(int errorCode);

        void showState(TaskResult lastResult);

    }

    @Override
    public final void subscribe(Presenter.PresenterCallback callback) {
        this.view = (ViewT) callback;
        Observable worker = this.workers;
        Functions.c_2 action = Functions.c;
        Functions.k_2 consumer = Functions.e;

        // A stream is only rebuilt when the old one is disposed, so subscribing again while one is
        // live does not add a second one. With a null view the stream is disposed instead.
        if (view != null && viewDisposable.h()) {
            viewDisposable = worker
                    .l(new RxMapper(2))
                    .q(Schedulers.c)
                    .n(AndroidSchedulers.a())
                    .o(new ActionConsumer(this, 0), consumer, action);
        } else {
            viewDisposable.g();
        }

        if (view != null && loadDisposable.h()) {
            loadDisposable = worker
                    .l(new RxMapper(3))
                    .q(Schedulers.c)
                    .n(AndroidSchedulers.a())

                    .o(new ActionConsumer(this, 1), consumer, action);
        } else {
            loadDisposable.g();
        }

        // Pages go through an extra ActionConsumer step before delivery, and are then handed to
        // the view on the Android main thread like the other two streams.
        if (view != null && pageDisposable.h()) {
            Observable pages = worker.l(new RxMapper(4));
            pageDisposable = new p_2<>(pages, new ActionConsumer(this, 2))
                    .q(Schedulers.c)
                    .n(AndroidSchedulers.a())
                    .o(new ActionConsumer(this, 3), consumer, action);
        } else {
            pageDisposable.g();
        }
    }

    /**
     * Number of items in one data list, as worked out by the subclass.
     */
    public abstract int countItems(List<DataT> data);

    @Override
    public final void saveState(Bundle bundle) {
        // restoreState reads this position back under the same key, so the two keys must stay the
        // same.
        bundle.putInt("pager_position", pagerPosition);
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        // A null bundle means a fresh start, and pagerPosition keeps its current value.
        if (savedInstanceState == null) return;
        // getInt returns 0 when the key is missing, not -1.
        pagerPosition = savedInstanceState.getInt("pager_position");
    }

}
