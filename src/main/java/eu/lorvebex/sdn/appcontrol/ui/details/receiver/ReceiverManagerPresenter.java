package eu.lorvebex.sdn.appcontrol.ui.details.receiver;

import app.control.details.DetailsCallback;
import app.core.RootManager;
import app.service.RxDispatcher;
import app.ui.callbacks.ExplorerCallbacks;

import appcontrol.AppScanResult;

import apps.AppObject;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.appcontrol.core.modules.receiver.Receiver;
import eu.lorvebex.sdn.appcontrol.core.modules.receiver.ReceiverTask;
import eu.lorvebex.sdn.appcontrol.ui.details.TargetInfos;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.WorkerPresenter;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Collections;
import java.util.List;

import listeners.ItemsAction;

/**
 * Lists the broadcast receivers of the app the details screen shows and toggles them; toggling
 * needs root.
 */
public final class ReceiverManagerPresenter extends WorkerPresenter<AppScanResult, ReceiverManagerPresenter.ReceiverManagerView, ReceiverManagerComponent> {
    public static final String TAG = App.logTag("AppControl", "ReceiverManager", "Presenter");

    public final TargetInfos.HasTargetInfos appObjectStore;
    public final RootManager rootManager;
    public AppObject taskContext;
    /** Receivers that answer none of the known broadcasts are listed only while this is set. */
    public boolean showUnknown;
    /**
     * Starts as an empty disposable so the first dispose in attachView is harmless.
     */
    public Disposable receiversDisposable = EmptyDisposable.INSTANCE;

    public ReceiverManagerPresenter(SDMServiceControl serviceControl, TargetInfos.HasTargetInfos appObjectStore, RootManager rootManager) {
        super(serviceControl, AppScanResult.class);
        this.appObjectStore = appObjectStore;
        this.rootManager = rootManager;
    }

    @Override
    public void attachView(ReceiverManagerView view) {
        super.attachView(view);
        // The old subscription is dropped first, so a reattach never leaves two streams.
        receiversDisposable.dispose();
        if (view != null) {
            // Without root the notice is shown, but the list still loads.
            if (!rootManager.getRootContext().isRooted()) whenViewAttached(new ExplorerCallbacks(5));
            receiversDisposable = observeWorker()
                    .flatMap(new RxDispatcher(17))
                    .map(new DetailsCallback(this, 0))
                    .doOnNext(new DetailsCallback(this, 0))
                    .map(new RxDispatcher(18))
                    .map(new DetailsCallback(this, 1))
                    .subscribe(new DetailsCallback(this, 1), new ExplorerCallbacks(4), Functions.EMPTY_ACTION);
        }
    }

    /**
     * Deferred the same way as the presenter's own view actions.
     */
    public void dispatch(ItemsAction action) {
        whenViewAttached(action);
    }

    /** Flips one receiver; the list shows the new state once the worker is done. */
    public void toggle(Receiver receiver) {
        // Without a target app or root the tap is dropped silently.
        if (taskContext == null || !rootManager.getRootContext().isRooted()) return;
        // Only this receiver, flagged as changed, goes to the task, in a one-item list.
        receiver.changed = true;
        runTask(new ReceiverTask(taskContext, Collections.singletonList(receiver)));
    }

    public interface ReceiverManagerView extends WorkerPresenter.PresenterView {
        void showReceivers(List<Receiver> receivers);

        void showRootRequired();
    }
}
