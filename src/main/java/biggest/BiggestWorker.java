/*
 * Runs scan tasks that build a tree of file items ranked by size and keeps that tree between
 * tasks. execute first offers a task to each tool in taskTools and falls back to the superclass
 * when none accepts it. doWork handles a ScanTask in one of two ways. For the device root it
 * builds one RootItem per storage, chosen from the settings and from root access. For any other
 * path it reads the path through SmartIO and links the entries it finds into itemMap. itemMap,
 * rootItem and currentRoot persist across tasks, so each scan replaces only the subtree it
 * revisits.
 */
package biggest;

import android.content.Context;
import android.content.SharedPreferences;

import callback.ResultCollector;

import checks.Preconditions;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import collections.ListUtils;

import javax.inject.Provider;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.biggest.core.modules.BiggestModule;
import eu.lorvebex.sdn.biggest.core.modules.BiggestTask;
import eu.lorvebex.sdn.biggest.core.modules.scan.ScanTask;
import eu.lorvebex.sdn.tools.exceptions.NoStoragesFoundException;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import core.task.ExclusionFilter;
import core.task.ReadRequest;
import core.task.SmartIO;
import core.task.StorageFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import logging.Logger2;

import app.core.LogUtil;
import app.core.SdkVersions;

import app.ui.PollingTask;

import app.cleaner.ObjectPool;

import app.statistics.StatsRepository;

import kotlin.text.StringsKt;

import tools.BiggestTool;

import kotlin.Pair;

import util.LocaleUtils;

import app.worker.DataWorker;
import app.worker.TaskResult;
import app.worker.WorkerTask;
import app.worker.WorkerType;

public final class BiggestWorker extends DataWorker<FileItem, BiggestTask, BiggestTask.Result> {
    public static final String TAG;
    /**
     * Used only to sort the children returned for a path target.
     */
    public static final ObjectPool SIZE_COMPARATOR;
    public final Provider<HomeItemsFactory> homeItemsFactoryProvider;
    /**
     * Maps each item's file key to its FileItem across all scans, so a later scan can find an
     * existing node and its parents.
     */
    public final LinkedHashMap itemMap;
    /**
     * Top of the tree, keyed by DeviceItem.ROOT_PATH; its children are the storage root items.
     */
    public final DeviceItem rootItem;
    public final ArrayList taskTools;
    /**
     * The item whose children were returned last; it starts at rootItem and is updated on every
     * successful scan.
     */
    public FileItem currentRoot;

    static {
        String tag = App.logTag("Biggest", "Worker");
        Preconditions.checkValue("logTag(\"Biggest\", \"Worker\")", tag);
        TAG = tag;
        SIZE_COMPARATOR = new ObjectPool(2);
    }

    public BiggestWorker(SDMContext sdmContext, StatsRepository statsRepository, Provider<HomeItemsFactory> provider) {
        super(sdmContext, statsRepository);
        Preconditions.checkParam("context", sdmContext);
        Preconditions.checkParam("statisticsRepo", statsRepository);
        Preconditions.checkParam("homeItemsFactoryProvider", provider);
        this.homeItemsFactoryProvider = provider;
        itemMap = new LinkedHashMap();
        rootItem = new DeviceItem();
        taskTools = new ArrayList();
        currentRoot = rootItem;
        // execute casts every entry of this list to BiggestModule, so each tool added here must be
        // one.
        taskTools.add(new BiggestTool(this));
    }

    @Override
    public final BiggestTask.Result execute(BiggestTask workerTask) {
        BiggestTask task = (BiggestTask) workerTask;
        TaskResult result;
        Iterator iterator = taskTools.iterator();
        String expression;
        // The first tool whose canRun accepts the task handles it, and the tools later in the list
        // are never asked.
        while (true) {
            if (iterator.hasNext()) {
                BiggestModule module = (BiggestModule) iterator.next();
                if (module.canRun(task)) {
                    result = module.execute(task);
                    expression = "taskTool.process(task)";
                    break;
                }
            } else {
                // When no tool accepts the task, the superclass handles it, and the result comes
                // from that path instead.
                result = super.execute(task);
                expression = "super.onNewTask(task)";
                break;
            }
        }
        // The label names which path produced the result, so a failed check can be traced to the
        // tool or to the superclass.
        Preconditions.checkValue(expression, result);
        return (BiggestTask.Result) result;
    }

    @Override
    public final BiggestTask.Result doWork(BiggestTask workerTask) {
        BiggestTask task = (BiggestTask) workerTask;
        Preconditions.checkParam("task", task);
        // reset() runs before every scan, and only then is the task narrowed to its real type.
        reset();
        // Any BiggestTask that is not a ScanTask fails here with a ClassCastException.
        ScanTask scanTask = (ScanTask) task;
        ScanTask.Result result;
        // Only the device marker path takes the storage-listing branch; every other target is
        // treated as a real path to read.
        if (Preconditions.areEqual(scanTask.target, DeviceItem.ROOT_PATH)) {
            result = new ScanTask.Result<>(scanTask);
            DeviceItem rootItem = this.rootItem;
            // Root items are rebuilt when rootItem is not dirty or the task is recursive;
            // otherwise the children from the previous build are returned as they are.
            if (!rootItem.dirty || scanTask.recursive) {
                updateProgress(R.string.progress_searching);
                HomeItemsFactory factory = homeItemsFactoryProvider.get();
                factory.getClass();
                // This map holds the storages in insertion order: sdcard, portable, data, extra
                // data, sdext2, cache, system. That order is also the order of rootItem's
                // children.
                LinkedHashMap map = new LinkedHashMap();
                Location[] locations = {Location.SDCARD};
                StorageManager storageManager = factory.storageManager;

                // Each storage group below goes through the same steps: make a RootItem per
                // storage, pair it with its file, and add the pairs to the map.
                Iterable sdcardStorages = storageManager.getStoragesFor(locations);
                ArrayList sdcardItems = new ArrayList<>(ListUtils.sizeOrDefault(sdcardStorages));
                for (Storage storage : (Iterable<Storage>) sdcardStorages) {
                    sdcardItems.add(new RootItem(storage));
                }
                ArrayList sdcardPairs = new ArrayList<>(ListUtils.sizeOrDefault(sdcardItems));
                Iterator sdcardIterator = sdcardItems.iterator();
                while (sdcardIterator.hasNext()) {
                    FileItem fileItem = (RootItem) sdcardIterator.next();
                    sdcardPairs.add(new Pair(fileItem.file, fileItem));
                }
                ListUtils.putPairs(sdcardPairs, map);

                Iterable portableStorages = storageManager.getStoragesFor(Location.PORTABLE);
                ArrayList portableItems = new ArrayList<>(ListUtils.sizeOrDefault(portableStorages));
                for (Storage storage : (Iterable<Storage>) portableStorages) {
                    portableItems.add(new RootItem(storage));
                }
                ArrayList portablePairs = new ArrayList<>(ListUtils.sizeOrDefault(portableItems));
                Iterator portableIterator = portableItems.iterator();
                while (portableIterator.hasNext()) {
                    FileItem fileItem = (RootItem) portableIterator.next();
                    portablePairs.add(new Pair(fileItem.file, fileItem));
                }
                ListUtils.putPairs(portablePairs, map);

                BiggestSettings settings = factory.settings;
                // The data storages are listed only if the user asked to see inaccessible items or
                // the device has root.
                boolean showInaccessible = settings.prefs.getBoolean("biggest.show.inaccessible", false);
                HashSet mountedPaths = factory.mountedPaths;
                Iterable empty = EmptySet.INSTANCE;
                Iterable dataItems;
                if (!showInaccessible && !factory.isRooted()) {
                    dataItems = empty;
                } else {
                    Iterable dataStorages = storageManager.getStoragesFor(Location.DATA);
                    ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(dataStorages));
                    dataItems = list;
                    for (Storage storage : (Iterable<Storage>) dataStorages) {
                        // The data mounts are recorded so that a cache storage on the same mount
                        // can be skipped further down.
                        mountedPaths.add(storage.mount);
                        RootItem item = new RootItem(storage);
                        // ready is true only when there is no root.
                        item.ready = !factory.isRooted();
                        list.add(item);
                    }
                }
                ArrayList dataPairs = new ArrayList<>(ListUtils.sizeOrDefault(dataItems));
                Iterator dataIterator = dataItems.iterator();
                while (dataIterator.hasNext()) {
                    FileItem fileItem = (RootItem) dataIterator.next();
                    dataPairs.add(new Pair(fileItem.file, fileItem));
                }
                ListUtils.putPairs(dataPairs, map);

                Iterable extraDataItems;
                // This second data pass is skipped on API 30 and later. Below that level it uses
                // the same condition as the first data pass.
                if (SdkVersions.isAtLeastApi30() || !settings.prefs.getBoolean("biggest.show.inaccessible", false) && !factory.isRooted()) {
                    extraDataItems = empty;
                } else {
                    Iterable dataStorages = storageManager.getStoragesFor(Location.DATA);
                    ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(dataStorages));
                    extraDataItems = list;
                    for (Storage storage : (Iterable<Storage>) dataStorages) {
                        mountedPaths.add(storage.mount);
                        RootItem item = new RootItem(storage);
                        item.ready = !factory.isRooted();
                        list.add(item);
                    }
                }
                ArrayList extraDataPairs = new ArrayList<>(ListUtils.sizeOrDefault(extraDataItems));
                Iterator extraDataIterator = extraDataItems.iterator();
                while (extraDataIterator.hasNext()) {
                    FileItem fileItem = (RootItem) extraDataIterator.next();
                    extraDataPairs.add(new Pair(fileItem.file, fileItem));
                }
                ListUtils.putPairs(extraDataPairs, map);

                Iterable sdext2Items;
                // The sdext2 storages are listed only with root access, whatever the settings say.
                if (!factory.isRooted()) {
                    sdext2Items = empty;
                } else {
                    Iterable sdext2Storages = storageManager.getStoragesFor(Location.DATA_SDEXT2);
                    ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(sdext2Storages));
                    sdext2Items = list;
                    for (Storage storage : (Iterable<Storage>) sdext2Storages) {
                        mountedPaths.add(storage.mount);
                        RootItem item = new RootItem(storage);
                        item.ready = !factory.isRooted();
                        list.add(item);
                    }
                }
                ArrayList sdext2Pairs = new ArrayList<>(ListUtils.sizeOrDefault(sdext2Items));
                Iterator sdext2Iterator = sdext2Items.iterator();
                while (sdext2Iterator.hasNext()) {
                    FileItem fileItem = (RootItem) sdext2Iterator.next();
                    sdext2Pairs.add(new Pair(fileItem.file, fileItem));
                }
                ListUtils.putPairs(sdext2Pairs, map);

                boolean showInaccessibleCache = settings.prefs.getBoolean("biggest.show.inaccessible", false);
                String tag = HomeItemsFactory.TAG;
                SharedPreferences prefs = settings.prefs;
                Iterable cacheItems;
                // The cache is included only if the cache location setting is on and the user
                // either allows inaccessible items or has root. For example, with no root and
                // inaccessible items hidden, the cache is left out even when the cache setting is
                // on.
                if (!showInaccessibleCache && !factory.isRooted() || !prefs.getBoolean("biggest.locations.cache", false)) {
                    cacheItems = empty;
                } else {
                    Iterable cacheStorages = storageManager.getStoragesFor(Location.DOWNLOAD_CACHE);
                    ArrayList list = new ArrayList<>();
                    cacheItems = list;
                    for (Storage storage : (Iterable<Storage>) cacheStorages) {
                        RootItem item;
                        // A cache on a mount that is already listed would be counted twice
                        if (mountedPaths.contains(storage.mount)) {
                            Logger2.tag(tag).debug("Skipping because it shares a mount: %s", storage);
                            item = null;
                        } else {
                            item = new RootItem(storage);
                            item.ready = !factory.isRooted();
                        }
                        if (item != null) {
                            list.add(item);
                        }
                    }
                }
                ArrayList cachePairs = new ArrayList<>(ListUtils.sizeOrDefault(cacheItems));
                Iterator cacheIterator = cacheItems.iterator();
                while (cacheIterator.hasNext()) {
                    FileItem fileItem = (RootItem) cacheIterator.next();
                    cachePairs.add(new Pair(fileItem.file, fileItem));
                }
                ListUtils.putPairs(cachePairs, map);

                Iterable systemItems = empty;
                // System storages depend only on their own setting and get the default ready
                // state.
                if (prefs.getBoolean("biggest.locations.system", false)) {
                    Iterable systemStorages = storageManager.getStoragesFor(Location.SYSTEM);
                    ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(systemStorages));
                    systemItems = list;
                    for (Storage storage : (Iterable<Storage>) systemStorages) {
                        list.add(new RootItem(storage));
                    }
                }
                ArrayList systemPairs = new ArrayList<>(ListUtils.sizeOrDefault(systemItems));
                Iterator systemIterator = systemItems.iterator();
                while (systemIterator.hasNext()) {
                    FileItem fileItem = (RootItem) systemIterator.next();
                    systemPairs.add(new Pair(fileItem.file, fileItem));
                }
                ListUtils.putPairs(systemPairs, map);

                Logger2.tag(tag).debug("Generated root items: %s", map);
                // An abort here returns before the old state is cleared, so the previous tree and
                // itemMap stay as they were.
                if (isAborted()) {
                    return result;
                }
                LinkedHashMap linkedHashMap = this.itemMap;
                linkedHashMap.clear();
                rootItem.children.clear();
                // itemMap and the root's children have already been cleared at this point, so
                // finding no storage leaves an empty tree along with the error.
                if (map.isEmpty()) {
                    Context context = getContext();
                    result.setError(new NoStoragesFoundException(context));
                    return result;
                }
                // Each root's size is forced to be recomputed before it is attached, so stale
                // cached sizes never reach the list.
                for (RootItem homeItem : (Collection<RootItem>) map.values()) {
                    SDMContext sdmContext = this.sdmContext;
                    Preconditions.checkValue("sdmContext", sdmContext);
                    homeItem.calculateSize(sdmContext, true);
                    homeItem.computeChildSize(true);
                    rootItem.addChild(homeItem);
                }
                // The roots are added to itemMap only after their sizes are computed, so later
                // path scans can find them as parents.
                linkedHashMap.putAll(map);
            }

            // Both branches of the rebuild condition reach this point. The result lists the root's
            // children in storage order and does not sort them.
            currentRoot = rootItem;
            LinkedHashSet children = rootItem.children;
            result.data = new ArrayList<>(children);
            FileItem item = currentRoot;
            Preconditions.checkParam("item", item);
            result.item = item;
        } else {
            Logger2.tag(TAG).debug("lookupTarget(task=%s)", scanTask);
            result = new ScanTask.Result<>(scanTask);
            StorageFile target = scanTask.target;
            FileItem item = (FileItem) this.itemMap.get(target);
            // A path is scanned again if it is unknown, not dirty, or the task asks for a
            // recursive scan; otherwise the cached subtree is used.
            if (item == null || !item.dirty || scanTask.recursive) {
                // The subtree below the item is dropped from itemMap and the item is cleared, so
                // the new scan does not duplicate its entries.
                if (item != null) {
                    // Forget the old subtree before it is scanned again
                    for (FileItem descendant : (ArrayList<FileItem>) item.collectDescendants()) {
                        this.itemMap.remove(descendant.file);
                    }
                    item.clear();
                }
                LinkedHashMap scanned = new LinkedHashMap();
                updateProgress(R.string.progress_searching);
                Context context = getContext();
                // The polling task runs on its own thread while the read blocks. Its collector
                // writes into the same scanned map as the read does.
                PollingTask readTask = new PollingTask(context, this, new ResultCollector(scanned));
                try {
                    readTask.thread = new Thread(readTask);
                    // lastTime starts one millisecond in the past, so the polling task's first
                    // check sees time already elapsed.
                    readTask.lastTime = System.currentTimeMillis() - 1L;
                    readTask.thread.start();
                    ResultCollector resultCollector = new ResultCollector(scanned);
                    Preconditions.checkParam("path", target);
                    Collection paths = LocaleUtils.single(target);
                    if (paths.isEmpty()) {
                        throw new IllegalArgumentException("Paths to read empty!".toString());
                    }
                    EmptyList filter = EmptyList.INSTANCE;
                    ReadRequest readRequest = new ReadRequest(paths, filter, 6, false, null, null, false, false);
                    // Copying the request attaches resultCollector, so every entry that is read
                    // lands in scanned.
                    ReadRequest request = ReadRequest.copy(ReadRequest.copy(readRequest, null, 6, false, null, null, false, false, 251), null, 0, false, null, resultCollector, false, false, 223);
                    SmartIO smartIO = getSmartIO();
                    Preconditions.checkValue("smartIO", smartIO);
                    smartIO.read(request).run();

                    // Only the roots of sdcard storages are checked for the extra public-data
                    // lookup.
                    Iterable sdcardStorages = getStorageManager().getStoragesFor(Location.SDCARD);
                    ArrayList sdcardRoots = new ArrayList<>(ListUtils.sizeOrDefault(sdcardStorages));
                    for (Storage storage : (Iterable<Storage>) sdcardStorages) {
                        sdcardRoots.add(storage.root);
                    }
                    // The target must lie on exactly one sdcard root (or its Android folder)
                    Iterator rootIterator = sdcardRoots.iterator();
                    boolean matched = false;
                    StorageFile requiresExraLookup = null;
                    while (rootIterator.hasNext()) {
                        StorageFile sdcardRoot = (StorageFile) rootIterator.next();
                        String[] rootPaths = new String[2];
                        rootPaths[0] = sdcardRoot.getPath();
                        String rootPath = sdcardRoot.getPath();
                        rootPaths[1] = new File(rootPath, "Android").getPath();
                        // A root matches when the target is either the root itself or its Android
                        // folder, for example /sd or /sd/Android for a root of /sd.
                        if (!LocaleUtils.asList(rootPaths).contains(target.getPath())) {
                            continue;
                        }
                        // A second matching root cancels the first one, so the extra lookup runs
                        // only when exactly one root matches.
                        if (matched) {
                            requiresExraLookup = null;
                            break;
                        }
                        requiresExraLookup = sdcardRoot;
                        matched = true;
                    }
                    // On API 30 and later, a read of such a target is followed by a read of the
                    // matching public data storage.
                    if (SdkVersions.isAtLeastApi30() && requiresExraLookup != null) {
                        Logger2.tag(TAG).warn("Storage scanned included inaccessible /Android/data, performing additional scan.");
                        Iterator publicDataIterator = ExclusionFilter.filesOf(getStorageManager().findStorages(Location.PUBLIC_DATA)).iterator();
                        boolean publicDataMatched = false;
                        StorageFile publicDataDir = null;
                        while (publicDataIterator.hasNext()) {
                            StorageFile file = (StorageFile) publicDataIterator.next();
                            String path = file.getPath();
                            Preconditions.checkValue("it.path", path);
                            String lookupPath = requiresExraLookup.getPath();
                            Preconditions.checkValue("requiresExraLookup.path", lookupPath);
                            // The comparison is case-sensitive; a public data path must start with
                            // the matched root's path.
                            if (!StringsKt.startsWith(path, lookupPath, false)) {
                                continue;
                            }
                            // As with the roots, two candidate directories cancel each other and
                            // no extra read is made.
                            if (publicDataMatched) {
                                publicDataDir = null;
                                break;
                            }
                            publicDataDir = file;
                            publicDataMatched = true;
                        }
                        if (publicDataDir != null) {
                            Collection extraPaths = LocaleUtils.single(publicDataDir);
                            if (extraPaths.isEmpty()) {
                                throw new IllegalArgumentException("Paths to read empty!".toString());
                            }
                            ReadRequest extraRequest = new ReadRequest(extraPaths, filter, 6, false, null, null, false, false);
                            // The extra read feeds the same resultCollector, so its entries are
                            // merged with the main scan.
                            ReadRequest extraCopy = ReadRequest.copy(ReadRequest.copy(ReadRequest.copy(extraRequest, null, 6, false, null, null, false, false, 251), null, 0, false, null, null, false, false, 247), null, 0, false, null, resultCollector, false, false, 223);
                            SmartIO extraSmartIO = getSmartIO();
                            Preconditions.checkValue("smartIO", extraSmartIO);
                            extraSmartIO.read(extraCopy).run();
                        }
                    }
                } catch (IOException e) {
                    // By this point the old subtree has already been removed from itemMap, and
                    // nothing read so far is merged; only the error is returned.
                    Logger2.tag(TAG).error(e);
                    result.setError(e);
                    return result;
                } finally {
                    // The polling thread is told to stop on success, on an IOException and on any
                    // other exception.
                    readTask.running = false;
                }
                // An abort skips the merge, so the entries in scanned are dropped.
                if (isAborted()) {
                    return result;
                }
                updateProgress(R.string.progress_filtering);
                // All scanned entries go into itemMap before any linking, so a parent that was
                // scanned in the same pass is found whatever order the entries come in.
                this.itemMap.putAll(scanned);
                for (FileItem scannedItem : (Collection<FileItem>) scanned.values()) {
                    if (this.itemMap.containsKey(scannedItem.file.getParentFile())) {
                        Object parent = this.itemMap.get(scannedItem.file.getParentFile());
                        Preconditions.checkNotNull(parent);
                        ((FileItem) parent).addChild(scannedItem);
                        continue;
                    }
                    // Creates directory items for parents that were not part of the scan
                    FileItem child = scannedItem;
                    // For example, if /a/b/c.txt was scanned and only /a is known, a DirectoryItem
                    // for /a/b is created holding c.txt and is then attached to /a.
                    while (this.itemMap.get(child.file.getParentFile()) == null) {
                        Logger2.tag(TAG).warn("Missing parent: %s", child);
                        StorageFile parentFile = child.file.getParentFile();
                        DirectoryItem directoryItem = new DirectoryItem(parentFile);
                        directoryItem.addChild(child);
                        this.itemMap.put(directoryItem.file, directoryItem);
                        child = directoryItem;
                    }
                    ((FileItem) this.itemMap.get(child.file.getParentFile())).addChild(child);
                }
                // The item is looked up again because a fresh scan replaces it with the entry for
                // the target in scanned.
                item = (FileItem) this.itemMap.get(target);
            }
            // Reaching this point with null means the target was neither known before nor produced
            // by the scan.
            if (item != null) {
                updateProgress(R.string.progress_sorting);
                currentRoot = item;
                SDMContext sdmContext = this.sdmContext;
                Preconditions.checkValue("sdmContext", sdmContext);
                boolean recursive = scanTask.recursive;
                // The recursive flag also forces cached sizes to be recomputed throughout the
                // subtree.
                item.calculateSize(sdmContext, recursive);
                item.computeChildSize(recursive);
                for (FileItem child : (LinkedHashSet<FileItem>) item.children) {
                    if (child instanceof DirectoryItem) {
                        DirectoryItem directoryItem = (DirectoryItem) child;
                        boolean refresh = scanTask.recursive;
                        // A childrenSize of -1 means it has not been computed yet, and a recursive
                        // task recomputes it even when it is set.
                        if (directoryItem.childrenSize != -1L && !refresh) {
                            continue;
                        }
                        // childrenSize is reset to zero and then becomes the sum of getSize over
                        // every child of this directory's parent, itself included.
                        directoryItem.childrenSize = 0L;
                        for (FileItem sibling : (LinkedHashSet<FileItem>) directoryItem.parent.children) {
                            long childrenSize = directoryItem.childrenSize;
                            directoryItem.childrenSize = sibling.getSize() + childrenSize;
                        }
                    }
                }
                result.item = item;
                LinkedHashSet children = item.children;
                ArrayList list = new ArrayList<>(children);
                // Only path results are sorted; the device root's list keeps its storage order.
                Collections.sort(list, SIZE_COMPARATOR);
                result.data = list;
            } else {
                // The error goes both to LogUtil and to the result, and data stays unset.
                String message = "File not found: " + target.getPath();
                FileNotFoundException exception = new FileNotFoundException(message);
                LogUtil.log(null, exception, null, null);
                result.setError(exception);
            }
        }
        return result;
    }

    @Override
    public final WorkerType getType() {
        // Tags this worker as the BIGGEST worker type.
        return WorkerType.BIGGEST;
    }
}
