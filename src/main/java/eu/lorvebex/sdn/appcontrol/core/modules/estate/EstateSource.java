/*
 * Builds an Estate for a package: the file locations belonging to the app, each with a size.
 * buildEstate reads owner info for files on every storage root and under each absolute marker
 * path. It merges the locations owned without the CUSTODIAN flag through mergeSources, so entries
 * nested inside another collapse into the outer one. On a non-rooted device it also adds the APK
 * and data directory, and finally measures any entry still sized -1 through SmartIO. findFiles
 * keeps each read in the shared cache by path for the life of this source, and start warms that
 * cache by building the estate of the android package.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.estate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageStats;



import app.apps.AppSizeHelper;
import app.apps.AppsRequest;
import app.apps.PackageModel;
import apps.AppObject;
import appcontrol.AppScanResult;
import kotlin.collections.EmptyList;
import core.DirectoryWalker;
import app.core.SdkVersions;
import estate.Estate;
import estate.EstateEntry;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.appcontrol.core.modules.SourceModule;
import eu.lorvebex.sdn.tools.clutter.Marker;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;

import core.task.ExclusionFilter;
import core.task.OperationState;
import core.task.PathUtils;
import core.task.ReadRequest;
import core.task.SizeRequest;
import core.task.SizeResult;
import core.task.SmartIO;
import core.task.StorageFile;
import logging.Logger2;
import kotlin.text.StringsKt;
import util.StringUtils;
import app.worker.Worker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class EstateSource extends SourceModule {
    /**
     * Keys are the paths built in findFiles; values are the owner-info sets read there. Nothing
     * here removes entries.
     */
    public final HashMap cache = new HashMap();

    static {
        String tag = App.logTag("EstateSource");
        logTag = tag;
    }

    /**
     * The collection is first filtered to the infos whose owner for this package exists and lacks
     * CUSTODIAN. Each remaining candidate is then checked against the entries with
     * ExclusionFilter.covers. Example: with entry E present, a candidate C for which covers(C, E)
     * holds removes E and every other entry C covers, and then C is added; a later candidate D for
     * which covers(C, D) holds is skipped.
     */
    public static void mergeSources(Estate estate, Collection collection) {
        ArrayList ownedInfos = new ArrayList();
        for (Object item : collection) {
            OwnerInfo ownerInfo = (OwnerInfo) item;
            Owner owner = ownerInfo.findOwner(estate.packageName);
            boolean owned = false;
            // A null owner, or one marked CUSTODIAN, leaves owned false, so that info is ignored.
            if (owner != null) {
                if (!owner.hasFlag(Marker.Flag.CUSTODIAN)) {
                    owned = true;
                }
            }
            if (owned) {
                ownedInfos.add(item);
            }
        }
        Iterator ownedIterator = ownedInfos.iterator();
        while (ownedIterator.hasNext()) {
            OwnerInfo candidate = (OwnerInfo) ownedIterator.next();
            Iterator entryIterator = estate.entries.iterator();
            boolean coversExisting = false;
            boolean alreadyCovered = false;
            // The first entry that overlaps the candidate decides
            while (entryIterator.hasNext()) {
                EstateEntry existing = (EstateEntry) entryIterator.next();
                // When both covers calls would hold, the first check wins and the candidate is
                // skipped, so it is never added beside an entry that covers it.
                if (ExclusionFilter.covers(existing.location.file, candidate.location.file)) {
                    alreadyCovered = true;
                    break;
                } else if (ExclusionFilter.covers(candidate.location.file, existing.location.file)) {
                    coversExisting = true;
                    break;
                }
            }
            if (alreadyCovered) {
                continue;
            } else {
                if (coversExisting) {
                    // A fresh iterator drops every entry the candidate covers, not just the first
                    // one found, and its remove avoids changing the list under another loop.
                    Iterator removalIterator = estate.entries.iterator();
                    while (removalIterator.hasNext()) {
                        EstateEntry entry = (EstateEntry) removalIterator.next();
                        if (ExclusionFilter.covers(candidate.location.file, entry.location.file)) {
                            removalIterator.remove();
                        }
                    }
                }
                estate.entries.add(new EstateEntry(candidate.location, candidate.hasKeeper()));
            }
        }
    }

    @Override
    public final void start() {
        String tag = logTag;
        try {
            // Lets the IOException handler below compile
            if (false) {
                throw (IOException) null;
            }
            Logger2.tag(tag).d("Preloading...", new Object[0]);
            // If android is in the package repository, this reads every storage root and caches
            // the results, so later bindItem calls for apps find those reads already cached.
            Estate estate = buildEstate("android");
            Logger2.tag(tag).d("...preloaded(%s)!", estate);
        } catch (IOException e) {
            Logger2.tag(tag).e(e);
        }
    }

    @Override
    public final void bindItem(AppObject appObject) {
        appObject.require(Estate.class);
        Estate estate = buildEstate(appObject.packageName);
        // An unknown package gives null, which leaves the AppObject without Estate data, though
        // the debug line still logs.
        if (estate != null) {
            appObject.setData(estate);
        }
        Logger2.tag(logTag).d("Updated %s with %s", appObject, estate);
    }

    public final Estate buildEstate(String packageName) {
        // Unknown packages return null before any disk read happens.
        boolean containsKey = getPackageData().getPackages(AppsRequest.AGE_ONE).containsKey(packageName);
        EstateEntry apkEntry = null;
        if (!containsKey) {
            Logger2.tag(logTag).e("Unknown packageName: %s", packageName);
            return null;
        }
        Estate estate = new Estate(packageName);
        Worker worker = scanResult;
        // Storage roots are read with no marker, so findFiles searches them at its default depth
        // of 4.
        Iterator storageIterator = worker.getStorageManager().getStorages().iterator();
        while (storageIterator.hasNext()) {
            mergeSources(estate, findFiles((Storage) storageIterator.next(), null));
        }
        Iterator markerIterator = ((ArrayList) worker.getForensics().markers.getMarkers(packageName)).iterator();
        while (markerIterator.hasNext()) {
            Marker marker = (Marker) markerIterator.next();
            String prefixFreeBasePath = marker.getPrefixFreeBasePath();
            // Only markers whose base path starts with "/" are read, once for each storage that
            // matches the marker's location.
            if (StringsKt.startsWith(prefixFreeBasePath, "/", false)) {
                StorageManager storageManager = worker.getStorageManager();
                Location location = marker.getLocation();
                Iterator markerStorageIterator = storageManager.getStorages(location).iterator();
                while (markerStorageIterator.hasNext()) {
                    mergeSources(estate, findFiles((Storage) markerStorageIterator.next(), marker));
                }
            }
        }
        // On a non-rooted device, the APK and data entries are added straight from package
        // metadata, without the covers checks that mergeSources applies.
        if (!getAppStorage().isRooted()) {
            EstateEntry dataEntry = null;
            PackageModel packageModel = (PackageModel) getPackageData().getPackages(AppsRequest.AGE_ONE).get(packageName);
            // Only a kind-1 package with a non-null source dir gets an APK entry.
            if (packageModel != null && packageModel.getKind() == 1) {
                String sourceDir = packageModel.getSourceDir();
                File file = sourceDir != null ? new File(sourceDir) : null;
                if (file != null) {
                    LocationInfo locationInfo = worker.getForensics().getLocationInfo(PathUtils.fromFile(file));
                    apkEntry = new EstateEntry(locationInfo, false);
                    // When the source dir can't be read, the size is summed from the .apk file
                    // length, if the path ends in .apk, plus every file walked under a readable
                    // lib child. Example: a 10 MB apk and two 1 MB libs give 12 MB; a total of 0
                    // keeps the size the entry was built with.
                    if (!file.canRead()) {
                        Logger2.DEFAULT.e("Can't read apk dir", new Object[0]);
                        long apkSize = 0;
                        String apkPath = packageModel.getSourceDir();
                        if (StringsKt.endsWith(apkPath, ".apk", false)) {
                            apkSize = 0 + new File(packageModel.getSourceDir()).length();
                        }
                        File libDir = new File(file, "lib");
                        if (libDir.canRead()) {
                            Iterator libIterator = new DirectoryWalker().walk(libDir).iterator();
                            while (libIterator.hasNext()) {
                                apkSize += ((File) libIterator.next()).length();
                            }
                        }
                        if (apkSize != 0) {
                            apkEntry.size = apkSize;
                        }
                    }
                }
            }
            if (apkEntry != null) {
                estate.entries.add(apkEntry);
            }
            Object packageEntry = getPackageData().getPackages(AppsRequest.AGE_ONE).get(packageName);
            ApplicationInfo applicationInfo = ((PackageModel) packageEntry).getApplicationInfo();
            // A data entry needs a non-null ApplicationInfo and a non-empty dataDir.
            if (applicationInfo != null && !StringUtils.isEmpty(applicationInfo.dataDir)) {
                PathUtils dataPath = PathUtils.fromString(applicationInfo.dataDir);
                LocationInfo dataLocation = worker.getForensics().getLocationInfo(dataPath);
                dataEntry = new EstateEntry(dataLocation, false);
                // On API 26 and above the data entry is marked primary.
                if (SdkVersions.isAtLeastApi26()) {
                    dataEntry.isPrimary = true;
                }
                String sizeHelperTag = AppSizeHelper.TAG;
                Context context = worker.getContext();
                PackageStats stats = AppSizeHelper.getStats(context, packageName);
                // Example: 2 MB of cache and 30 MB of data give 32 MB. Null stats leave -1, so the
                // loop below measures the directory instead.
                dataEntry.size = stats == null ? -1L : stats.cacheSize + stats.dataSize;
            }
            if (dataEntry != null) {
                estate.entries.add(dataEntry);
            }
        }
        Iterator entryIterator = estate.entries.iterator();
        while (entryIterator.hasNext()) {
            EstateEntry entry = (EstateEntry) entryIterator.next();
            // Entries still at -1 are measured recursively; if the result's state is not OK, the
            // -1 stays.
            if (entry.size == -1) {
                StorageFile storageFile = entry.location.file;
                SizeRequest.Builder builder = new SizeRequest.Builder(Collections.singleton(storageFile));
                builder.recursive = true;
                SizeRequest sizeRequest = new SizeRequest(builder);
                SmartIO smartIO = worker.getSmartIO();
                SizeResult sizeResult = smartIO.execute(sizeRequest);
                if (sizeResult.getState() == OperationState.HealthState.OK) {
                    entry.size = sizeResult.getSize();
                }
            }
        }
        return estate;
    }

    /**
     * Reads the storage root, or the marker's base path under it, and maps each file found to its
     * owner info. A HashSet is used, so equal owner infos appear only once.
     */
    public final Collection<OwnerInfo> findFiles(Storage storage, Marker marker) {
        int recursionLevel;
        StorageFile storageFile = storage.file;
        PathUtils path = PathUtils.build(storageFile, marker != null ? marker.getPrefixFreeBasePath() : "");
        HashMap cacheMap = this.cache;
        Collection cached = (Collection) cacheMap.get(path);
        // The stored set itself is returned, shared by every caller for the same path.
        if (cached != null) {
            return cached;
        }
        HashSet owners = new HashSet();
        if (marker != null) {
            String prefixFreeBasePath = marker.getPrefixFreeBasePath();
            if (prefixFreeBasePath.length() > 0) {
                // No marker, or an empty marker path, gives depth 4. A non-empty path gives 5 when
                // isPrefixFreeBasePathDirect is true and 1 otherwise.
                recursionLevel = marker.isPrefixFreeBasePathDirect() ? 5 : 1;
            } else {
                recursionLevel = 4;
            }
        } else {
            recursionLevel = 4;
        }
        Collection paths = Collections.singletonList(path);
        if (!(!paths.isEmpty())) {
            throw new IllegalArgumentException("Paths to read empty!".toString());
        }
        ReadRequest readRequest = new ReadRequest(paths, EmptyList.INSTANCE, 6, false, null, null, false, false);
        if (recursionLevel == 0) throw new NullPointerException("recursionLevel");
        ReadRequest levelRequest = ReadRequest.copy(readRequest, null, recursionLevel, false, null, null, false, false, 251);
        // Two copies derive the final request from the base one, the first carrying the chosen
        // recursion level.
        ReadRequest finalRequest = ReadRequest.copy(levelRequest, null, 0, true, null, null, false, false, 247);
        Worker worker = scanResult;
        SmartIO smartIO = worker.getSmartIO();
        // Each file SmartIO returns is turned into owner info through the forensics component.
        for (StorageFile file : smartIO.read(finalRequest).getFiles()) {
            owners.add(worker.getForensics().getOwnerInfo(file));
        }
        // The cache is filled only after the read completes, so a read that throws stores nothing
        // and a later call reads again.
        cacheMap.put(path, owners);
        return owners;
    }

    public final String toString() {
        return ("EstateSource(" + super.toString() + ")");
    }

    public static final String logTag;

    public EstateSource(AppScanResult scanResult) {
        super(scanResult);
    }
}
