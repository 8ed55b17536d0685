package app.oneclick;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cleaner.AppJunk;
import app.cleaner.GarriRenSettings;
import app.cleaner.GarriRenWorker;
import app.core.RootManager;
import app.databases.Database;
import app.databases.DatabasesWorker;
import app.di.PreferencesHolder;
import app.mvp.Presenter;
import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;
import app.shortcut.OneClickSettings;
import app.worker.DataWorker;
import app.worker.Worker;
import app.worker.WorkerStatus;
import app.worker.WorkerTask;
import duplicates.CloneSet;
import duplicates.DuplicatesWorker;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.oneclick.OneClickBoxView;
import garbenex.GarbeNexWorker;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import ui.mvp.BasePresenter;
import upgrade.Upgrade;
import upgrade.UpgradeControl;

/**
 * The one-click screen: follows the five cleaning tools' workers, shows each tool's box and what
 * the button bar offers (scan all, run all, cancel), and queues the tools' tasks.
 */
public final class OneClickPresenter extends BasePresenter<OneClickPresenter.OneClickView, OneClickComponent> {
    public static final String TAG = App.logTag("OneClick", "Presenter");
    /**
     * Workers are subscribed in this order, and the constructor gives each of these tools a box.
     */
    public static final List<Class<? extends Worker>> TOOLS = Arrays.asList(QuabeFenWorker.class, GarbeNexWorker.class, GarriRenWorker.class, DuplicatesWorker.class, DatabasesWorker.class);
    public final SDMServiceControl serviceControl;
    public final UpgradeControl upgradeControl;
    public final OneClickSettings settings;
    public final PreferencesHolder globalPreferences;
    public final RootManager rootManager;
    public final GarriRenSettings garriRenSettings;
    /**
     * Filled as each worker is obtained; a tool whose worker is not known yet is absent.
     */
    public final Map<Class<?>, Worker<?, ?>> workers = new HashMap<>();
    /** The operation each tool's box offers, as its state function last saw it. */
    public final Map<Class<?>, OneClickBoxView.OneClickOperation> workerResults = new HashMap<>();
    public final Map<Class<?>, OneClickBoxView.State> boxStates = new HashMap<>();
    /**
     * 1 idle, 2 scans queued, 3 cleaning queued (asked first), 4 cleaning queued in one pass.
     */
    public int boxState = 1;
    public BoxAction boxAction = BoxAction.OPEN;

    /**
     * What a click on the button bar does.
     */
    public enum BoxAction {
        OPEN, SCAN, CLEAN, CANCEL
    }

    public OneClickPresenter(SDMServiceControl serviceControl, UpgradeControl upgradeControl, OneClickSettings settings, PreferencesHolder globalPreferences, RootManager rootManager, GarriRenSettings garriRenSettings) {
        this.serviceControl = serviceControl;
        this.upgradeControl = upgradeControl;
        this.settings = settings;
        this.globalPreferences = globalPreferences;
        this.rootManager = rootManager;
        this.garriRenSettings = garriRenSettings;
        // A box stays GATHERING until its tool reports an operation in workerResults.
        for (Class<?> tool : TOOLS) boxStates.put(tool, OneClickBoxView.State.GATHERING);
    }

    @Override
    public void attachView(OneClickView view) {
        super.attachView(view);
        // A null view still reaches super, so only the subscriptions are skipped.
        if (view == null) return;
        // True while no service is bound yet; read once, at attach time.
        subscribe(Observable.just(!serviceControl.getServiceSubject().hasValue()), PrimaryFlagFunction.INSTANCE);
        // True only when every pro upgrade is owned, and recomputed on each upgrade update.
        subscribe(upgradeControl.upgradeDataStream.map(data -> data.upgrades.containsAll(Upgrade.PRO_UPGRADES)), SecondaryFlagFunction.INSTANCE);
        for (Class<? extends Worker> tool : TOOLS) subscribeWorker(tool);
    }

    /**
     * The view, while one is attached.
     */
    public OneClickView getCallback() {
        return view;
    }

    /**
     * Follows the tool's worker: each state it publishes goes, with the worker, to the tool's
     * state function.
     */
    public void subscribeWorker(Class<? extends Worker> tool) {
        // Because of observeOn, obtaining the worker runs on the io scheduler, not on the
        // subscriber's thread.
        Observable<Pair<WorkerStatus, Worker>> states = serviceControl.getServiceSubject()
                .observeOn(Schedulers.io())
                .map(binder -> (Worker) binder.service.taskRegistry.obtainWorker((Class) tool))
                .switchMap(worker -> {
                    // Runs for each service binding; switchMap then drops the previous worker's
                    // states, so a replaced worker no longer reaches the state function.
                    workers.put(tool, (Worker<?, ?>) worker);
                    return worker.observeState().map(status -> new Pair<>((WorkerStatus) status, worker));
                });
        subscribe(states, stateFunction(tool));
    }

    private Function1 stateFunction(Class<?> tool) {
        if (tool == QuabeFenWorker.class) return new QuabeFenStateFunction(this);
        if (tool == GarbeNexWorker.class) return new GarbeNexStateFunction(this);
        if (tool == GarriRenWorker.class) return new GarriRenStateFunction(this);
        if (tool == DuplicatesWorker.class) return new DuplicatesStateFunction(this);
        // Any tool not named above, DatabasesWorker included, gets the databases function.
        return new DatabasesStateFunction(this);
    }

    public void addTask(WorkerTask task) {
        addTasks(Arrays.asList(task));
    }

    public void addTasks(List<WorkerTask> tasks) {
        // take(1) submits to the current or next bound service once; the tasks wait until a
        // service is bound and are not submitted again on a rebind.
        serviceControl.getServiceSubject().take(1).subscribe(binder -> {
            for (WorkerTask task : tasks) binder.service.taskRegistry.submit(task);
        });
    }

    /**
     * Whether the app cleaner may delete all its targets, those that need its upgrade too.
     */
    public boolean canUseOneClick() {
        // Only the GARRIREN upgrade is checked here.
        return upgradeControl.hasUpgrade(Upgrade.GARRIREN);
    }

    private List<?> dataOf(Class<?> tool) {
        Worker<?, ?> worker = workers.get(tool);
        // A tool whose worker is unknown, or is not a DataWorker, counts as empty and adds 0.
        return worker instanceof DataWorker ? ((DataWorker<?, ?, ?>) worker).copyData() : new ArrayList<>();
    }

    public long quabeFenSize() {
        long size = 0;
        for (Object corpse : dataOf(QuabeFenWorker.class)) size += ((Corpse) corpse).getSize();
        return size;
    }

    public long garbeNexSize() {
        long size = 0;
        for (Object filter : dataOf(GarbeNexWorker.class)) size += ((Filter) filter).getSize();
        return size;
    }

    public long garriRenSize() {
        long size = 0;
        for (Object junk : dataOf(GarriRenWorker.class)) size += ((AppJunk) junk).getSize();
        return size;
    }

    public long duplicatesSize() {
        long size = 0;
        // Counts the set's wastedBytes, not its full size.
        for (Object cloneSet : dataOf(DuplicatesWorker.class)) size += ((CloneSet) cloneSet).wastedBytes();
        return size;
    }

    /**
     * A vacuum is guessed to free 4096 bytes from each database not yet processed.
     */
    public long databasesSize() {
        long size = 0;
        for (Object database : dataOf(DatabasesWorker.class)) {
            // e.g. three FRESH databases give 3 × 4096 = 12288 bytes; databases in any other state
            // add nothing.
            if (((Database) database).state == Database.State.FRESH) size += 4096L;
        }
        return size;
    }

    /**
     * Turns the tools' operations into their boxes' states and shows what the button bar offers:
     * cancel while a tool works, run all while results wait, else scan all.
     */
    public static void publishState(OneClickPresenter presenter) {
        boolean working = false;
        long size = 0;
        // Only tools that have reported an operation are visited; the others keep their box state.
        for (Map.Entry<Class<?>, OneClickBoxView.OneClickOperation> entry : presenter.workerResults.entrySet()) {
            OneClickBoxView.OneClickOperation op = entry.getValue();
            Worker<?, ?> worker = presenter.workers.get(entry.getKey());
            // A tool is busy when it offers CANCEL or when its known worker reports that it is
            // working.
            boolean busy = op == OneClickBoxView.OneClickOperation.CANCEL || (worker != null && worker.isWorking());
            working |= busy;
            // When idle, ACTION means results are waiting (SCANNED); any other operation shows
            // DELETED.
            presenter.boxStates.put(entry.getKey(), busy ? OneClickBoxView.State.WORKING
                    : op == OneClickBoxView.OneClickOperation.ACTION ? OneClickBoxView.State.SCANNED : OneClickBoxView.State.DELETED);
        }
        // Sizes are summed only when no tool is working, so while any tool works size stays 0 and
        // RUN cannot be offered.
        if (!working) {
            size = presenter.quabeFenSize() + presenter.garbeNexSize() + presenter.garriRenSize() + presenter.duplicatesSize() + presenter.databasesSize();
            // States 3 and 4 mean cleaning was queued, so once everything is idle the state
            // returns to 1. A queued scan (2) is kept.
            if (presenter.boxState >= 3) presenter.boxState = 1;
        }
        OneClickView view = presenter.view;
        OneClickBoxView.OneClickOperation shown;
        // The first match wins: CANCEL while anything works, RUN when idle with size > 0,
        // otherwise SCAN.
        if (working) {
            presenter.boxAction = BoxAction.CANCEL;
            shown = OneClickBoxView.OneClickOperation.CANCEL;
        } else if (size > 0) {
            presenter.boxAction = BoxAction.CLEAN;
            shown = OneClickBoxView.OneClickOperation.RUN;
        } else {
            presenter.boxAction = BoxAction.SCAN;
            shown = OneClickBoxView.OneClickOperation.SCAN;
        }
        // boxAction and boxStates are updated even when no view is attached.
        if (view != null) view.showState(shown, size);
    }

    public interface OneClickView extends Presenter.PresenterCallback {
        void showCancelAction(WorkerStatus status, OneClickBoxView.OneClickOperation action);

        void showScanAction(WorkerStatus status, OneClickBoxView.OneClickOperation action);

        void showDeleteAction(WorkerStatus status, OneClickBoxView.OneClickOperation action);

        void showActionResult(WorkerStatus status, OneClickBoxView.OneClickOperation action);

        void showRetryAction(WorkerStatus status, OneClickBoxView.OneClickOperation action);

        void showState(OneClickBoxView.OneClickOperation action, long size);

        void showUpgrade(Upgrade upgrade);

        default void showUpgradeDialog(Upgrade upgrade) {
            showUpgrade(upgrade);
        }

        void setProgressVisible(boolean visible);

        void setLoading(boolean loading);

        void confirmTasks(List<WorkerTask> tasks, Function0<?> callback);
    }
}
