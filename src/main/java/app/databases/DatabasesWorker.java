/*
 * Finds SQLite database files on the configured storage roots, filters them into Database items,
 * and vacuums the selected ones with the sqlite3 applet. doWork sends a VacuumTask to vacuum and
 * every other task to scan. scan searches with DatabaseFinder, keeps candidates that pass
 * validation, location, exclusion and owner checks, and returns them sorted. vacuum works through
 * the chosen items, stopping owner processes under root when allowed, then rereads the files to
 * refresh their paths. Progress and messages go through the DataWorker progress methods, and
 * isCanceled is checked between stages.
 */
package app.databases;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import app.ui.actions.DismissListener;
import applets.AppletManager;
import applet.AppletScope;
import app.apps.AppsRequest;
import app.apps.PackageModel;
import app.rx.callbacks.CallbackAdapter;
import app.cleaner.ObjectPool;
import app.debug.DebugSettings2;
import core.task.AccessType;
import core.task.ReadRequest;
import core.task.StorageFile;
import files.TimestampedFile;
import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;
import logging.Logger2;
import app.process.ProcessInfo;
import app.process.ProcessKiller;
import sqlite.ShellRunner;
import app.pelraren.PelraRen;
import app.shell4.ShellSource;
import app.statistics.StatsRepository;
import util.StringUtils;
import app.worker.DataWorker;
import app.worker.TaskResult;
import app.worker.WorkerTask;
import app.worker.WorkerType;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.databases.core.tasks.DatabasesTask;
import eu.lorvebex.sdn.databases.core.tasks.ScanTask;
import eu.lorvebex.sdn.databases.core.tasks.VacuumTask;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;
import eu.lorvebex.sdn.tools.binaries.core.BinaryUnavailable;
import eu.lorvebex.sdn.tools.binaries.sqlite.applets.Sqlite3;
import eu.lorvebex.sdn.tools.clutter.Marker;
import eu.lorvebex.sdn.tools.exceptions.NoStoragesFoundException;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class DatabasesWorker extends DataWorker<Database, WorkerTask, TaskResult> {
    public static final String TAG = App.logTag("Databases", "Worker");
    /**
     * Passed to Collections.sort at the end of scan, so this ObjectPool instance sets the order of
     * the returned databases.
     */
    public static final ObjectPool COMPARATOR = new ObjectPool(3);

    /**
     * Supplies the AppletManager from which both vacuum and scan pick the sqlite3 applet.
     */
    public final ShellRunner toolProvider;
    /**
     * Holds the search roots and the SharedPreferences read for the skip-running, symlink and
     * system-app switches.
     */
    public final DatabaseSettings settings;
    /**
     * Source of the DATABASES-tagged exclusions that scan reads once per run.
     */
    public final ExclusionManager exclusions;

    public DatabasesWorker(SDMContext base, ShellRunner toolProvider, DatabaseSettings settings, ExclusionManager exclusions, StatsRepository stats) {
        super(base, stats);
        this.toolProvider = toolProvider;
        this.settings = settings;
        this.exclusions = exclusions;
    }

    @Override
    public final ShellSource configure(ShellSource.Builder shinBuilder) {
        // The listener is set on the builder before construction, so the new ShellSource is
        // created with it.
        shinBuilder.listener = new DismissListener(7, this);
        return new ShellSource(shinBuilder);
    }

    @Override
    public final TaskResult doWork(WorkerTask task) {
        // The cast comes before the type check, so a task that is not a DatabasesTask fails here
        // with ClassCastException.
        DatabasesTask ourTask = (DatabasesTask) task;
        DatabasesTask.Result result;
        if (task instanceof VacuumTask) {
            try {
                result = vacuum((VacuumTask) ourTask);
            } finally {
                // Runs in finally so the worker data is republished even when vacuum throws,
                // because vacuum changes state, message and path on the Database items it handles.
                updateData(copyData());
            }
        } else result = (DatabasesTask.Result) scan(ourTask);
        return result;
    }

    /**
     * Sorts each selected item into the result. Vacuumed or already PROCESSED items go to
     * databaseItems, items whose validator vacuum returns false go to orphanItems, and items
     * skipped for a running owner go to corruptItems. An IOException from any stage is stored on
     * the result instead of being thrown.
     */
    public final VacuumTask.Result vacuum(VacuumTask task) {
        VacuumTask.Result result = new VacuumTask.Result(task);

        AppletManager appletManager = toolProvider.getAppletManager();
        // With root the ROOT-scoped applet is requested, otherwise the USER one. A null applet
        // ends the task at once with BinaryUnavailable.
        AppletScope scope = hasRoot() ? AppletScope.ROOT : AppletScope.USER;
        Sqlite3 binary = appletManager.getApplet(Sqlite3.class, scope);

        if (binary == null) {
            Logger2.tag(TAG).warn("Sqlite binary unavailable");
            result.setError(new BinaryUnavailable());
            return result;
        }

        List<Database> vacuumItems;
        boolean selectAll = task.selectAll;

        // Either way, items whose selected flag is false are skipped in the loop below, so
        // selectAll only chooses the source list.
        if (selectAll) {
            vacuumItems = copyData();
        } else {
            vacuumItems = task.items;
        }

        Logger2.tag(TAG).debug("Vacuuming %d databases (all=%b).", vacuumItems.size(), selectAll);
        setPrimaryMessage(R.string.progress_sdmvacuum_optimizing);
        clearProgress();

        try {
            PelraRen box = getPelraRen();
            // The counter spans every item, and unselected and already PROCESSED items also
            // advance it as they are passed over.
            startProgressCounter(0, vacuumItems.size());

            ProcessKiller processKiller = new ProcessKiller(
                    getContext(),
                    getRootContext(),
                    getAppRepo(),
                    getPelraRen(),
                    getShellSource()
            );

            DatabaseValidator taskValidator = new DatabaseValidator(getShellFactory(), binary, box, getRootManager());
            taskValidator.armed = DebugSettings2.isArmed();

            // Defaults to true, so unless the user turns it off, a database with a running owner
            // is left alone rather than vacuumed.
            final boolean skipRunning = settings.preferences.getBoolean("databases.skip.running", true);

            for (Database database : vacuumItems) {
                setSecondaryMessage(database.path.getPath());
                // The path is shown before the cancel check, so the last path displayed may belong
                // to an item that was never handled.
                if (isCanceled()) break;
                if (!database.selected) {
                    incrementProgress();
                    continue;
                }

                // Items already PROCESSED count as done without a second vacuum.
                if (database.state == Database.State.PROCESSED) {
                    incrementProgress();
                    result.databaseItems.add(database);
                    continue;
                }

                // Processes paused while this database is vacuumed.
                List<ProcessInfo> lastKilledProcesses = new ArrayList<>();
                boolean hasRunningProcess = false;

                // For each owner package with a live process there are two cases. With
                // skipRunning, the first match marks the database and stops the owner loop.
                // Otherwise, under root, the process gets SIGSTOP and is remembered. Without root
                // and with skipRunning off, running owners are ignored and the vacuum goes ahead.
                for (String owner : database.getOwnerNames()) {
                    ProcessInfo processInfo = processKiller.processes.findByPackage(owner);
                    if (processInfo != null) {
                        if (skipRunning) {
                            Logger2.tag(TAG).debug("Skipping %s due to %s", database, processInfo);
                            hasRunningProcess = true;
                            break;
                        }
                        if (hasRoot()) {
                            Logger2.tag(TAG).debug("Suspending %s for %s", owner, database);
                            lastKilledProcesses.add(processInfo);
                            processKiller.sendSigStop(processInfo);
                        }
                    }
                }
                if (!hasRunningProcess) {
                    try {
                        // The validator's boolean picks the bucket: true goes to databaseItems,
                        // false to orphanItems.
                        if (taskValidator.vacuum(database)) {
                            result.databaseItems.add(database);
                        } else {
                            result.orphanItems.add(database);
                        }
                    } finally {
                        // Paused processes are resumed after every vacuum attempt, also when
                        // vacuum throws.
                        for (ProcessInfo process : lastKilledProcesses) {
                            Logger2.tag(TAG).debug("Continuing %s for %s", process, database);
                            processKiller.sendSigCont(process);
                        }
                    }
                    // Only this branch advances progress, so a database skipped for a running
                    // owner leaves the counter unchanged.
                    incrementProgress();
                } else {
                    // Skipped databases are marked SKIPPED and get the running tag as their
                    // message, so the reason shows on the item.
                    result.corruptItems.add(database);
                    database.state = Database.State.SKIPPED;
                    database.message = getString(R.string.tag_running);
                }
            }

            // Check if cancelled.
            if (isCanceled()) return result;

            setPrimaryMessage(R.string.progress_comparing);
            clearProgress();
            // With no items there is nothing to recheck, so the result is returned before any file
            // reads.
            if (vacuumItems.isEmpty()) return result;
            Logger2.tag(TAG).debug("Rechecking size for %d databases.", vacuumItems.size());

            // 3. Recheck the size and update the paths
            List<StorageFile> freshFiles = new ArrayList<>();
            for (Database database : vacuumItems) {
                // Each path is reread to depth 5 and all returned files go into one pool. Matching
                // against database.path happens afterwards by equality.
                ReadRequest.Builder builder = ReadRequest.Builder.Companion.from(database.path);
                builder.depth(5);
                freshFiles.addAll(builder.execute(getFileAccess()));
            }

            if (isCanceled()) return result;
            clearProgress();

            for (Database database : vacuumItems) {

                if (!database.selected) continue;

                for (StorageFile freshFile : freshFiles) {
                    // Only a PROCESSED database whose path equals a fresh file gets its path
                    // replaced. The whole pool is scanned for every database, so the cost grows
                    // with items times files.
                    if (!database.path.equals(freshFile) || database.state != Database.State.PROCESSED)
                        continue;

                    if (DebugSettings2.isArmed()) {
                        database.updatePath(freshFile);
                    } else {
                        // Without armed mode, the timestamps are shifted back by a random amount.
                        long negativeAge = new Random().nextInt(1024 * 1024);
                        TimestampedFile.Builder builder2 = new TimestampedFile.Builder(freshFile);
                        builder2.modified = database.getAge() - negativeAge;
                        builder2.accessed = database.getAge() - negativeAge;
                        database.updatePath(new TimestampedFile(builder2));
                    }
                }
            }

        } catch (IOException e) {
            result.setError(e);
        }
        return result;
    }

    /**
     * Runs in stages: applet lookup, search roots from settings, the DatabaseFinder search, then a
     * filter on each candidate. Only survivors become Database items, sorted with COMPARATOR into
     * result.items. A missing applet gives BinaryUnavailable, empty roots give
     * NoStoragesFoundException, and an IOException is stored on the result.
     */
    public final TaskResult scan(WorkerTask task) {
        DatabasesTask ourTask = (DatabasesTask) task;
        reset();
        ScanTask scanTask = (ScanTask) ourTask;
        ScanTask.Result result = new ScanTask.Result(scanTask);

        clearProgress();
        setPrimaryMessage(R.string.progress_working);
        AppletManager appletManager = toolProvider.getAppletManager();
        AppletScope scope = hasRoot() ? AppletScope.ROOT : AppletScope.USER;
        Sqlite3 applet = appletManager.getApplet(Sqlite3.class, scope);

        if (applet == null) {
            Logger2.tag(TAG).warn("Sqlite binary unavailable");
            result.setError(new BinaryUnavailable());
            return result;
        }

        DatabaseSettings settings = this.settings;
        HashSet<String> pathsSet = settings.getSearchRoots();
        Logger2.tag(TAG).debug("Search paths: %s", pathsSet);

        if (pathsSet.isEmpty()) {
            result.setError(new NoStoragesFoundException(getContext()));
            return result;
        }

        try {

            if (isCanceled()) return result;
            setPrimaryMessage(R.string.progress_searching);
            DatabaseFinder taskFinder = new DatabaseFinder(getFileAccess());

            // blockingFirst waits for the first list emitted. The elements are copied into the
            // finder, and the launcher package added below comes after the search, so it affects
            // only the owner check.
            List<Exclusion> exclusions = this.exclusions.observeByTag(Exclusion.Tag.DATABASES).blockingFirst();
            taskFinder.exclusions.clear();
            taskFinder.exclusions.addAll(exclusions);

            SharedPreferences preferences = settings.preferences;
            taskFinder.followSymlinks = preferences.getBoolean("databases.symlinks", true);
            taskFinder.listener = this;

            // Copied into an ArrayList so the iterator below can remove rejected candidates.
            List<StorageFile> targetPaths = new ArrayList<>(taskFinder.findDatabases(pathsSet));
            Logger2.tag(TAG).debug("Found %d database candidates.", targetPaths.size());

            if (isCanceled()) return result;
            setPrimaryMessage(R.string.progress_comparing);

            // Exclude default launcher.
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // The home-activity query goes through the package source. A null result or an empty
            // package name leaves the exclusions unchanged.
            final ResolveInfo resolveInfo = (ResolveInfo) getPackageSource().execute(new CallbackAdapter(4, intent));
            if (resolveInfo != null && StringUtils.isNotEmpty(resolveInfo.activityInfo.packageName)) {
                exclusions.add(new SimpleExclusion(resolveInfo.activityInfo.packageName));
            }

            final boolean includeSystemApps = preferences.getBoolean("databases.include.systemapps", false);
            FileForensics forensics = getForensics();
            // Used only to pair owners with their PackageModel when building knownOwners. Owners
            // missing from it are left out of that map.
            final Map<String, PackageModel> packages = getAppRepo().getPackages(AppsRequest.AGE_ONE);

            List<Database> validDatabases = new ArrayList<>();

            DatabaseValidator validator = new DatabaseValidator(getShellFactory(), applet, getPelraRen(), getRootManager());
            Iterator<StorageFile> iterator = targetPaths.iterator();
            int size = targetPaths.size();
            setProgress(0, size);
            int progressCount = 0;

            while (iterator.hasNext()) {
                try {
                    StorageFile targetPath = iterator.next();
                    setSecondaryMessage(targetPath.getPath());
                    // A file that fails the sqlite3 validity check is dropped before any ownership
                    // analysis.
                    if (!validator.isValid(targetPath)) {
                        Logger2.tag(TAG).debug("Not a valid sqlite database: %s", targetPath.getPath());
                        iterator.remove();
                        continue;
                    }
                    OwnerInfo owners = forensics.analyze(targetPath);
                    LocationInfo location = owners.location;
                    // Candidates in an UNKNOWN location, or with no owners at all, are dropped.
                    if (location.location == Location.UNKNOWN || owners.owners.isEmpty()) {
                        iterator.remove();
                        continue;
                    }

                    List<Owner> candidates = owners.owners;
                    boolean excluded = false;
                    // A candidate is excluded when any exclusion matches its path or any owner's
                    // package name. Both loops stop at the first match.
                    for (Owner owner : candidates) {
                        for (Exclusion exclusion : exclusions) {
                            if (exclusion.match(targetPath.getPath()) || exclusion.match(owner.pkg)) {
                                excluded = true;
                                break;
                            }
                        }
                        if (excluded) break;
                    }

                    if (excluded) {
                        Logger2.tag(TAG).debug("%s was excluded due to owner match.", targetPath);
                        iterator.remove();
                        continue;
                    }

                    // An owner counts as relevant only if it is installed, lacks the CUSTODIAN
                    // flag, and, unless system apps are included, is not a system app.
                    ArrayList<Owner> relevantOwners = new ArrayList<>();
                    for (Owner owner : owners.owners) {
                        if (!owner.getInstalledState()) {
                            Logger2.tag(TAG).debug("%s isn't installed, not relevant for %s.", owner, targetPath);
                            continue;
                        }
                        if (owner.hasFlag(Marker.Flag.CUSTODIAN)) {
                            Logger2.tag(TAG).debug("%s has flag CUSTODIAN, not relevant for %s.", owner, targetPath);
                            continue;
                        }
                        if (!includeSystemApps) {
                            // With system apps left out, each owner's PackageModel is looked up
                            // again in the AGE_ONE package map.
                            final PackageModel packageModel = getAppRepo().getPackages(AppsRequest.AGE_ONE).get(owner.pkg);
                            if (packageModel.isSystemApp()) {
                                Logger2.tag(TAG).debug("Excluding %s because %s is a system app", targetPath, owner);
                                continue;
                            }
                        }
                        relevantOwners.add(owner);
                    }

                    // One relevant owner is enough to keep the database. knownOwners is built from
                    // every owner found in packages, not only the relevant ones.
                    if (!relevantOwners.isEmpty()) {
                        AccessType accessType = forensics.getWriteAccessMode(location);
                        HashMap<Owner, PackageModel> knownOwners = new HashMap<>();
                        for (Owner owner : owners.owners) {
                            if (packages.containsKey(owner.pkg))
                                knownOwners.put(owner, packages.get(owner.pkg));
                        }
                        Database database = new Database(targetPath, owners, getPackageSource(), knownOwners);
                        // selected and accessible are true only for ROOT or NORMAL write access.
                        // Any other access type lists the database unselected, so vacuum passes it
                        // over.
                        database.selected = accessType == AccessType.ROOT || accessType == AccessType.NORMAL;
                        database.accessible = database.selected;
                        validDatabases.add(database);
                    } else {
                        Logger2.tag(TAG).debug("Skipping database with 0 relevant owners %s", targetPath);
                        iterator.remove();
                    }
                } finally {
                    // Every candidate counts towards the progress, however it leaves the loop.
                    progressCount++;
                    setProgress(progressCount, size);
                }
            }
            Logger2.tag(TAG).debug("%d items are valid databases", validDatabases.size());
            setPrimaryMessage(R.string.progress_sorting);
            clearProgress();
            // Sorting happens only after all filtering, so removed candidates never reach
            // COMPARATOR.
            Collections.sort(validDatabases, COMPARATOR);
            result.items.addAll(validDatabases);
        } catch (IOException e) {
            result.setError(e);
        }
        return result;
    }

    @Override
    public final WorkerType getType() {
        return WorkerType.DATABASES;
    }
}
