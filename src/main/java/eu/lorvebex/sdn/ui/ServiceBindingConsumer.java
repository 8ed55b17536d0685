/*
 * Handles each service binder emitted to an AbstractWorkerUIFragment and wires its worker to the
 * UI. On each emission it fills the fragment's binder and controller if absent and drops the
 * presenter's previous subscription. It then replays any results the worker cached, subscribes the
 * presenter to live results and the status bar to worker status. applyWorkerStatus turns each
 * status into status-bar, menu, caching and working-state updates on the main thread.
 */
package eu.lorvebex.sdn.ui;

import logging.Logger2;
import app.worker.TaskResult;
import app.worker.Worker;
import app.worker.WorkerStatus;
import app.worker.WorkerTask;

import eu.lorvebex.sdn.main.core.SDMService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.ReplaySubject;

public final class ServiceBindingConsumer<TaskT extends WorkerTask, ResultT extends TaskResult> implements Consumer {
    public final AbstractWorkerUIFragment<TaskT, ResultT> fragment;

    public ServiceBindingConsumer(AbstractWorkerUIFragment<TaskT, ResultT> fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        SDMService.LocalBinder binder = (SDMService.LocalBinder) obj;
        // Only the first binder and controller are kept; later emissions leave both as they are.
        if (fragment.serviceBinder == null) {
            fragment.serviceBinder = binder;
        }
        if (fragment.workerController == null) {
            fragment.workerController = fragment.createWorkerController(binder);
        }

        Worker<TaskT, ResultT> worker = fragment.workerController;
        WorkerPresenter presenter = fragment.presenter;
        Disposable presenterSubscription = presenter.subscription;
        // Disposed first so repeated emissions do not leave the presenter subscribed twice to live
        // results.
        if (presenterSubscription != null) {
            presenterSubscription.dispose();
        }
        if (worker.cacheDisposable != null) {
            Logger2.tag(presenter.tag).log("Worker is caching, uncaching!");
            Observable uncached;
            synchronized (worker) {
                Logger2.tag(worker.tag).log("BUS: Worker-Cache: uncacheBusEvents()");
                Disposable cacheDisposable = worker.cacheDisposable;
                // Checked again under the worker's lock because it may have been cleared since the
                // unlocked check; in that case nothing is replayed.
                if (cacheDisposable == null) {
                    uncached = Observable.empty();
                } else {
                    // Caching stops, then the ReplaySubject is completed so the replay ends after
                    // the last cached result.
                    cacheDisposable.dispose();
                    worker.cacheDisposable = null;
                    worker.resultCache.onComplete();
                    ReplaySubject<ResultT> resultCache = worker.resultCache;
                    Observable withDisposeHook = resultCache.doOnDispose(() -> Logger2.tag(worker.tag).log("BUS: Worker-Cache: replay disposed"));
                    uncached = withDisposeHook.doOnSubscribe(d -> Logger2.tag(worker.tag).log("BUS: Worker-Cache: replaying"))
                            .doFinally(() -> {
                                // The replayed cache is done; later caching starts on a fresh one.
                                synchronized (worker) {
                                    worker.resultCache = ReplaySubject.create();
                                }
                            });
                }
            }
            // The replay subscription is not stored in presenter.subscription; only the live
            // subscription below is recorded there for disposal.
            uncached.observeOn(presenter.scheduler).doFinally(() -> Logger2.tag(presenter.tag).log("Worker cache replayed")).subscribe(presenter);
        }
        PublishSubject<ResultT> results = worker.resultSubject;
        // doOnSubscribe records the live subscription so onPause and the next emission can dispose
        // it.
        results.doOnSubscribe(d -> presenter.subscription = d).observeOn(presenter.scheduler).subscribe(presenter);

        // Status is observed on the main thread because applyWorkerStatus touches views and the
        // options menu; the disposable is stored so onPause can dispose it.
        fragment.uncacheDisposable = worker.observeResults()
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(status -> applyWorkerStatus(this, (WorkerStatus) status), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        // Consumes the flag set in onRestoreState, so onWorkPaused runs once for the first binding
        // after a restore.
        if (fragment.startPending) {
            fragment.startPending = false;
            fragment.onWorkPaused();
        }
    }

    public static void applyWorkerStatus(ServiceBindingConsumer consumer, WorkerStatus status) {
        AbstractWorkerUIFragment fragment = consumer.fragment;
        fragment.workerStatusBar.setStatus(status);
        // The status bar always gets the status; menu and caching updates are skipped while the
        // fragment is not added.
        if (!fragment.isAdded()) return;
        String internalTag = fragment.tag;
        Logger2.tag(internalTag).log("internalSwitchWorkingState(%s)", status);
        boolean working = status.working;
        WorkerPresenter presenter = fragment.presenter;

        // Caching turns on before onWorkingStateChanged while working and off after it when idle;
        // for example, working=true gives caching on, menu hidden, then the callback, while false
        // gives menu shown or refreshed, the callback, then caching off.
        if (working) {
            // Start, enable caching
            presenter.setCaching(true);
        }

        if (!working) {
            // An already enabled menu is rebuilt through invalidateOptionsMenu; otherwise enabling
            // it is enough for the menu to appear.
            if (fragment.hasOptionsMenu()) {
                fragment.requireActivity().invalidateOptionsMenu();
            } else {
                fragment.setHasOptionsMenu(true);
            }
        } else {
            fragment.setHasOptionsMenu(false);
        }

        fragment.onWorkingStateChanged(status.working);

        if (!working) {
            // Stop, disable caching
            presenter.setCaching(false);
        }
    }
}
