/*
 * Keeps the corpse detail view supplied from the worker's updates. attachView builds one Rx chain
 * that does its work on the io scheduler and stores each corpse in result. The chain then turns
 * the corpse into a corpse-and-files pair and delivers it on the main thread, through
 * CorpseCallback and ResultCallback, to showCorpse. The fragment's menu handlers read the stored
 * result and the exclusion manager. The subscription field keeps attachView from starting a second
 * chain while one is still live.
 */
package app.quabefen.ui;

import app.rx.callbacks.CallbackAdapter;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.quabefen.core.tasks.QuabeFenTask;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import app.ui.callbacks.ExplorerCallbacks;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import app.service.RxDispatcher;

import core.task.StorageFile;

/**
 * Presenter that watches the QuabeFen worker and pushes the selected corpse and its files to
 * the view.
 */
public final class CorpsePresenter extends ListPresenter<QuabeFenWorker, CorpsePresenter.CorpseView, CorpseComponent> {

    public static final String logTag = App.logTag("QuabeFen", "Corpse", "Presenter");
    /**
     * Set by the fragment from its arguments and not read in this class.
     */
    public StorageFile selectedItem = null;
    /**
     * Starts as EmptyDisposable, which reports itself disposed, so the first attach with a view
     * subscribes.
     */
    public Disposable subscription = EmptyDisposable.INSTANCE;
    /**
     * The last corpse seen by the chain, written by CorpseCallback kind 1 before the pair is
     * built.
     */
    public Corpse result;

    public final ExclusionManager exclusions;


    public CorpsePresenter(SDMServiceControl serviceHub, ExclusionManager exclusions) {
        super(serviceHub, QuabeFenWorker.class);
        this.exclusions = exclusions;
    }

    @Override
    public final void attachView(CorpseView CorpsePresenterView) {
        super.attachView(CorpsePresenterView);

        // Subscribes only once a view is attached and no subscription is running.
        if (this.view != null && this.subscription.isDisposed()) {
            // switchMap drops the inner stream for an earlier worker emission whenever a new one
            // arrives. subscribeOn moves the upstream work to the io scheduler.
            Observable workerUpdates = this.observeWorker().switchMap((Function) new RxDispatcher(21)).subscribeOn(Schedulers.io());
            CallbackAdapter resultMapper = new CallbackAdapter(8, this);
            Observable corpseResult = workerUpdates.map(resultMapper);
            CorpseCallback storeResult = new CorpseCallback(this, 1);
            Consumer onError = Functions.emptyConsumer();
            Action onComplete = Functions.EMPTY_ACTION;
            Observable storedResult = corpseResult.doOnNext(storeResult);
            RxDispatcher pairMapper = new RxDispatcher(22);

            // Only the final delivery is moved to the main thread. Errors go to
            // ExplorerCallbacks(9), and completion does nothing.
            this.subscription = storedResult.map(pairMapper).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CorpseCallback(this, 2), new ExplorerCallbacks(9), onComplete);
        } else if (this.view == null) {
            // Disposes the subscription when there is no view.
            this.subscription.dispose();
        }
    }

    /**
     * The operations the presenter drives on its view. QuabeFenFragment implements them.
     */
    public interface CorpseView extends ListPresenter.ListPresenterView {

        void showCorpse(Corpse corpse, List<StorageFile> data);

        void startTask(QuabeFenTask task);

        void openReport(StorageFile file);
    }
}
