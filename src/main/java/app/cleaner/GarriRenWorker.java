/*
 * Runs GarriRen scans and deletions over a list of AppJunk items kept by the base DataWorker.
 * doWork handles a scan: it collects items through ScanModule, sorts them by the saved sort mode
 * and adds their sizes into the result. execute sends delete and file-delete tasks to DeleteModule
 * and all other tasks to the base worker. It publishes a copy of the data before a delegated task
 * and after a delete. The constructor also listens to upgrade events for a short time and hands
 * each one to a MultiTask.
 */
package app.cleaner;

import app.garriren.worker.DeleteModule;
import app.cleaner.scan.ScanModule;
import app.dispatch2.MultiTask;
import app.service.RxDispatcher;
import app.statistics.StatsRepository;
import checks.Preconditions;
import app.worker.DataWorker;
import app.worker.TaskResult;
import app.worker.WorkerTask;
import app.worker.WorkerType;
import app.pelraren.PelraRen;

import accessibility.AccServiceController;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garriren.core.GarriRenTask;
import eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask;
import eu.lorvebex.sdn.garriren.core.modules.delete.FileDeleteTask;
import eu.lorvebex.sdn.garriren.core.modules.scan.ScanTask;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.tools.clutter.SelneVan;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public final class GarriRenWorker extends DataWorker<AppJunk, WorkerTask, TaskResult> {
    public static final String TAG = App.logTag("GarriRen", "Worker");
    /**
     * Used by doWork to order scan results for the Size and Name sort modes.
     */
    public static final ObjectPool SIZE_COMPARATOR = new ObjectPool(0);
    public static final ObjectPool NAME_COMPARATOR = new ObjectPool(1);
    public final GarriRenSettings settings;
    public final AccServiceController accController;
    /** accController under the name the worker modules read it by. */
    public final AccServiceController accServiceController;
    public final ExclusionManager exclusionManager;
    public final SelneVan clutterRepository;
    public final DeleteModule deleteHandler;
    public final ScanModule scanHandler;

    public GarriRenWorker(SDMContext sdmContext, StatsRepository statsRepository, GarriRenSettings garriRenSettings, AccServiceController accController, ExclusionManager exclusionManager, SelneVan clutterRepository) {
        super(sdmContext, statsRepository);
        Preconditions.checkNotNullParameter("context", sdmContext);
        Preconditions.checkNotNullParameter("statisticsRepo", statsRepository);
        Preconditions.checkNotNullParameter("settings", garriRenSettings);
        Preconditions.checkNotNullParameter("accController", accController);
        Preconditions.checkNotNullParameter("exclusionManager", exclusionManager);
        Preconditions.checkNotNullParameter("clutterRepository", clutterRepository);
        this.settings = garriRenSettings;
        this.accController = accController;
        this.accServiceController = accController;
        this.exclusionManager = exclusionManager;
        this.clutterRepository = clutterRepository;
        // Both modules receive this worker while it is still being built; the fields above are
        // already set by the time they get it, so these lines must stay after those assignments.
        this.deleteHandler = new DeleteModule(this);
        this.scanHandler = new ScanModule(this);
        Observable upgradeEvents = sdmContext.getUpgradeControl().upgradeDataStream.subscribeOn(Schedulers.io()).delay(500, TimeUnit.MILLISECONDS);
        // Upgrade events are taken until a 5-second timer fires; the stream then completes.
        Observable<Long> timerEvents = Observable.timer(5, TimeUnit.SECONDS);
        Observable triggers = upgradeEvents.takeUntil(timerEvents);
        RxDispatcher dispatcher = new RxDispatcher(3);
        // Each upgrade event is mapped through the RxDispatcher and passed to a MultiTask for this
        // worker; errors are not handled here, and completion does nothing.
        triggers.map(dispatcher).subscribe(new MultiTask(22, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    @Override
    public final TaskResult execute(WorkerTask task) {
        try {
            GarriRenTask appJunkTask = (GarriRenTask) task;
            // Only delete tasks are handled here, everything else goes to the base worker
            if (!(appJunkTask instanceof DeleteTask) && !(appJunkTask instanceof FileDeleteTask)) {
                updateData(copyData());
                TaskResult execute = super.execute(appJunkTask);
                Preconditions.checkNotNullExpressionValue("super.onNewTask(task)", execute);
                // The base worker must return a non-null result, and the cast assumes that result
                // is an GarriRenTask.Result.
                return (GarriRenTask.Result) execute;
            }
            try {
                GarriRenTask.Result result;
                if (appJunkTask instanceof DeleteTask) {
                    result = deleteHandler.runDeleteTask((DeleteTask) appJunkTask);
                } else {
                    result = deleteHandler.runFileDeleteTask((FileDeleteTask) appJunkTask);
                }
                return result;
            } finally {
                updateData(copyData());
            }
        } catch (Throwable th) {
            // rethrow hands back any throwable unchanged, including checked ones; the throw
            // keyword only tells the compiler that the method ends here.
            throw rethrow(th);
        }
    }

    @Override
    public final TaskResult doWork(WorkerTask task) {
        GarriRenTask _task = (GarriRenTask) task;
        Preconditions.checkNotNullParameter("_task", _task);
        reset();
        // Only a ScanTask is accepted here; any other GarriRenTask throws a ClassCastException.
        ScanTask scanTask = (ScanTask) _task;
        ScanTask.Result result = new ScanTask.Result(scanTask);
        // A task that is cancelled before the scan, or by the time it ends, returns a result with
        // no items and no error.
        if (!isCancelled()) {
            ArrayList appJunks = new ArrayList();
            try {
                appJunks.addAll(scanHandler.scan(scanTask));
                if (!isCancelled()) {
                    onStatus(R.string.progress_sorting);
                    onStart();
                    // A sort mode other than Size or Name leaves the items in scan order, and a
                    // missing preference counts as Size.
                    String sortMode = settings.prefs.getString("garriren.sortmode", "Size");
                    if (Preconditions.areEqual(sortMode, "Size")) {
                        Collections.sort(appJunks, SIZE_COMPARATOR);
                    } else if (Preconditions.areEqual(sortMode, "Name")) {
                        Collections.sort(appJunks, NAME_COMPARATOR);
                    }
                    result.items.addAll(appJunks);
                    // Example: items of 300 and 200 bytes give a freeableSpace of 500; getSize
                    // also caches the total of each item.
                    for (AppJunk junk : (ArrayList<AppJunk>) appJunks) {
                        long freeableSpace = result.freeableSpace;
                        result.freeableSpace = junk.getSize() + freeableSpace;
                    }
                }
            } catch (IOException e) {
                result.setError(e);
            }
        }
        return result;
    }

    /**
     * Clearing caches through the system (accessibility service, freeStorageAndNotify) is only
     * done for the device's main user.
     */
    public final boolean isRestricted() {
        return accessibility.CleanerSpecs.SpecUtils.isRestricted();
    }

    /**
     * Shows a hint in the worker's status line, e.g. that deleting needs the upgrade.
     */
    public final void showMessage(int resId) {
        setMessage(getString(resId));
    }

    @Override
    public final WorkerType getType() {
        return WorkerType.GARRIREN;
    }

    /**
     * The worker's data and its applet box under the names the delete module reads them by.
     */
    public final ArrayList<AppJunk> getWorkerData() {
        return dataList;
    }

    public final PelraRen getBoxSource() {
        return getPelraRen();
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
