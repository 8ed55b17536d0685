/*
 * Builds the Storage entries for one location kind, fixed by the constructor, and returns them
 * from getStorages. Kinds based on a fixed system path resolve that path, look up its mountpoint,
 * and return at most one entry, or none when no mountpoint matches. Kinds derived from data read
 * the Location.DATA entries from the passed map. They require root and mostly keep only PRIMARY
 * entries, and two of them also require API 24 and expand the entries per user. Kinds derived from
 * the sdcard map each Location.SDCARD entry to a subdirectory under it and reuse its mount without
 * a lookup. When a prerequisite is missing, the initial empty set is returned.
 */
package app.storage.location;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

import android.os.Environment;

import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageHelper;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.Mountpoint;

import kotlin.collections.SetsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import core.task.ExclusionFilter;
import core.task.PathUtils;

import checks.Preconditions;

import app.core.MultiUser;
import app.core.SdkVersions;

import app.storage.StorageFactory;
import app.storage.StorageModule;
import app.storage.StorageSource;

public final class StorageLocator extends StorageModule {
    /**
     * Selects the branch of getStorages. Any value without its own case, negative ones included,
     * falls to the default branch.
     */
    public final int kind;
    public StorageLocator(StorageFactory storageFactory, int kind) {
        super(storageFactory);
        this.kind = kind;
    }

    /**
     * The storageMap values are read by Location key and cast to Collection<Storage>. A missing
     * DATA or SDCARD key leaves the result empty for the kinds that depend on it.
     */
    @Override public final Collection getStorages(HashMap storageMap) {
        // Kotlin's empty immutable set. It is the result whenever no branch assigns a new
        // collection.
        Collection storages = SetsKt.emptySet();
        switch (kind) {
            // Resolves priv-app under the system root directory returned by
            // Environment.getRootDirectory.
            default: {
                PathUtils file = PathUtils.fromParent(Environment.getRootDirectory(), "priv-app");
                // When no mountpoint is found for the path, storages stays the empty set.
                Mountpoint mountpoint = ExclusionFilter.findMountpoint(getMountpoints(), file.file);
                if (mountpoint != null) {
                    storages = SetsKt.setOf(new Storage(file, Location.SYSTEM_PRIV_APP, mountpoint, null, null, 0L, 248));
                }
                return storages;
            }
            case 13: {
                PathUtils file = PathUtils.fromParent(Environment.getRootDirectory(), "app");
                Mountpoint mountpoint = ExclusionFilter.findMountpoint(getMountpoints(), file.file);
                if (mountpoint != null) {
                    storages = SetsKt.setOf(new Storage(file, Location.SYSTEM_APP, mountpoint, null, null, 0L, 248));
                }
                return storages;
            }
            case 14: {
                PathUtils file = PathUtils.fromFile(Environment.getRootDirectory());
                Mountpoint mountpoint = ExclusionFilter.findMountpoint(getMountpoints(), file.file);
                if (mountpoint != null) {
                    // Among the fixed-path kinds, only the system root entry carries the PRIMARY
                    // flag.
                    Set flags = SetsKt.setOf(Storage.Flag.PRIMARY);
                    storages = SetsKt.setOf(new Storage(file, Location.SYSTEM, mountpoint, null, flags, 0L, 232));
                }
                return storages;
            }
            // Kind 0 is also the kind set by the StorageSource constructor.
            case 0: {
                PathUtils file = PathUtils.fromFile(Environment.getDownloadCacheDirectory());
                Mountpoint mountpoint = ExclusionFilter.findMountpoint(getMountpoints(), file.file);
                if (mountpoint != null) {
                    storages = SetsKt.setOf(new Storage(file, Location.DOWNLOAD_CACHE, mountpoint, null, null, 0L, 248));
                }
                return storages;
            }
            case 1: {
                // Without root access this kind always yields the empty set, even if the path and
                // its mountpoint exist.
                if (hasRootAccess()) {
                    PathUtils file = PathUtils.fromSegments("mnt", "secure", "asec");
                    Mountpoint mountpoint = ExclusionFilter.findMountpoint(getMountpoints(), file.file);
                    if (mountpoint != null) {
                        storages = SetsKt.setOf(new Storage(file, Location.MNT_SECURE_ASEC, mountpoint, null, null, 0L, 248));
                    }
                }
                return storages;
            }
            case 2: {
                Collection<Storage> dataStorages = (Collection<Storage>) storageMap.get(Location.DATA);
                if (hasRootAccess() && dataStorages != null) {
                    StorageHelper.assertSpecificStorageLocation(dataStorages, Location.DATA);
                    // A new list replaces the empty set as soon as root and DATA are available.
                    // The result can still be an empty list when no data storage is PRIMARY or no
                    // mountpoint is found.
                    storages = new ArrayList<>();
                    for (Storage data : dataStorages) {
                        Storage appStorage = null;
                        // Only the PRIMARY data storage contributes; other data storages are
                        // skipped.
                        if (data.hasFlags(Storage.Flag.PRIMARY)) {
                            PathUtils file = PathUtils.resolve(data.file, new String[]{"app-asec"});
                            Mountpoint mountpoint = ExclusionFilter.findMountpoint(getMountpoints(), file.file);
                            if (mountpoint != null) {
                                appStorage = new Storage(file, Location.APP_ASEC, mountpoint, null, null, 0L, 248);
                            }
                        }
                        if (appStorage != null) ((ArrayList<Storage>) storages).add(appStorage);
                    }
                }
                return storages;
            }
            case 5: {
                Collection<Storage> dataStorages = (Collection<Storage>) storageMap.get(Location.DATA);
                if (hasRootAccess() && dataStorages != null) {
                    StorageHelper.assertSpecificStorageLocation(dataStorages, Location.DATA);
                    storages = new ArrayList<>();
                    for (Storage data : dataStorages) {
                        Storage appStorage = null;
                        if (data.hasFlags(Storage.Flag.PRIMARY)) {
                            PathUtils file = PathUtils.resolve(data.file, new String[]{"app-private"});
                            Mountpoint mountpoint = ExclusionFilter.findMountpoint(getMountpoints(), file.file);
                            if (mountpoint != null) {
                                appStorage = new Storage(file, Location.APP_APP_PRIVATE, mountpoint, null, null, 0L, 248);
                            }
                        }
                        if (appStorage != null) ((ArrayList<Storage>) storages).add(appStorage);
                    }
                }
                return storages;
            }
            case 3: {
                Collection<Storage> dataStorages = (Collection<Storage>) storageMap.get(Location.DATA);
                if (hasRootAccess() && dataStorages != null) {
                    StorageHelper.assertSpecificStorageLocation(dataStorages, Location.DATA);
                    storages = new ArrayList<>();
                    for (Storage data : dataStorages) {
                        Storage appStorage = null;
                        if (data.hasFlags(Storage.Flag.PRIMARY)) {
                            PathUtils file = PathUtils.resolve(data.file, new String[]{"app-lib"});
                            Mountpoint mountpoint = ExclusionFilter.findMountpoint(getMountpoints(), file.file);
                            if (mountpoint != null) {
                                appStorage = new Storage(file, Location.APP_LIB, mountpoint, null, null, 0L, 248);
                            }
                        }
                        if (appStorage != null) ((ArrayList<Storage>) storages).add(appStorage);
                    }
                }
                return storages;
            }
            case 8: {
                Collection<Storage> dataStorages = (Collection<Storage>) storageMap.get(Location.DATA);
                // Besides root and DATA, this kind also needs API 24 or higher; otherwise the
                // empty set is returned.
                if (SdkVersions.isAtLeastApi24() && hasRootAccess() && dataStorages != null) {
                    StorageHelper.assertSpecificStorageLocation(dataStorages, Location.DATA);
                    // A LinkedHashSet keeps the user order and collapses entries that
                    // Storage.equals treats as equal.
                    storages = new LinkedHashSet<>();
                    for (Storage data : dataStorages) {
                        if (!data.hasFlags(Storage.Flag.PRIMARY)) continue;

                        // Produces one entry per user. For example, user ids 0 and 10 give
                        // system_de/0 and system_de/10 under the primary data path, each with its
                        // own mountpoint lookup.
                        for (MultiUser.UserInfo info : (ArrayList<MultiUser.UserInfo>) getMultiUser().getUsers()) {
                            PathUtils file = PathUtils.resolve(data.file, new String[]{"system_de", String.valueOf(info.id)});
                            Mountpoint mountpoint = ExclusionFilter.findMountpoint(getMountpoints(), file.file);
                            if (mountpoint != null) {
                                // Each entry takes the data storage's flags and the user id as its
                                // user handle.
                                storages.add(new Storage(file, Location.DATA_SYSTEM_DE, mountpoint, null, data.flags, info.id, 200));
                            }
                        }
                    }
                }
                return storages;
            }
            case 7: {
                Collection<Storage> dataStorages = (Collection<Storage>) storageMap.get(Location.DATA);
                if (SdkVersions.isAtLeastApi24() && hasRootAccess() && dataStorages != null) {
                    StorageHelper.assertSpecificStorageLocation(dataStorages, Location.DATA);
                    storages = new LinkedHashSet<>();
                    for (Storage data : dataStorages) {
                        if (!data.hasFlags(Storage.Flag.PRIMARY)) continue;

                        for (MultiUser.UserInfo info : (ArrayList<MultiUser.UserInfo>) getMultiUser().getUsers()) {
                            // Same per-user expansion as the case above, under system_ce.
                            PathUtils file = PathUtils.resolve(data.file, new String[]{"system_ce", String.valueOf(info.id)});
                            Mountpoint mountpoint = ExclusionFilter.findMountpoint(getMountpoints(), file.file);
                            if (mountpoint != null) {
                                storages.add(new Storage(file, Location.DATA_SYSTEM_CE, mountpoint, null, data.flags, info.id, 200));
                            }
                        }
                    }
                }
                return storages;
            }
            case 9: {
                Collection<Storage> dataStorages = (Collection<Storage>) storageMap.get(Location.DATA);
                if (hasRootAccess() && dataStorages != null) {
                    StorageHelper.assertSpecificStorageLocation(dataStorages, Location.DATA);
                    storages = new ArrayList<>();
                    for (Storage data : dataStorages) {
                        Storage appStorage = null;
                        if (data.hasFlags(Storage.Flag.PRIMARY)) {
                            PathUtils file = PathUtils.resolve(data.file, new String[]{"system"});
                            Mountpoint mountpoint = ExclusionFilter.findMountpoint(getMountpoints(), file.file);
                            if (mountpoint != null) {
                                // Unlike the other data-derived subpaths, this entry copies the
                                // data storage's flags.
                                appStorage = new Storage(file, Location.DATA_SYSTEM, mountpoint, null, data.flags, 0L, 232);
                            }
                        }
                        if (appStorage != null) ((ArrayList<Storage>) storages).add(appStorage);
                    }
                }
                return storages;
            }
            case 10: {
                Collection<Storage> sdcardStorages = (Collection<Storage>) storageMap.get(Location.SDCARD);
                if (sdcardStorages != null) {
                    StorageHelper.assertSpecificStorageLocation(sdcardStorages, Location.SDCARD);
                    // Kotlin's collectionSizeOrDefault returns the size for a Collection, so the
                    // list is sized to the number of sdcard storages.
                    storages = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sdcardStorages, 10));
                    for (Storage storage : sdcardStorages) {
                        // Every sdcard storage contributes, PRIMARY or not. No mountpoint lookup
                        // is done: the sdcard's mount, flags and user handle are carried over, and
                        // "Android/data" is passed as one segment.
                        PathUtils file = PathUtils.resolve(storage.file, new String[]{"Android/data"});
                        ((ArrayList<Storage>) storages).add(new Storage(file, Location.PUBLIC_DATA, storage.mount, null, storage.flags, storage.userHandle, 200));
                    }
                }
                return storages;
            }
            case 11: {
                Collection<Storage> sdcardStorages = (Collection<Storage>) storageMap.get(Location.SDCARD);
                if (sdcardStorages != null) {
                    StorageHelper.assertSpecificStorageLocation(sdcardStorages, Location.SDCARD);
                    storages = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sdcardStorages, 10));
                    for (Storage storage : sdcardStorages) {
                        // Same mapping as Android/data, giving one PUBLIC_MEDIA entry per sdcard
                        // storage.
                        PathUtils file = PathUtils.resolve(storage.file, new String[]{"Android/media"});
                        ((ArrayList<Storage>) storages).add(new Storage(file, Location.PUBLIC_MEDIA, storage.mount, null, storage.flags, storage.userHandle, 200));
                    }
                }
                return storages;
            }
            case 12: {
                Collection<Storage> sdcardStorages = (Collection<Storage>) storageMap.get(Location.SDCARD);
                if (sdcardStorages != null) {
                    StorageHelper.assertSpecificStorageLocation(sdcardStorages, Location.SDCARD);
                    storages = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sdcardStorages, 10));
                    for (Storage storage : sdcardStorages) {
                        // Same mapping again, giving one PUBLIC_OBB entry per sdcard storage.
                        PathUtils file = PathUtils.resolve(storage.file, new String[]{"Android/obb"});
                        ((ArrayList<Storage>) storages).add(new Storage(file, Location.PUBLIC_OBB, storage.mount, null, storage.flags, storage.userHandle, 200));
                    }
                }
                return storages;
            }
            // Unlike the other data-derived kinds, every data storage is used, PRIMARY or not,
            // with no mountpoint lookup. The break leads to the shared return below.
            case 4: {
                Collection<Storage> dataStorages = (Collection<Storage>) storageMap.get(Location.DATA);
                if (hasRootAccess() && dataStorages != null) {
                    StorageHelper.assertSpecificStorageLocation(dataStorages, Location.DATA);
                    storages = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(dataStorages, 10));
                    for (Storage storage : dataStorages) {
                        PathUtils file = PathUtils.resolve(storage.file, new String[]{"app"});
                        ((ArrayList<Storage>) storages).add(new Storage(file, Location.APP_APP, storage.mount, null, storage.flags, 0L, 232));
                    }
                }
                break;
            }
            case 6: {
                Collection<Storage> dataStorages = (Collection<Storage>) storageMap.get(Location.DATA);
                if (hasRootAccess() && dataStorages != null) {
                    StorageHelper.assertSpecificStorageLocation(dataStorages, Location.DATA);
                    storages = new ArrayList<>();
                    for (Storage data : dataStorages) {
                        Storage appStorage = null;
                        if (data.hasFlags(Storage.Flag.PRIMARY)) {
                            PathUtils file = PathUtils.resolve(data.file, new String[]{"sdext2"});
                            Mountpoint mountpoint = ExclusionFilter.findMountpoint(getMountpoints(), file.file);
                            // Only used when sdext2 is a mountpoint of its own.
                            if (mountpoint != null && Preconditions.areEqual(mountpoint.path.getPath(), file.getPath())) {
                                appStorage = new Storage(file, Location.DATA_SDEXT2, mountpoint, null, data.flags, 0L, 232);
                            }
                        }
                        if (appStorage != null) ((ArrayList<Storage>) storages).add(appStorage);
                    }
                }
                break;
            }
        }
        return storages;
    }

    /**
     * Kind 0 is fixed here, so getStorages builds the download-cache entry.
     */
    public StorageLocator(StorageSource storageSource) {
        super(storageSource);
        this.kind = 0;
    }
}
