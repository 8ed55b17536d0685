/*
 * Loads one clone set for the detail screen from the duplicates worker and reports to a
 * CloneSetView. attachView keeps one subscription: it follows only the latest worker emission,
 * does the upstream work on the io scheduler, runs consumer mode 0 there and consumer mode 1 on
 * the main thread, and sends errors to ExplorerCallbacks. The fragment sets itemIdentifier, reads
 * item for its delete menu and adds exclusions through exclusionRepository.
 */
package eu.lorvebex.sdn.duplicates.ui.details.cloneset;

import app.rx.callbacks.CallbackAdapter;
import app.service.RxDispatcher;
import app.ui.callbacks.ExplorerCallbacks;

import duplicates.CloneSet;
import duplicates.DuplicatesWorker;
import duplicates.HashedFile;
import duplicates2.CloneSetResultConsumer;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Unit;

import ui.mvp.BasePresenter;

public final class CloneSetPresenter extends ListPresenter<DuplicatesWorker, CloneSetPresenter.CloneSetView, CloneSetComponent> {
    public static final String TAG = App.logTag("Duplicates", "CloneSet", "Presenter");
    public final ExclusionManager exclusionRepository;
    public String itemIdentifier;
    public CloneSet item;
    /**
     * Starts as the already-disposed EmptyDisposable, so the first attach with a view subscribes.
     */
    public Disposable disposable = EmptyDisposable.INSTANCE;

    public interface CloneSetView extends ListPresenter.ListPresenterView {
        void onDeleteTask(DeleteTask deleteTask);

        void onDuplicateSetChanged(CloneSet cloneSet);

        void showLastItemWarning(HashedFile hashedFile);
    }

    public CloneSetPresenter(SDMServiceControl controller, ExclusionManager exclusionRepository2) {
        super(controller, DuplicatesWorker.class);
        exclusionRepository = exclusionRepository2;
    }

    @Override
    public final void attachView(CloneSetView view) {
        super.attachView(view);
        // With no view the old disposable is disposed; a new one is made only when a view exists
        // and the previous one is already disposed.
        if (this.view == null) {
            this.disposable.dispose();
        } else if (this.disposable.isDisposed()) {
            // switchMap drops the inner stream of an earlier worker value as soon as a new one
            // arrives, and subscribeOn moves the subscription onto the io scheduler. doOnNext
            // comes before observeOn, so consumer mode 0 runs on the background thread. Only
            // consumer mode 1 and the error handler run on the Android main thread, and completion
            // does nothing.
            this.disposable = observeWorker()
                            .switchMap(new RxDispatcher(27))
                            .subscribeOn(Schedulers.io())
                    .map(new CallbackAdapter(10, this))
                    .doOnNext(new CloneSetResultConsumer(this, 0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CloneSetResultConsumer(this, 1),
                    new ExplorerCallbacks(10),
                    Functions.EMPTY_ACTION
            );
        }
    }

}
