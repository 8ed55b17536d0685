/*
 * Connects the Corpse list view to QuabeFenWorker and holds an ExclusionManager that the fragment
 * uses for exclude actions. While a view is attached, one subscription watches the worker, maps
 * its updates on the io scheduler, delivers them on the main thread, and disposes them when the
 * view is detached.
 */
package eu.lorvebex.sdn.quabefen.ui;

import eu.lorvebex.sdn.quabefen.core.tasks.QuabeFenTask;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import app.ui.actions.DismissListener;
import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;
import app.service.RxDispatcher;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public final class QuabeFenPresenter extends ListPresenter<QuabeFenWorker, QuabeFenPresenter.QuabeFenView, QuabeFenComponent> {

    public static final int DEFAULT_STATE = 0;
    public final ExclusionManager exclusionManager;
    /**
     * EmptyDisposable.INSTANCE reports itself as disposed, so the first attach with a view
     * subscribes.
     */
    public Disposable disposable = EmptyDisposable.INSTANCE;

    public QuabeFenPresenter(SDMServiceControl serviceControl, ExclusionManager exclusionManager) {
        super(serviceControl, QuabeFenWorker.class);
        this.exclusionManager = exclusionManager;
    }

    @Override
    public final void attachView(QuabeFenView view) {
        super.attachView(view);
        // For example, attach(v) subscribes, a second attach(v) sees a live subscription and
        // skips, attach(null) disposes, and the next attach(v) subscribes again.
        if (this.view != null && disposable.isDisposed()) {
            disposable = observeWorker()
                    .switchMap((Function) new RxDispatcher(20))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DismissListener(3, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        } else if (this.view == null) {
            disposable.dispose();
        }
    }

    public interface QuabeFenView extends ListPresenter.ListPresenterView {

        void showItems(List<Corpse> corpses);

        void startTask(QuabeFenTask task);

        void openDetails(Corpse item);
    }
}
