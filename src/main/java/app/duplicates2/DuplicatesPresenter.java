/*
 * Presents duplicate clone sets and manages which of them are selected. attachView subscribes to
 * the worker's results, keeps the latest clone sets in selection2 and shows them. setSelection
 * turns a list of clone sets into a selection off the main thread and pushes it to the view.
 * deleteItems either hands files to the view for deletion or shows an upsell. One selection job is
 * tracked at a time: schedule holds its subscription, and a new request, a detach or the click
 * listener's cancel button disposes it.
 */
package app.duplicates2;

import app.mvp.Presenter;
import app.service.RxDispatcher;

import duplicates.CloneSet;
import duplicates.DuplicatesWorker;
import duplicates.HashedFile;

import kotlin.Unit;

import eu.lorvebex.sdn.duplicates.core.autoselection.AutoSelector;
import eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import kotlin.collections.EmptyList;

import callbacks.FilterCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import ui.mvp.BasePresenter;

import upgrade.Upgrade;
import upgrade.UpgradeControl;

import ui.mvp.ViewAction;

public final class DuplicatesPresenter extends ListPresenter<DuplicatesWorker, DuplicatesPresenter.DuplicatesView, DuplicatesComponent> {

    public static final int DEFAULT_INDEX;

    /**
     * Shared with CancelHandler, which sets its cancelled flag.
     */
    public final AutoSelector autoSelector;
    public final ExclusionManager exclusionManager;
    /**
     * Subscription of the latest selection job. It starts as an empty disposable, so dispose can
     * be called before the first job exists.
     */
    public Disposable schedule;
    public final UpgradeControl upgradeControl;
    /**
     * The last clone sets delivered by the worker in attachView; the main button re-applies them.
     * The list is empty until the first result arrives.
     */
    public List<? extends CloneSet> selection2;

    /**
     * Callbacks that the presenter and its action classes call on the attached screen.
     */
    public interface DuplicatesView extends ListPresenter.ListPresenterView {

        public abstract void executeDelete(DeleteTask task);

        public abstract void setLoading(boolean isLoading);

        public abstract void showSelection(List<? extends CloneSet> cloneSets);

        public abstract void showDetails(HashedFile file);

        public abstract void showUpsell(Upgrade upgrade);
    }

    static {
        DEFAULT_INDEX = 0;
    }

    public DuplicatesPresenter(SDMServiceControl sDMServiceControl, UpgradeControl upgradeControl2, AutoSelector autoSelector2, ExclusionManager exclusionManager2) {
        super(sDMServiceControl, DuplicatesWorker.class);
        Preconditions.checkParameter("serviceControl", sDMServiceControl);
        Preconditions.checkParameter("upgradeControl", upgradeControl2);
        Preconditions.checkParameter("autoSelector", autoSelector2);
        Preconditions.checkParameter("exclusionManager", exclusionManager2);
        this.upgradeControl = upgradeControl2;
        this.autoSelector = autoSelector2;
        this.exclusionManager = exclusionManager2;
        this.schedule = EmptyDisposable.INSTANCE;
        this.selection2 = EmptyList.INSTANCE;
    }

    /**
     * append false replaces the current selection and true adds to it. The pipeline builds the
     * result on an io thread, waits 500 ms on the computation scheduler, switches to the main
     * thread, runs the finish action, merges the result into the selection set, then updates the
     * view.
     */
    public final void setSelection(List<? extends CloneSet> list, boolean append) {
        // Cancels any earlier job so that an outdated request cannot overwrite the newer one on
        // screen.
        this.schedule.dispose();
        Presenter.PresenterCallback view = this.view;
        if (view != null) {
            DuplicatesPresenter.DuplicatesView view_1 = (DuplicatesPresenter.DuplicatesView) view;
            view_1.setLoading(true);
            Unit u = Unit.INSTANCE;
        }

        FilterCallback callable = new FilterCallback(9, this, list);
        Single subscribed = Single.create(callable).subscribeOn(Schedulers.io());
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Scheduler delayScheduler = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(delayScheduler, "scheduler is null");
        // The success value reaches the main thread no sooner than 500 ms after it is ready, so
        // even a fast result keeps the loading state visible briefly.
        Single delayed = subscribed.delay(500L, unit, delayScheduler);
        Single observed = delayed.observeOn(AndroidSchedulers.mainThread());
        ui.mvp.ViewAction finishAction = new ui.mvp.ViewAction(10, this);
        // doFinally runs after success, error or disposal, so the finish action fires however the
        // job ends.
        Single withFinish = observed.doFinally(
                finishAction);

        ScanStepHandler bar = new ScanStepHandler(append, this);
        // This map runs after observeOn, so this change to the presenter's selection set happens
        // on the main thread.
        Single baz = withFinish.map(bar);

        ScanStepHandler consumer = new ScanStepHandler(this, append, 0);
        // No error handler is given, so a failure goes to RxJava's global error handler instead of
        // the view.
        Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(consumer, onError);

        baz.subscribe(observer);
        // Kept so that a later call, attachView with a null view, or the click listener can
        // dispose it.
        this.schedule = observer;
    }

    @Override
    public final void attachView(DuplicatesPresenter.DuplicatesView view) {
        super.attachView(view);
        // Receives each worker result paired with the view it was produced for.
        class DataConsumer extends Lambda implements Function1 {
            DataConsumer() {
                super(1);
            }

            @Override
            public final Object invoke(Object arg0) {
                BasePresenter.Result pair = (BasePresenter.Result) arg0;
                Preconditions.checkParameter("<name for destructuring parameter 0>", pair);
                List<CloneSet> data = (List) pair.data;

                Object boundView = pair.view;
                Preconditions.checkNotNull(boundView);

                DuplicatesPresenter.DuplicatesView validView = (DuplicatesPresenter.DuplicatesView) boundView;
                Preconditions.checkValue("data", data);
                // Stored before display so that a later re-apply uses the same clone sets the user
                // saw.
                DuplicatesPresenter.this.selection2 = data;
                DuplicatesPresenter.this.runOnViewWith(validView, new ShowSelectionAction(data));

                return Unit.INSTANCE;
            }
        }
        // switchMap drops the inner stream of an older worker emission as soon as a new one
        // arrives. Results are computed on io and consumed on the main thread.
        subscribe(observeWorker().switchMap(new RxDispatcher(26)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new DataConsumer());

        // A null view means detaching, so any pending selection job is cancelled instead of
        // finishing without a screen.
        if (view == null) {
            this.schedule.dispose();
        }
    }

    public final void deleteItems(List<? extends HashedFile> toDelete) {
        // Without the duplicates upgrade no files are passed on, and the attached view, if any,
        // shows the upsell.
        if (upgradeControl.hasUpgrade(Upgrade.DUPLICATES)) {
            // Exactly one file takes the single-file action. Zero or several files take the list
            // action; for example, three files give one DeleteTask holding all three.
            runOnViewWith(null, (Function1) (toDelete.size() == 1 ? new SingleDeleteAction(toDelete) : new ListDeleteAction(toDelete)));
        } else {
            Presenter.PresenterCallback view = this.view;
            if (view != null) {
                DuplicatesPresenter.DuplicatesView view_1 = (DuplicatesPresenter.DuplicatesView) view;
                view_1.showUpsell(Upgrade.DUPLICATES);

                Unit u = Unit.INSTANCE;
            }
        }
    }

}
