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
import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.i_2;
import io.reactivex.rxjava3.internal.operators.observable.u0_2;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import app.service.RxDispatcher;

import core.task.StorageFile;

/**
 * Presenter that watches the QuabeFen worker and pushes the selected corpse and its files to
 * the view.
 */
public final class CorpsePresenter extends ListPresenter<QuabeFenWorker, CorpsePresenter.CorpseView, Object> {

    public static final String logTag = App.logTag("QuabeFen", "Corpse", "Presenter");
    public StorageFile selectedItem = null;
    public Disposable subscription = EmptyDisposable.INSTANCE;
    public Corpse result;

    public final ExclusionManager exclusions;


    public CorpsePresenter(SDMServiceControl serviceHub, ExclusionManager exclusions) {
        super(serviceHub, QuabeFenWorker.class);
        this.exclusions = exclusions;
    }

    @Override
    public final void attachView(CorpseView CorpsePresenterView) {
        super.bindView(CorpsePresenterView);

        // Subscribes only once a view is attached and no subscription is running.
        if (this.view != null && this.subscription.isDisposed()) {
            // Worker updates are handled on a background scheduler, and the stored result is set
            // before the pair is built.
            u0_2 workerUpdates = this.observeWorker().l(new RxDispatcher(21)).q(Schedulers.c);
            CallbackAdapter resultMapper = new CallbackAdapter(8, this);
            h0_2 corpseResult = new h0_2<>(workerUpdates, resultMapper);
            CorpseCallback storeResult = new CorpseCallback(this, 1);
            Functions.d onError = Functions.d;
            Functions.c_2 onComplete = Functions.c;
            // The side effect stores the corpse in result before the pair reaches the view, so
            // menu actions see the same corpse.
            i_2 storedResult = new i_2<>(corpseResult, storeResult, onError, onComplete);
            RxDispatcher pairMapper = new RxDispatcher(22);

            // The view is updated on the main thread; the subscription is kept so it is not
            // started twice.
            this.subscription = new h0_2<>(storedResult, pairMapper).n(AndroidSchedulers.mainThread())
                    .o(new CorpseCallback(this, 2), new ExplorerCallbacks(9), onComplete);
        } else {
            // Disposes the old subscription when there is no view, or when one is already running.
            this.subscription.dispose();
        }
    }

    public interface CorpseView extends ListPresenter.ListPresenterView {

        void showCorpse(Corpse corpse, List<StorageFile> data);

        void startTask(QuabeFenTask task);

        void openReport(StorageFile file);
    }
}
