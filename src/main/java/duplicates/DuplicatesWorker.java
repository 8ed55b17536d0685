/*
 * Runs duplicate scans and deletions as a DataWorker whose data is the current list of CloneSets.
 * doWork scans the configured search paths with a CloneFinder and sums wasted bytes and clone
 * counts into a ScanTask result. execute handles a DeleteTask itself: it picks files through the
 * AutoSelector or from the task's explicit selection, deletes each file only if another copy
 * outside the deletion list remains, then shrinks or drops the affected sets. updateData rebuilds
 * cloneSetsByHash from each published list, so the map matches the data that execute and canDelete
 * look up. cancel flags the current scanner.
 */
package duplicates;

import app.ui.actions.DismissListener;
import checks.Checks;
import util.StringUtils;
import app.service.RxDispatcher;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.duplicates.core.autoselection.AutoSelector;
import eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask;
import eu.lorvebex.sdn.duplicates.core.tasks.DuplicatesTask;
import eu.lorvebex.sdn.duplicates.core.tasks.ScanTask;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.tools.exceptions.NoStoragesFoundException;
import app.failsafe.FailSafe;
import core.task.FileSetTask;
import core.task.OperationState;
import core.task.SmartDeleteTask;
import logging.Logger;
import kotlin.collections.MapsKt;
import app.statistics.StatsRepository;
import upgrade.Upgrade;
import app.core.ScrollerViewProvider;
import app.worker.DataWorker;
import app.worker.TaskResult;
import app.worker.WorkerTask;
import app.worker.WorkerType;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DuplicatesWorker extends DataWorker<CloneSet, WorkerTask, TaskResult> {

    public static final String LOG_TAG = App.logTag("Duplicates", "Worker");
    public static final String TAG = LOG_TAG;

    public final DuplicatesSettings settings;
    public final ScrollerViewProvider mediaStore;
    public final AutoSelector autoSelector;
    public final FailSafe.Empty failSafeFactory;
    public final ExclusionManager exclusionManager;

    /**
     * Replaced by doWork on each scan and kept afterwards so that cancel can flag it; null until
     * the first scan.
     */
    public CloneFinder scanner;
    /**
     * Maps each MD5 to its published CloneSet; it is rebuilt in updateData and read by execute's
     * cleanup and by canDelete.
     */
    public final HashMap<String, CloneSet> cloneSetsByHash;

    public DuplicatesWorker(SDMContext context, DuplicatesSettings settings, ScrollerViewProvider mediaStore, AutoSelector autoSelector, FailSafe.Empty failSafeFactory, ExclusionManager exclusionManager, StatsRepository statisticsRepo) {
        super(context, statisticsRepo);
        Checks.checkParameter("context", context);
        Checks.checkParameter("settings", settings);
        Checks.checkParameter("mediaStoreTool", mediaStore);
        Checks.checkParameter("autoSelector", autoSelector);
        Checks.checkParameter("failSafeFactory", failSafeFactory);
        Checks.checkParameter("exclusionManager", exclusionManager);
        Checks.checkParameter("statisticsRepo", statisticsRepo);
        this.settings = settings;
        this.mediaStore = mediaStore;
        this.autoSelector = autoSelector;
        this.failSafeFactory = failSafeFactory;
        this.exclusionManager = exclusionManager;
        this.cloneSetsByHash = new HashMap<>();
        // Subscribes to updates of the upgrade control.
        Observable upgrades = sdmContext.getUpgradeControl().upgradeDataStream
                .subscribeOn(Schedulers.io()).delay(500L, TimeUnit.MILLISECONDS);
        // Upgrade updates are delayed by 500 ms and taken only until a five-second timer fires,
        // after which the subscription completes by itself.
        Observable<Long> timer = Observable.timer(5L, TimeUnit.SECONDS);
        Observable limited = upgrades.takeUntil(timer);
        RxDispatcher rxDispatcher = new RxDispatcher(25);
        limited.map(rxDispatcher)
                .subscribe(new DismissListener(9, this), Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION);
    }

    @Override
    public final WorkerType getType() {
        return WorkerType.DUPLICATES;
    }

    @Override
    public final void cancel(boolean force) {
        // Marks the most recent scanner as cancelled before the base class handles the cancel.
        if (scanner != null) {
            scanner.cancelled = true;
        }
        super.cancel(force);
    }

    @Override
    public final TaskResult execute(WorkerTask workerTask) {
        DuplicatesTask duplicatesTask = (DuplicatesTask) workerTask;
        final DuplicatesTask.Result result;
        if (duplicatesTask instanceof DeleteTask) {
            DeleteTask.Result deleteResult = new DeleteTask.Result((DeleteTask) duplicatesTask);
            // Without the DUPLICATES upgrade, nothing is deleted and the result only carries
            // requiresPro.
            if (!sdmContext.getUpgradeControl().hasUpgrade(Upgrade.DUPLICATES)) {
                deleteResult.requiresPro = true;
                result = deleteResult;
            } else {
                result = deleteResult;
                if (!isCanceled()) {
                    // Works on copyData's list, which is changed below and published once through
                    // updateData in finally.
                    ArrayList<CloneSet> data = copyData();
                    ArrayList toDelete = new ArrayList();
                    // deleteAll runs the auto selector over every set. Otherwise selectedGroups
                    // takes precedence over selectedFiles, and if both are null the list stays
                    // empty and nothing is deleted.
                    if (((DeleteTask) duplicatesTask).deleteAll) {
                        toDelete.addAll(StringUtils.flatten(autoSelector.select(data)));
                    } else {
                        DeleteTask deleteTask = (DeleteTask) duplicatesTask;
                        ArrayList<CloneSet> selectedGroups = deleteTask.selectedGroups;
                        if (selectedGroups == null) {
                            ArrayList selectedFiles = deleteTask.selectedFiles;
                            if (selectedFiles != null) {
                                toDelete.addAll(selectedFiles);
                            }
                        } else {
                            toDelete.addAll(StringUtils.flatten(autoSelector.select(selectedGroups)));
                        }
                    }
                    setPrimaryMessage(R.string.progress_deleting);
                    // The maximum is the number of candidates, but skipped files never call
                    // incrementProgress, so progress can end short of it.
                    setProgress(0, toDelete.size());
                    HashSet deleted = new HashSet();
                    try {
                        // The callees do not declare IOException; this keeps the catch clause legal.
                        if (false) {
                            throw (IOException) null;
                        }
                        Iterator it = toDelete.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            HashedFile hashedFile = (HashedFile) it.next();
                            if (isCanceled()) {
                                break;
                            }
                            // Looks for a different file in a set whose MD5 equals this file's
                            // that is not itself queued; only then is this file deleted. For
                            // example, with clones A, B and C and both A and B queued, each finds
                            // C and is deleted; if all three are queued, none finds a copy and all
                            // are skipped.
                            Iterator<CloneSet> it2 = data.iterator();
                            boolean hasOtherCopy = false;
                            while (true) {
                                if (it2.hasNext()) {
                                    CloneSet cloneSet = it2.next();
                                    Iterator<HashedFile> it3 = cloneSet.clones.iterator();
                                    while (true) {
                                        if (it3.hasNext()) {
                                            HashedFile clone = it3.next();
                                            if (!Checks.areEqual(hashedFile.getFile(), clone.getFile()) && Checks.areEqual(hashedFile.md5, cloneSet.md5) && !toDelete.contains(clone)) {
                                                hasOtherCopy = true;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                            // A file with no surviving copy is only logged: it is neither deleted
                            // nor counted in progress.
                            if (!hasOtherCopy) {
                                Logger.tag(LOG_TAG).warn("%s was skipped, there would have been none left!", hashedFile);
                            } else if (hashedFile.getPath().length() > 1) {
                                setProgressSubText(hashedFile.getPath());
                                // The file task's outcome is folded into the DeleteTask result
                                // whether or not the deletion succeeded.
                                FileSetTask fileTask = SmartDeleteTask.builderFor(hashedFile).run(getIoContext());
                                deleteResult.accumulate(fileTask);
                                if (fileTask.getState() == OperationState.HealthState.OK) {
                                    deleted.add(hashedFile);
                                    String tag = LOG_TAG;
                                    Logger.tag(tag).debug("doClean: %s (%s)", hashedFile.getName(), Integer.valueOf(toDelete.indexOf(hashedFile)));
                                    // With pruning on (default true), a deleted file that the
                                    // MediaStore still lists is removed from it; a failed removal
                                    // is only logged.
                                    if (settings.prefs.getBoolean("duplicates.mediastorage.prune", true) && mediaStore.contains(hashedFile, false)) {
                                        Logger.tag(tag).info("Still in MediaStore: %s", hashedFile);
                                        if (!mediaStore.remove(hashedFile, false)) {
                                            Logger.tag(tag).warn("Failed to prune from MediaStore: %s", hashedFile);
                                        }
                                    }
                                } else {
                                    Logger.tag(LOG_TAG).warn("Deletion failed: %s", hashedFile);
                                    // A failed file is marked enabled = false and is not added to
                                    // deleted, so finally leaves its set unchanged.
                                    hashedFile.enabled = false;
                                }
                                incrementProgress();
                            }
                        }
                    } catch (IOException e) {
                        result.setError(e);
                    } finally {
                        // Runs after a cancel or an error too. Each deleted file is removed from
                        // its set by MD5, a set left with fewer than two clones is dropped from
                        // the list, and the list is republished.
                        Iterator deletedIterator = deleted.iterator();
                        while (deletedIterator.hasNext()) {
                            HashedFile deletedFile = (HashedFile) deletedIterator.next();
                            String hash = deletedFile.md5;
                            Checks.checkExpression("deleted.mD5", hash);
                            // MapsKt.getValue throws NoSuchElementException when the hash has no
                            // entry, so each deleted file must belong to a set that was published
                            // through updateData.
                            CloneSet cloneSet = (CloneSet) MapsKt.getValue(cloneSetsByHash, hash);
                            cloneSet.clones.remove(deletedFile);
                            if (cloneSet.cloneCount() < 2) {
                                data.remove(cloneSet);
                            }
                        }
                        updateData(data);
                    }
                }
            }
        } else {
            // Tasks other than DeleteTask go to the base class, and its result is cast back to
            // DuplicatesTask.Result.
            TaskResult superResult = super.execute(workerTask);
            Checks.checkExpression("{\n            super.onNewTask(task)\n        }", superResult);
            result = (DuplicatesTask.Result) superResult;
        }
        return result;
    }

    @Override
    public final TaskResult doWork(WorkerTask workerTask) {
        DuplicatesTask duplicatesTask = (DuplicatesTask) workerTask;
        Checks.checkParameter("_task", duplicatesTask);
        reset();
        ScanTask scanTask = (ScanTask) duplicatesTask;
        ScanTask.Result result = new ScanTask.Result(scanTask);
        if (isCanceled()) {
            return result;
        }
        Exception e = null;
        // An empty set of search paths ends the scan with NoStoragesFoundException stored in the
        // result instead of thrown.
        HashSet searchPaths = settings.getSearchPaths();
        if (searchPaths.isEmpty()) {
            e = new NoStoragesFoundException(getContext());
            result.setError(e);
            return result;
        }
        try {
            // The callees do not declare IOException; this keeps the catch clause legal.
            if (false) {
                throw (IOException) null;
            }
            // Each scan gets a new CloneFinder with the current DUPLICATES exclusions
            // (blockingFirst waits for the first emission) and the clamped minimum size as its
            // threshold.
            scanner = new CloneFinder(getContext(), getIoContext(), getEnvironment(), this, failSafeFactory, (Collection<Exclusion>) exclusionManager.observeByTag(Exclusion.Tag.DUPLICATES).blockingFirst(), new CloneFinder.Threshold(settings.getMinSize()));
            List<CloneSet> findClones = scanner.findClones(searchPaths);
            if (isCanceled()) {
                // A cancelled scan returns before any items or totals are added.
                return result;
            } else {
                // Totals are per-set sums; for example, two sets with 3 and 2 clones give an
                // itemCount of 5.
                for (CloneSet set : findClones) {
                    result.totalSize += set.wastedBytes();
                    result.itemCount += set.cloneCount();
                }
                result.items.addAll(findClones);
                return result;
            }
        } catch (IOException e2) {
            e = e2;
        }
        result.setError(e);
        return result;
    }

    @Override
    public final void updateData(List list) {
        this.cloneSetsByHash.clear();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                CloneSet cloneSet = (CloneSet) it.next();
                boolean isSingle = true;
                if (cloneSet.cloneCount() >= 2) {
                    isSingle = false;
                }
                if (!isSingle) {
                    HashMap<String, CloneSet> hashMap = this.cloneSetsByHash;
                    String hash = cloneSet.md5;
                    Checks.checkExpression("set.mD5", hash);
                    // Sets sharing an MD5 overwrite each other here, and the last one wins.
                    hashMap.put(hash, cloneSet);
                } else {
                    throw new IllegalStateException(("Single Item CloneSet: " + cloneSet).toString());
                }
            }
        }
        super.updateData(list);
    }

    /**
     * Returns false only when the file's set has a clone that is neither in the given collection
     * nor the file itself; a file whose MD5 has no published set returns true. For example, with
     * set {A, B}, asking about A with an empty collection gives false, and with {B} gives true.
     */
    public final boolean canDelete(HashedFile hashedFile, AbstractCollection abstractCollection) {
        Checks.checkParameter("lastMan", hashedFile);
        CloneSet cloneSet = this.cloneSetsByHash.get(hashedFile.md5);
        if (cloneSet == null) {
            return true;
        }
        for (HashedFile file : cloneSet.clones) {
            if (!(abstractCollection.contains(file) || Checks.areEqual(file, hashedFile))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the same answer as canDelete for the same arguments.
     */
    public final boolean wouldRemoveAll(HashedFile hashedFile, AbstractCollection abstractCollection) {
        return canDelete(hashedFile, abstractCollection);
    }
}
