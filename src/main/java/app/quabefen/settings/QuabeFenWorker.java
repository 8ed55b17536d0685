/*
 * Scans for corpses and deletes them on a background worker. A scan builds a list of filters from
 * preferences, root access and API level, and runs them one at a time. Each filter is registered
 * in corpseFilters so cancel can reach it. The scan then drops corpses that match an exclusion
 * and, when a package is given, corpses that package does not own. After an uninstall-watcher scan
 * that finds corpses, it posts a notification whose delete action submits a rescan and a
 * delete-all task. The delete tasks remove whole corpses or single files through SmartDeleteTask,
 * and execute publishes a fresh copy of the worker's data.
 */
package app.quabefen.settings;

import util.LocaleUtils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;

import app.statistics.StatsRepository;
import app.worker.DataWorker;
import app.worker.TaskResult;
import app.worker.WorkerTask;
import app.worker.WorkerType;

import app.core.PendingIntentFlags;
import app.core.SdkVersions;
import app.apps.AppsRequest;
import app.forensics.Owner;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.quabefen.core.tasks.QuabeFenTask;
import eu.lorvebex.sdn.quabefen.core.tasks.DeleteTask;
import eu.lorvebex.sdn.quabefen.core.tasks.FileDeleteTask;
import eu.lorvebex.sdn.quabefen.core.tasks.ScanTask;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.ExternalTaskReceiver;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import core.task.ExclusionFilter;
import core.task.FileSetTask;
import core.task.OperationState;
import core.task.SmartDeleteTask;
import core.task.StorageFile;

import quabefen.filter.AppAsecFilter;
import quabefen.filter.AppFilter2;
import quabefen.filter.AppLibFilter;
import quabefen.filter.CorpseFilter;
import quabefen.filter.DalvikCacheFilter;
import quabefen.filter.MntSecureAsecFilter;
import quabefen.filter.PrivateAppFilter;
import quabefen.filter.PrivateDataCorpseFilter;
import quabefen.filter.PublicDataCorpseFilter;
import quabefen.filter.PublicMediaCorpseFilter;
import quabefen.filter.PublicObbCorpseFilter;
import quabefen.filter.SdCardFilter;
import quabefen.filter.ToSdFilter;

import watcher.WatcherModule;

import tasks.BundleWriter;
import taskdata.Bundleable;

import logging.Logger2;
import checks.Preconditions;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public final class QuabeFenWorker extends DataWorker<Corpse, WorkerTask, TaskResult> {
    public static final String TAG = App.logTag("QuabeFen", "Worker");
    /**
     * Filters that are still to run or are running in the current scan. Access is synchronized on
     * this list itself, because cancel can be called while doWork is adding and removing entries.
     */
    public final ArrayList<CorpseFilter> corpseFilters;
    public final QuabeFenSettings settings;
    public final WatcherModule watcherModule;
    public final ExclusionManager exclusionManager;
    /**
     * Passes each running filter's progress to the worker status. doWork attaches it only while
     * that filter runs.
     */
    public final CorpseFilter.FilterListener callbacks = new CorpseFilter.FilterListener() {
        @Override
        public final void onPrimaryText(String message) {
            QuabeFenWorker.this.setPrimaryText(message);
        }

        @Override
        public final void onProgress(int progress, int max) {
            // A max of -1 means the filter cannot give a total, so the bar switches to
            // indeterminate instead of showing progress out of -1.
            if (max == -1) {
                QuabeFenWorker.this.setProgressIndeterminate();
            } else {
                QuabeFenWorker.this.setProgress(progress, max);
            }
        }

        @Override
        public final void onSecondaryText(String message) {
            QuabeFenWorker.this.setSecondaryText(message);
        }
    };

    @Override
    public final WorkerType getType() {
        return WorkerType.QUABEFEN;
    }

    public QuabeFenWorker(SDMContext context, ExclusionManager exclusionManager, StatsRepository statisticsRepo, QuabeFenSettings settings, WatcherModule watcherModule) {
        super(context, statisticsRepo);
        this.exclusionManager = exclusionManager;
        this.settings = settings;
        this.watcherModule = watcherModule;
        // Starts empty; doWork fills it only for the length of a scan.
        this.corpseFilters = new ArrayList<>();
    }

    @Override
    public final void cancel(boolean softCancel) {
        synchronized (this.corpseFilters) {
            if (softCancel) {
                for (CorpseFilter it : this.corpseFilters) {
                    it.canceled = true;
                }
            }
            this.corpseFilters.clear();
        }
        super.cancel(softCancel);
    }

    @Override
    public final TaskResult execute(WorkerTask workerTask) {
        QuabeFenTask task = (QuabeFenTask) workerTask;
        try {
            if (task instanceof DeleteTask) {
                return deleteCorpses((DeleteTask) task);
            }
            if (task instanceof FileDeleteTask) {
                return deleteFiles((FileDeleteTask) task);
            }
        } finally {
            updateData(copyData());
        }
        // Any task that is neither a DeleteTask nor a FileDeleteTask, such as a scan, goes to the
        // superclass. The superclass result is expected to be a QuabeFenTask.Result.
        TaskResult superResult = super.execute(task);
        return (QuabeFenTask.Result) superResult;
    }

    @Override
    public final TaskResult doWork(WorkerTask _task) {
        QuabeFenTask task = (QuabeFenTask) _task;
        ScanTask scanTask = (ScanTask) task;
        ScanTask.Result result = new ScanTask.Result(scanTask);
        setProgressIndeterminate();
        setPrimaryTextRes(R.string.progress_working);
        reset();
        ArrayList<Corpse> corpseList = new ArrayList<>();
        try {
            // The callees declare no IOException; this keeps the catch clause legal.
            if (false) {
                throw (IOException) null;
            }
            if (isCanceled()) {
                // A cancel before any work returns a result with no corpses.
                return result;
            }
            // If no apps are found, the scan ends with an error result instead of an empty but
            // successful corpse list.
            if (getAppRepo().getApps(AppsRequest.AGE_TWO).isEmpty()) {
                setPrimaryTextRes(R.string.error);
                result.setError(new IllegalStateException("No apps could be found?"));
                return result;
            }
            // Each filter is turned on by its preference key, with its own default. Filters after
            // sdcard, apart from publicobb and publicmedia, also need root and an API level below
            // 34. For example, on an API 34 device with default preferences only
            // PublicDataCorpseFilter and SdCardFilter are used, even though privatedata and applib
            // default to true.
            ArrayList<CorpseFilter> enabledFilters = new ArrayList<>();
            if (this.settings.preferences.getBoolean("quabefen.filter.publicdata", true)) {
                enabledFilters.add(new PublicDataCorpseFilter(this));
            }
            if (this.settings.preferences.getBoolean("quabefen.filter.privatedata", true) && isRootAvailable() && !SdkVersions.isAtLeastApi34()) {
                enabledFilters.add(new PrivateDataCorpseFilter(this));
            }
            if (this.settings.preferences.getBoolean("quabefen.filter.sdcard", true)) {
                enabledFilters.add(new SdCardFilter(this));
            }
            if (this.settings.preferences.getBoolean("quabefen.filter.publicobb", false)) {
                enabledFilters.add(new PublicObbCorpseFilter(this));
            }
            if (this.settings.preferences.getBoolean("quabefen.filter.publicmedia", false)) {
                enabledFilters.add(new PublicMediaCorpseFilter(this));
            }
            if (this.settings.preferences.getBoolean("quabefen.filter.app", false) && isRootAvailable() && !SdkVersions.isAtLeastApi34()) {
                enabledFilters.add(new AppFilter2(this));
            }
            if (this.settings.preferences.getBoolean("quabefen.filter.appasec", false) && isRootAvailable() && !SdkVersions.isAtLeastApi34()) {
                enabledFilters.add(new AppAsecFilter(this));
            }
            if (this.settings.preferences.getBoolean("quabefen.filter.mntsecureasec", false) && isRootAvailable() && !SdkVersions.isAtLeastApi34()) {
                enabledFilters.add(new MntSecureAsecFilter(this));
            }
            if (this.settings.preferences.getBoolean("quabefen.filter.applib", true) && isRootAvailable() && !SdkVersions.isAtLeastApi34()) {
                enabledFilters.add(new AppLibFilter(this));
            }
            if (this.settings.preferences.getBoolean("quabefen.filter.dalvikcache", false) && isRootAvailable() && !SdkVersions.isAtLeastApi34()) {
                enabledFilters.add(new DalvikCacheFilter(this));
            }
            if (this.settings.preferences.getBoolean("quabefen.filter.privateapp", false) && isRootAvailable() && !SdkVersions.isAtLeastApi34()) {
                enabledFilters.add(new PrivateAppFilter(this));
            }
            if (this.settings.preferences.getBoolean("quabefen.filter.tosd", false) && isRootAvailable() && !SdkVersions.isAtLeastApi34()) {
                enabledFilters.add(new ToSdFilter(this));
            }
            // Filters are registered before any of them runs, so a cancel during the scan can flag
            // the ones not yet started as well.
            synchronized (this.corpseFilters) {
                this.corpseFilters.addAll(enabledFilters);
            }
            // Filters run one after another, and their corpses are appended in filter order.
            Iterator<CorpseFilter> filterIterator = enabledFilters.iterator();
            while (filterIterator.hasNext()) {
                Object nextFilter = filterIterator.next();
                CorpseFilter filter = (CorpseFilter) nextFilter;
                // The listener is set only for this filter's run and cleared afterwards, so a
                // finished filter can no longer change the worker's progress text.
                filter.listener = this.callbacks;
                long startTime = System.currentTimeMillis();
                corpseList.addAll(filter.findCorpses());
                long endTime = System.currentTimeMillis();
                Logger2.tag(TAG).debug(filter.getClass().getSimpleName() + " finished in " + (endTime - startTime));
                filter.listener = null;
                // After a cancel the corpses gathered so far are thrown away: result has received
                // none yet, so it returns empty.
                if (isCanceled()) {
                    return result;
                }
                synchronized (this.corpseFilters) {
                    // A filter that has finished is removed, so a later soft cancel flags only the
                    // filters still to run.
                    this.corpseFilters.remove(filter);
                }
            }
            Iterator<Corpse> rootItems = corpseList.iterator();
            // blockingFirst blocks until the exclusion stream emits its first list of QUABEFEN
            // exclusions and uses only that list.
            List<Exclusion> exclusions = (List) this.exclusionManager.observeByTag(Exclusion.Tag.QUABEFEN).blockingFirst();
            while (rootItems.hasNext()) {
                Object nextCorpse = rootItems.next();
                Corpse canidate = (Corpse) nextCorpse;
                // A corpse is dropped if an exclusion matches its own path or any of its content.
                boolean excluded;
                // First pass: checks the corpse's own lookup path against each exclusion. An empty
                // exclusion list leaves excluded false.
                if (!exclusions.isEmpty()) {
                    Iterator<Exclusion> filterIterator2 = exclusions.iterator();
                    while (true) {
                        if (filterIterator2.hasNext()) {
                            Exclusion exclusion = filterIterator2.next();
                            String path = canidate.lookup.getPath();
                            Location location = canidate.getLocation();
                            if (exclusion.match(path)) {
                                excluded = true;
                                break;
                            }
                        } else {
                            excluded = false;
                            break;
                        }
                    }
                } else {
                    excluded = false;
                }
                if (!excluded) {
                    // Second pass, only for corpses whose own path did not match: one matching
                    // content file is enough to exclude the whole corpse. For example, a corpse
                    // with three files is dropped if any one of them matches an exclusion. A
                    // corpse with no content cannot be excluded by this pass.
                    if (!exclusions.isEmpty()) {
                        Iterator<Exclusion> exclusionIterator = exclusions.iterator();
                        while (true) {
                            if (exclusionIterator.hasNext()) {
                                Exclusion exclusion = exclusionIterator.next();
                                List<StorageFile> content = canidate.content;
                                if (!content.isEmpty()) {
                                    Iterator<StorageFile> contentIterator = content.iterator();
                                    while (true) {
                                        if (contentIterator.hasNext()) {
                                            StorageFile file = contentIterator.next();
                                            String path = file.getPath();
                                            Location location = canidate.getLocation();
                                            if (exclusion.match(path)) {
                                                excluded = true;
                                                break;
                                            }
                                        } else {
                                            excluded = false;
                                            break;
                                        }
                                    }
                                } else {
                                    excluded = false;
                                }
                                if (excluded) {
                                    excluded = true;
                                    break;
                                }
                            } else {
                                excluded = false;
                                break;
                            }
                        }
                    } else {
                        excluded = false;
                    }
                    // continue keeps the corpse. Reaching the remove below means one of the two
                    // passes matched.
                    if (!excluded) {
                        continue;
                    }
                }
                // The iterator's remove is used so the list can be changed while it is being
                // walked.
                rootItems.remove();
            }
            // When the scan targets a package, a corpse is kept only if at least one of its owners
            // has that pkg; a corpse with no owners is removed.
            if (scanTask.packageName != null) {
                Iterator<Corpse> filterIt = corpseList.iterator();
                while (filterIt.hasNext()) {
                    Object nextCorpse = filterIt.next();
                    Corpse candidate = (Corpse) nextCorpse;
                    Iterator ownerIterator = candidate.ownerInfo.owners.iterator();
                    while (true) {
                        if (ownerIterator.hasNext()) {
                            if (Preconditions.areEqual(((Owner) ownerIterator.next()).pkg, scanTask.packageName)) {
                                break;
                            }
                        } else {
                            filterIt.remove();
                            break;
                        }
                    }
                }
            }
            // totalSize is the sum of getSize over the kept corpses; for example, corpses of 10 MB
            // and 5 MB give 15 MB.
            result.corpses.addAll(corpseList);
            Iterator<Corpse> corpseIterator = corpseList.iterator();
            while (corpseIterator.hasNext()) {
                Corpse corpse = corpseIterator.next();
                result.totalSize = corpse.getSize() + result.totalSize;
            }
            Logger2.tag(TAG).debug("Done building data (corpseList.size()=%d)", corpseList.size());
            WatcherModule watcherModule = this.watcherModule;
            Logger2.tag(WatcherModule.TAG).debug("Processing %s", result);
            ScanTask scanTask2 = result.task;
            // A notification is posted only for an uninstall-watcher scan that kept at least one
            // corpse; any other scan just returns the result.
            if (!scanTask2.watcherTask) {
                Logger2.tag(WatcherModule.TAG).debug("Not an uninstall watcher task. Skip.");
            } else if (result.corpses.isEmpty()) {
                Logger2.tag(WatcherModule.TAG).debug("Uninstall watcher found no corpses. Skip.");
            } else {
                Context context = watcherModule.context;
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "sdm.notifchan.results");
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_default);
                notificationBuilder.setPriority(1);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setShowWhen(false);
                notificationBuilder.setContentTitle(context.getString(R.string.uninstall_watcher));
                String randomUUID = UUID.randomUUID().toString();
                // Tapping the notification opens SDMMainActivity with a switch action aimed at
                // quabefen. A fresh UUID is added with each notification as the switch.uuid extra.
                Intent mainIntent = new Intent().setComponent(new ComponentName(context.getPackageName(), SDMMainActivity.class.getCanonicalName())).setFlags(131072).putExtra("switch.target", "quabefen").putExtra("switch.uuid", randomUUID).setAction("switch");
                notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 65, mainIntent, PendingIntentFlags.IMMUTABLE_FLAG));
                notificationBuilder.setContentText(result.getSummary(context));
                Intent intent = new Intent(context, ExternalTaskReceiver.class);
                intent.setAction("eu.lorvebex.sdn.ACTION_SUBMIT_EXTERNAL_TASKS");
                // The delete action broadcasts one bundle to ExternalTaskReceiver. The bundle
                // holds a rescan of the same package, listed first, followed by a delete-all task
                // for that package. The delete task takes its corpses from the worker's current
                // data and filters them by package.
                ScanTask.ScanTaskBuilder scanTaskBuilder = new ScanTask.ScanTaskBuilder();
                scanTaskBuilder.packageName = scanTask2.packageName;
                scanTaskBuilder.watcherTask = true;
                ScanTask rescanTask = new ScanTask(scanTaskBuilder);
                DeleteTask.DeleteTaskBuilder deleteTaskBuilder = new DeleteTask.DeleteTaskBuilder();
                deleteTaskBuilder.packageName = scanTask2.packageName;
                deleteTaskBuilder.deleteAll = true;
                DeleteTask deleteTask = new DeleteTask(deleteTaskBuilder);
                notificationBuilder.addAction(R.drawable.ic_delete_white_24dp, context.getString(R.string.button_delete), PendingIntent.getBroadcast(context, 66, intent.putExtras(new BundleWriter().write(LocaleUtils.listOf(new Bundleable[]{rescanTask, deleteTask}))), PendingIntentFlags.IMMUTABLE_FLAG | 0x40000000));
                // Builds a list such as "a (1.2 MB), b (300 kB)". The separator is left out after
                // the entry that indexOf reports as last.
                StringBuilder stringBuilder = new StringBuilder();
                long totalSize = 0;
                for (Corpse corpse : result.corpses) {
                    totalSize += corpse.getSize();
                    StringBuilder entry = stringBuilder.append(corpse.lookup.getName());
                    entry.append(" (" + Formatter.formatShortFileSize(context, corpse.getSize()) + ")");
                    if (result.corpses.indexOf(corpse) != result.corpses.size() - 1) {
                        stringBuilder.append(", ");
                    }
                }
                // The short text shows only the total that can be freed; the expanded big text
                // adds the list of corpses under it.
                String summaryCondensed = context.getResources().getString(R.string.x_space_can_be_freed, Formatter.formatFileSize(context, totalSize));
                notificationBuilder.setContentText(summaryCondensed);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(summaryCondensed + "\n" + ((Object) stringBuilder));
                notificationBuilder.setStyle(bigTextStyle);
                Notification notification = notificationBuilder.build();
                NotificationManagerCompat notificationHelper = watcherModule.notificationHelper;
                // Notification id 6641 is the same id that deleteCorpses cancels, so running a
                // delete dismisses this notification.
                notificationHelper.notify(6641, notification);
            }
            return result;
        } catch (IOException error) {
            result.setError(error);
            return result;
        }
    }

    /**
     * The progress title, from a string resource.
     */
    public final void setPrimaryTextRes(int stringRes) {
        setPrimaryMessage(stringRes);
    }

    public final DeleteTask.Result deleteCorpses(DeleteTask task) {
        // Dismisses the uninstall-watcher notification first, even when the task then returns
        // early because the worker was canceled.
        WatcherModule watcherModule = this.watcherModule;
        Logger2.tag(WatcherModule.TAG).debug("Dismissing notification.");
        watcherModule.notificationHelper.cancel(6641);
        DeleteTask.Result result = new DeleteTask.Result(task);
        if (isCanceled()) {
            return result;
        }
        Collection<Corpse> corpses;
        // deleteAll works on a copy of the worker's data, so removing entries from dataList in the
        // loop does not change the collection being walked. Otherwise the task's own targets are
        // used.
        if (task.deleteAll) {
            corpses = copyData();
        } else {
            corpses = task.targets;
        }
        String packageName = task.packageName;
        // With a package set, only corpses for which ownerInfo.getOwner returns an owner of that
        // package are deleted. Corpses from either source are filtered this way.
        if (packageName != null) {
            Collection<Corpse> filtered = new ArrayList<>();
            Iterator iterator = corpses.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                Corpse corpse = (Corpse) element;
                if ((corpse.ownerInfo.getOwner(packageName) != null ? 1 : 0) != 0) {
                    filtered.add(corpse);
                }
            }
            corpses = filtered;
        }
        setPrimaryTextRes(R.string.progress_deleting);
        // The progress total is the number of corpses after the package filter.
        initProgress(0, corpses.size());
        try {
            // The callees declare no IOException; this keeps the catch clause legal.
            if (false) {
                throw (IOException) null;
            }
            // A cancel between corpses returns the sizes and file lists gathered so far.
            for (Corpse job : corpses) {
                if (isCanceled()) {
                    return result;
                }
                setSecondaryText(job.lookup.getName());
                SmartDeleteTask.Builder builder = SmartDeleteTask.builderFor(job.lookup);
                // Each corpse's lookup is deleted through SmartDeleteTask with secure set to true.
                // Freed size and file lists add up across corpses.
                builder.secure = true;
                FileSetTask deleteResult = builder.build(getStorageContext());
                result.freedSize = deleteResult.getTotalSize() + result.freedSize;
                result.deletedFiles.addAll(deleteResult.getFiles());
                result.deletedFolders.addAll(deleteResult.getErrorFiles());
                // A corpse leaves the data list only if its delete ends in the OK state. Otherwise
                // it stays in the list, deselected.
                if (deleteResult.getState() == OperationState.HealthState.OK) {
                    dataList.remove(job);
                } else {
                    job.selected = false;
                }
                incrementProgress();
            }
            return result;
        } catch (IOException error) {
            result.setError(error);
            return result;
        }
    }

    public final FileDeleteTask.Result deleteFiles(FileDeleteTask task) {
        // Deletes chosen files inside a single corpse and leaves the corpse itself in the data.
        FileDeleteTask.Result result = new FileDeleteTask.Result(task);
        if (isCanceled()) {
            return result;
        }
        setPrimaryTextRes(R.string.progress_deleting);
        ArrayList files = task.files;
        try {
            // The callees declare no IOException; this keeps the catch clause legal.
            if (false) {
                throw (IOException) null;
            }
            Corpse targetCorpse = task.corpse;
            // Progress continues from the status's current value, with the number of files as the
            // new maximum.
            initProgress(status.progressCurrent, files.size());
            // Collects files that were deleted without problems. Each comes with the entries that
            // ExclusionFilter.childrenOf returns for it from the corpse content, so they leave the
            // content together.
            HashSet deletedFiles = new HashSet();
            Iterator iterator = files.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                StorageFile storageFile = (StorageFile) element;
                setSecondaryText(storageFile.getPath());
                SmartDeleteTask.Builder builder = SmartDeleteTask.builderFor(storageFile);
                builder.secure = true;
                FileSetTask deleteResult = builder.build(getStorageContext());
                result.freedSize = deleteResult.getTotalSize() + result.freedSize;
                result.deletedFiles.addAll(deleteResult.getFiles());
                result.deletedFolders.addAll(deleteResult.getErrorFiles());
                if (deleteResult.getState() == OperationState.HealthState.OK) {
                    // Files whose delete did not reach the OK state are not collected, so they
                    // stay in the corpse content.
                    deletedFiles.add(storageFile);
                    deletedFiles.addAll(ExclusionFilter.childrenOf(storageFile, targetCorpse.content));
                }
                incrementProgress();
            }
            // Content is removed only after the loop ends, in one step. cachedSize is then set to
            // -1 because the content has changed.
            targetCorpse.content.removeAll(deletedFiles);
            targetCorpse.cachedSize = -1;
            return result;
        } catch (IOException error) {
            result.setError(error);
            return result;
        }
    }
}
