/*
 * Runs the file explorer's tasks and builds its directory listings. execute clears the paste
 * tool's pending clipboard task for most task kinds. It then hands the task to the first
 * registered tool that accepts it, or else to the DataWorker base. doWork serves a directory
 * change: it reuses a recent listing from historyCache, or reads the directory through
 * changeDirectory, which resolves the path, reads its entries via SmartIO and annotates each with
 * location, owner, filter and mount-point research. The newest listing is kept in lastListing and
 * its path saved to preferences, from where getStartDirectory restores it.
 */
package explorer;

import android.content.SharedPreferences;
import android.os.Environment;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.explorer.core.CantAccessException;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.core.modules.chmod.ChmodWorker;
import eu.lorvebex.sdn.explorer.core.modules.mk.MkTask;
import eu.lorvebex.sdn.explorer.core.modules.paste.ClipboardTask;
import eu.lorvebex.sdn.explorer.core.modules.paste.PasteTask;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageSize;
import eu.lorvebex.sdn.tools.storage.StorageTool;

import app.statistics.StatsRepository;
import app.updater.UpdaterCacheLoader;
import app.core.ClipboardHelper;
import app.core.HistoryCache;
import app.core.ScrollerViewProvider;
import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;
import app.worker.DataWorker;
import app.worker.TaskResult;
import app.worker.WorkerTask;
import app.worker.WorkerType;
import app.pelraren.PelraRen;

import core.task.AccessType;
import core.task.OperationState;
import core.task.PathUtils;
import core.task.ReadRequest;
import core.task.SmartIO;
import core.task.StorageFile;

import logging.Logger2;
import garriren.FilterMatcher;
import collections.ListUtils2;
import kotlin.collections.EmptySet;
import garbenex.filter.FilterManager;
import app.explorer.BackgroundCallable;
import app.paste.PasteTool;
import mk.MkModule;
import app.explorer.modules.DeleteModule;
import app.explorer.modules2.RenameModule;
import checksum.ChecksumWorker;
import extract.ExtractModule;
import explorer2.DumpPathsModule;
import explorer.mediascan.MediaScanWorker;
import eu.lorvebex.sdn.explorer.core.modules.size.SizeModule;
import app.installer2.InstallerWorker;
import explorer.installer.SessionInstaller;

import io.reactivex.rxjava3.core.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class ExplorerWorker extends DataWorker<ExplorerObject, ExplorerTask, ExplorerTask.ExplorerResult<?, ?>> {
    public static final String TAG = App.logTag("Explorer", "Worker");
    public final ScrollerViewProvider mediaStoreTool;
    public final ExplorerSettings settings;
    /**
     * Holds recent listings keyed by directory path, along with an order list. doWork and
     * onBeforeUpdate change both under a lock on the cache object itself.
     */
    public final HistoryCache<String, ExplorerHistory> historyCache;
    public final StorageTool storageTool;
    public final FilterManager sysCleanerFilterManager;
    /**
     * execute checks these in insertion order, and the first tool whose canRun accepts a task runs
     * it. A tool placed earlier therefore wins over a later one that accepts the same task.
     */
    public final ArrayList<ExplorerTool> toolList;
    /**
     * Kept as its own field, besides being in toolList, because execute clears its clipboardTask.
     */
    public final PasteTool pasteTool;
    /** The explorer's events (besides its state): what its tools report while they run. */
    public final io.reactivex.rxjava3.subjects.PublishSubject<Object> eventSubject = io.reactivex.rxjava3.subjects.PublishSubject.create();
    /**
     * Holds the most recent listing made by doWork or refreshDirectory. It is null until the first
     * one, which makes getStartDirectory fall back to preferences.
     */
    public DirObject lastListing;

    public ExplorerWorker(SDMContext context, StatsRepository statisticsRepo, ExplorerSettings settings,
                          ClipboardHelper clipboardHelper, FilterManager garbeNexFilterManager, ScrollerViewProvider mediaStoreTool, StorageTool storageTool, SessionInstaller installSessionManager) {
        super(context, statisticsRepo);
        this.settings = settings;
        this.sysCleanerFilterManager = garbeNexFilterManager;
        this.mediaStoreTool = mediaStoreTool;
        this.storageTool = storageTool;
        this.historyCache = new HistoryCache<>();
        this.toolList = new ArrayList<>();
        this.pasteTool = new PasteTool(this, clipboardHelper);
        this.toolList.add(this.pasteTool);
        this.toolList.add(new DeleteModule(this));
        this.toolList.add(new RenameModule(this));
        // ChecksumWorker is registered twice, with arguments 1 and 0, at different positions in
        // the dispatch order.
        this.toolList.add(new ChecksumWorker(this, 1));
        this.toolList.add(new SizeModule(this));
        this.toolList.add(new ChmodWorker(this));
        this.toolList.add(new MkModule(this));
        this.toolList.add(new ExtractModule(this));
        this.toolList.add(new MediaScanWorker(this));
        this.toolList.add(new DumpPathsModule(this));
        this.toolList.add(new ChecksumWorker(this, 0));
        this.toolList.add(new InstallerWorker(this, installSessionManager));
    }

    @Override
    public final ExplorerTask.ExplorerResult<?, ?> execute(ExplorerTask task) {
        ExplorerTask _task = (ExplorerTask) task;
        // Only navigation, directory creation and copy-pastes keep the paste tool's pending state
        if (!(_task instanceof CDTask) && (!(_task instanceof MkTask) || ((MkTask) _task).type != 2)
                && (!(_task instanceof PasteTask) || ((PasteTask) _task).clipboard.action != ClipboardTask.Action.COPY)) {
            this.pasteTool.clipboardTask = null;
        }

        ExplorerTask.ExplorerResult<?, ?> taskResult;
        for (ExplorerTool taskTool : this.toolList) {
            if (taskTool.canRun(_task)) {
                taskResult = taskTool.process(_task);
                return taskResult;
            }
        }
        // No registered tool accepted the task, so the DataWorker base handles it.
        taskResult = (ExplorerTask.ExplorerResult<?, ?>) super.execute(_task);
        return taskResult;
    }

    @Override
    public final ExplorerTask.ExplorerResult<?, ?> doWork(ExplorerTask task) {
        CDTask.Result result;
        ExplorerTask _task = (ExplorerTask) task;
        // Clears the cancel flag and progress left by an earlier run, so a previous cancel does
        // not end this run at once.
        canceled = false; clearProgress();
        // The cast assumes only CDTask instances reach doWork; any other ExplorerTask fails here
        // with a ClassCastException.
        result = new CDTask.Result((CDTask) _task);
        updateProgressPrimary(R.string.progress_working);
        setProgressIndeterminate();
        if (isCanceled()) return result;

        // A null target means the start directory: the last listing, then the remembered path,
        // then external storage or "/".
        final StorageFile dir = (((CDTask) _task).targetPath != null) ? ((CDTask) _task).targetPath : getStartDirectory();
        DirObject dirObject = null;

        HistoryCache<String, ExplorerHistory> cache = historyCache;
        String key = dir.getPath();
        List<String> copy = cache.order;
        // indexOf gives -1 for a path not in the order list, so the distance is then the whole
        // list size.
        int currentPosition = copy.indexOf(key);
        int currentDistance = copy.size() - currentPosition - 1;
        // Entries further back in the history stay valid longer
        long expiry = 3000 * currentDistance + 10000;
        ExplorerHistory entry;
        // The entry is taken out in either case, so an expired listing is dropped and a valid one
        // is put back below.
        synchronized (cache) {
            cache.order.remove(key);
            entry = cache.entries.remove(key);
        }
        if ((entry != null) && (System.currentTimeMillis() - entry.timestamp < expiry)) {
            Logger2.tag(TAG).debug("getFromHistory(%s) -> valid", dir);
            dirObject = entry.dirObject;
            cache = historyCache;
            // The reused entry is stored again under its listing's own directory path.
            key = dirObject.dir.getPath();
            cache.put(key, entry);
        } else {
            Logger2.tag(TAG).debug("getFromHistory(%s) -> unavailable/invalid", dir);
        }
        if (dirObject == null) {
            // CantAccessException from changeDirectory is caught here as an IOException, and the
            // error is carried in the result instead of being thrown.
            try {
                dirObject = changeDirectory(dir);
            } catch (IOException exception) {
                result.setError(exception);
                return result;
            }
        }
        if (isCanceled()) return result;
        // A null listing that the cancel check above did not explain is reported as an error.
        if (dirObject == null) {
            result.status = TaskResult.ResultStatus.ERROR;
            return result;
        }

        // A fresh timestamp is stored even for a listing reused from history, so each visit
        // restarts its expiry. When changeDirectory followed a symbolic link, the key is the link
        // target's path, not the requested one.
        ExplorerHistory newEntry = new ExplorerHistory(System.currentTimeMillis(), dirObject);
        cache = historyCache;
        key = dirObject.dir.getPath();
        cache.put(key, newEntry);

        DirObject it = lastListing;
        // result.path is the previous listing's directory when there is one, otherwise the new
        // one. This works because lastListing is replaced only after this step.
        StorageFile dir2 = (it != null) ? it.dir : dirObject.dir;
        result.path = dir2;
        result.data = dirObject;
        result.successfulItems.addAll(dirObject.content);
        // Saved so that getStartDirectory reopens this directory on a later start.
        settings.sharedPreferences.edit().putString("explorer.remember.path.cache", dirObject.dir.getPath()).apply();
        lastListing = dirObject;
        return result;
    }

    @Override
    public final void onBeforeUpdate(ArrayList oldData) {
        HistoryCache<String, ExplorerHistory> cache = historyCache;
        synchronized (cache) {
            cache.order.clear();
            cache.entries.clear();
        }
    }

    /**
     * Reads a directory and wraps its entries, with their research annotations, in a DirObject. It
     * returns null when canceled after the read or during the research loop, discarding partial
     * items. It throws CantAccessException when the path or its entries can't be read.
     */
    public final DirObject changeDirectory(StorageFile file) throws CantAccessException {
        String TAG = ExplorerWorker.TAG;
        Logger2.tag(TAG).debug("doCd(%s)", file);

        final long time = System.currentTimeMillis();
        updateProgressPrimary(R.string.reading_dir);
        updateProgressSecondary(file.getPath());
        setProgressIndeterminate();

        StorageFile targetFile = file;
        ReadRequest.Builder requestBuilder = ReadRequest.Builder.Factory.from(targetFile);
        requestBuilder.setType(5);
        SmartIO smartIO = getSmartIO();
        // This first read is on the path itself. A single symbolic link with a target is followed,
        // a single item replaces the given file, no items means no access, and more than one item
        // leaves the file unchanged.
        List<StorageFile> output = requestBuilder.read(smartIO);
        if (output.size() == 1 && output.get(0).isSymbolicLink() && (output.get(0).getLinkTarget() != null)) {
            targetFile = output.get(0).getLinkTarget();
        } else if (output.size() == 1) {
            targetFile = output.get(0);
        } else if (output.size() == 0) {
            throw new CantAccessException(getContext(), file);
        }

        ReadRequest.Builder builder = ReadRequest.Builder.Factory.from(targetFile);
        builder.setType(4);
        builder.request = ReadRequest.copy(builder.request, null, 0, false, null, null, true, false, 191);
        SmartIO smartIO2 = getSmartIO();
        ReadRequest.Result readResult = smartIO2.execute(builder.request);

        // Only a read with no items and an ERROR state fails. A read that returned some items
        // alongside errors goes on with what it got.
        if ((readResult.getItems().isEmpty()) && readResult.getState() == OperationState.HealthState.ERROR) {
            Logger2.tag(TAG).warn("Errors during cd: %s", readResult.getErrors().toString());
            throw new CantAccessException(getContext(), targetFile);
        }

        if (isCanceled()) return null;

        ExplorerSettings settings = this.settings;
        // All three research options default to on when unset.
        boolean researchOwners = settings.sharedPreferences.getBoolean("explorer.research.owners", true);
        SharedPreferences prefs = settings.sharedPreferences;
        boolean researchGarbeNex = prefs.getBoolean("explorer.research.garbenex", true);
        boolean researchGarriRen = prefs.getBoolean("explorer.research.garriren", true);

        ArrayList newItems = new ArrayList();

        StorageSize volume = null;

        // A child path is resolved to learn where the entries of this directory live
        LocationInfo itemLocation;
        FileForensics forensics = getFileForensics();
        itemLocation = forensics.resolveLocationInfo(PathUtils.child(targetFile.lookUp(), new String[]{"trick"}));
        // volume stays null when the resolved location has no storage.
        if (itemLocation.storage != null) {
            volume = storageTool.getStorageSize(itemLocation.storage);
        }
        Storage storage = itemLocation.storage;
        AccessType readAccess = forensics.getReadAccessMode(itemLocation);
        AccessType writeAccess = forensics.getWriteAccessMode(itemLocation);

        FilterMatcher filterMatcher = null;
        if (researchGarriRen) {
            filterMatcher = new FilterMatcher(sdmContext, false);
        }
        ArrayList filterList = new ArrayList();
        // Filters are loaded on the calling thread through blockingGet: first from
        // UpdaterCacheLoader, then from BackgroundCallable over the generic and specific
        // factories. Every item is matched against both sets.
        if (researchGarbeNex) {
            FilterManager filterManager = this.sysCleanerFilterManager;
            Single filterSingle =
                    Single.fromCallable(new UpdaterCacheLoader(2, filterManager));
            filterList.addAll((Collection) filterSingle.blockingGet());
            ArrayList deployed = new ArrayList();
            deployed.addAll(filterManager.genericFactories);
            deployed.addAll(filterManager.specificFactories);
            filterSingle = Single.fromCallable(new BackgroundCallable(2, deployed, filterManager));
            filterList.addAll((Collection) filterSingle.blockingGet());
        }
        Collection destdirs = this.getStorageManager().getStorageRoots();

        updateProgressPrimary(R.string.progress_comparing);
        updateProgressCount(0, readResult.getItems().size());

        long timeDebug1 = System.currentTimeMillis();
        for (StorageFile smart2 : readResult.getItems()) {
            StorageFile item = (StorageFile) smart2;
            // A cancel breaks the loop, and the check after the loop then returns null.
            if (isCanceled()) break;

            LocationInfo itemLocation2 = forensics.resolveLocationInfo(item);
            OwnerInfo ownerInfo = null;
            // ownerInfo stays null unless owner or GarriRen research is on. filterMatcher exists
            // only with GarriRen research, so the owner loop below runs only when ownerInfo was
            // set here.
            if (researchOwners || researchGarriRen) {
                ownerInfo = forensics.analyze(item);
            }

            Set filterMatches;
            if (researchGarbeNex) {
                ArrayList filteritems = new ArrayList();
                for (Object filterItem : filterList) {
                    if (((Filter) filterItem).match(sdmContext, item)) {
                        filteritems.add(filterItem);
                    }
                }
                // An item that matches no filter gets an empty set.
                filterMatches = ListUtils2.toSet(filteritems);
            } else {
                filterMatches = EmptySet.INSTANCE;
            }
            boolean match = false;
            if (researchOwners) {
                // Owner research marks an item that is itself one of the storage roots, a mount
                // point.
                if ((!(destdirs instanceof Collection) || !((Collection) destdirs).isEmpty())) {
                    for (Object destDirItem : destdirs) {
                        if (Objects.equals(((StorageFile) destDirItem).getPath(), item.getPath())) {
                            match = true;
                            break;
                        }
                    }
                }
            }
            // Write access is judged per item from the item's own location. The directory-wide
            // read and write access found above goes into the DirObject.
            AccessType writeAccess2 = forensics.getWriteAccessMode(itemLocation2);

            boolean matchState = false;
            // matchState becomes true at the first owner whose package name and location the
            // FilterMatcher accepts.
            if (filterMatcher != null) {
                for (Owner ownerItem : ownerInfo.owners) {
                    String ident = ownerItem.packageName;
                    LocationInfo ownerLocation = ownerInfo.location;
                    if (filterMatcher.matches(ident, ownerLocation.location, ownerLocation.file, ownerLocation.getRelativePath())) {
                        matchState = true;
                        break;
                    }
                }
            }
            newItems.add(new ExplorerObject(item, matchState, writeAccess2, itemLocation2, ownerInfo, match, researchOwners, filterMatches));
            incrementProgress();
        }
        long timeDebug2 = System.currentTimeMillis();
        Logger2.tag(TAG).debug("Research time: %dms", timeDebug2 - timeDebug1);

        if (isCanceled()) return null;

        Logger2.tag(TAG).info("Finished in %dms", System.currentTimeMillis() - time);
        return new DirObject(targetFile, newItems, storage, volume, writeAccess, readAccess);
    }

    /**
     * Checks, in order: the last listing's directory; with "explorer.remember.path" on (the
     * default), the saved path, defaulting to external storage; otherwise external storage, or "/"
     * when that is null.
     */
    public final StorageFile getStartDirectory() {
        DirObject it = this.lastListing;
        if (it != null) return it.dir;
        ExplorerSettings settings = this.settings;
        if (settings.sharedPreferences.getBoolean("explorer.remember.path", true)) {
            String path = Environment.getExternalStorageDirectory().getPath();
            String savedpath = settings.sharedPreferences.getString("explorer.remember.path.cache", path);
            return PathUtils.fromPaths(new String[] { savedpath });
        } else if (Environment.getExternalStorageDirectory() != null) {
            return PathUtils.fromFile(Environment.getExternalStorageDirectory());
        } else return PathUtils.fromPath("/");
    }

    public final void updateProgressSecondary(String text) {
        setMessage(text);
    }

    public final void updateProgressCount(int current, int max) {
        setProgress(current, max);
    }

    /** The applet box the tools build their shell commands with. */
    public final PelraRen getBoxSource() {
        return getPelraRen();
    }

    /** Tools run their shell commands as root when the device has root. */
    public final boolean useRoot() {
        return hasRoot();
    }

    /**
     * The directory of the last listing, or the start directory before the first one.
     */
    public final StorageFile getCurrentPath() {
        DirObject it = this.lastListing;
        return it != null ? it.dir : getStartDirectory();
    }

    /**
     * Re-reads the directory without consulting or filling historyCache. A null (canceled) read
     * leaves lastListing and the worker's data unchanged.
     */
    public final void refreshDirectory(StorageFile smart) throws CantAccessException {
        updateProgressPrimary(R.string.progress_refreshing);
        DirObject dirObject = changeDirectory(smart);
        if (dirObject != null) {
            this.lastListing = dirObject;
            updateData(dirObject.content);
        }
    }

    @Override
    public final WorkerType getType() {
        return WorkerType.EXPLORER;
    }
}
