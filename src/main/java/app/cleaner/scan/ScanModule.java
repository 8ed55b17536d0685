/*
 * Builds one AppJunk per installed package and fills each entry's content through collect. The
 * first pass walks the package's own folder in every storage of each location. The second walks
 * the shared storage roots, once per storage, for apps named by app-specific filters. Each entry
 * then gets its label and, without root and with the setting on, a private cache estimate; empty
 * entries are dropped and the rest pass through the exclusions and the PostProcessor. The junks
 * map and each entry's content list are the state the passes share, so collect must run before the
 * filtering stage. Cancelling at any check returns an empty list and drops partial results.
 */
package app.cleaner.scan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.apps.AppsRequest;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.cleaner.AppJunk;
import app.cleaner.GarriRenWorker;
import app.worker2.WorkerBase;
import base.BaseFilter;
import core.task.ReadRequest;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.garriren.core.filter.AFFilter;
import eu.lorvebex.sdn.garriren.core.filter.AppFilter;
import eu.lorvebex.sdn.garriren.core.modules.scan.ScanTask;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import garriren.FilterMatcher;
import logging.Logger2;

/**
 * The app cleaner's scan: walks each installed app's folders in the public and (with root)
 * private data locations, and the shared storage for the apps that have their own filters, and
 * collects the files the filters call expendable, per app. Without root the private caches are
 * added as one entry each, as far as the system reports their size.
 */
public final class ScanModule extends WorkerBase {
    public static final String TAG = App.logTag("GarriRen", "Worker", "ScanModule");
    public final PostProcessor postProcessor;
    public final FpCacheLookup cacheLookup;

    public ScanModule(GarriRenWorker worker) {
        super(worker);
        this.postProcessor = new PostProcessor(worker);
        this.cacheLookup = new FpCacheLookup(context);
    }

    public final List<AppJunk> scan(ScanTask task) throws IOException {
        onStatus(R.string.progress_searching);
        onStart();
        Map<String, PackageModel> packages = appRepository.getPackages(AppsRequest.DEFAULT);
        FilterMatcher matcher = new FilterMatcher(worker.sdmContext, false);
        // The LinkedHashMap keeps the order the repository returned. Because it is filled from the
        // same packages map the loops below read, the per-package lookups always find an entry.
        LinkedHashMap<String, AppJunk> junks = new LinkedHashMap<>();
        for (PackageModel pkg : packages.values()) {
            junks.put(pkg.getPackageName(), new AppJunk(pkg));
        }
        boolean rooted = worker.hasRoot();
        ArrayList<Location> locations = new ArrayList<>();
        locations.add(Location.PUBLIC_DATA);
        locations.add(Location.PUBLIC_MEDIA);
        if (rooted) locations.add(Location.PRIVATE_DATA);
        // One progress step per package and location, plus one for the shared-storage pass; for
        // example, 40 packages without root give 40 × 2 + 1 = 81 steps, and with root 40 × 3 + 1 =
        // 121.
        onCount(0, packages.size() * locations.size() + 1);
        for (Location location : locations) {
            for (Storage storage : worker.getStorageManager().getStorages(location, true)) {
                for (String packageName : packages.keySet()) {
                    if (worker.isCanceled()) return new ArrayList<>();
                    onDetail(packageName);
                    // The app's folder is the package name directly below the storage root, e.g.
                    // <root>/com.app.
                    StorageFile appDir = core.task.PathUtils.of(storage.file, packageName);
                    if (appDir.exists()) {
                        // A single target means only this app's filters are tried on its own
                        // folder.
                        collect(matcher, location, storage, appDir, java.util.Collections.singletonList(junks.get(packageName)));
                    }
                    worker.incrementProgress();
                }
            }
        }
        // Apps with filters of their own also keep expendable files outside their folders.
        ArrayList<AppJunk> specific = new ArrayList<>();
        // Only AFFilter instances carry app filters. Each installed package they name is added
        // once, in order of first appearance; names with no entry in junks are skipped.
        for (BaseFilter filter : matcher.filters) {
            if (!(filter instanceof AFFilter)) continue;
            for (AppFilter appFilter : ((AFFilter) filter).filters) {
                for (String packageName : appFilter.getPackages()) {
                    AppJunk junk = junks.get(packageName);
                    if (junk != null && !specific.contains(junk)) specific.add(junk);
                }
            }
        }
        if (!specific.isEmpty()) {
            for (Storage storage : worker.getStorageManager().getStorages(Location.SDCARD, true)) {
                if (worker.isCanceled()) return new ArrayList<>();
                // The whole storage root is walked once, and each item is matched against every
                // app in the list.
                collect(matcher, Location.SDCARD, storage, storage.file, specific);
            }
        }
        // Counts the shared-storage step even when no app needed that pass.
        worker.incrementProgress();

        onStatus(R.string.progress_filtering);
        ArrayList<AppJunk> found = new ArrayList<>();
        for (AppJunk junk : junks.values()) {
            junk.label = worker.getIpcFunnel().execute(new IpcFunnel.AppLabelRequest(junk.getPackageName()));
            if (!rooted && worker.settings.isIncludeInaccessible()) {
                long publicSize = 0;
                // Directories count as 0, so two files of 4 KB and 6 KB inside a folder give 10
                // KB.
                for (StorageFile file : junk.content) publicSize += file.isDirectory() ? 0 : file.getSize();
                junk.nonRootPrivateCache = cacheLookup.lookup(junk.pkgInfo, publicSize);
            }
            if (!junk.isEmpty()) found.add(junk);
        }
        // Blocks until the exclusion manager emits its first set of exclusions for this tool.
        Collection<Exclusion> exclusions = (List) worker.exclusionManager.observeByTag(Exclusion.Tag.GARRIREN).blockingFirst();
        List<AppJunk> result = postProcessor.process(found, exclusions);
        Logger2.tag(TAG).debug("Found %d apps with expendable files.", result.size());
        return result;
    }

    /**
     * Adds the files below dir that a filter takes for one of the apps; their paths are matched
     * relative to the storage's root, e.g. "com.app/cache/x".
     */
    private void collect(FilterMatcher matcher, Location location, Storage storage, StorageFile dir, List<AppJunk> targets) {
        String rootPath = storage.file.getPath();
        List<StorageFile> items = new ReadRequest.Builder(dir).execute(worker.getSmartIO());
        for (StorageFile item : items) {
            String path = item.getPath();
            // Skips the root itself and anything outside it. The length check also keeps the
            // substring below in range; e.g. root "/s" and item "/s/com.app/cache/x" give
            // "com.app/cache/x".
            if (path.length() <= rootPath.length() + 1 || !path.startsWith(rootPath)) continue;
            String prefixFree = path.substring(rootPath.length() + 1);
            for (AppJunk junk : targets) {
                // The contains check keeps an item from being added twice when several passes or
                // storages reach it.
                if (matcher.matches(junk.getPackageName(), location, item, prefixFree) && !junk.content.contains(item)) {
                    junk.content.add(item);
                }
            }
        }
    }
}
