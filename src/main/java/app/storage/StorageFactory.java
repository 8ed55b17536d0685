package app.storage;

import android.content.Context;
import android.os.Environment;

import app.core.MultiUser;
import app.di.SDMEnvironment;
import app.forensics.FileForensics;
import app.os.OsStorageManager;
import app.shell4.ShellSource;
import app.storage.location.StorageLocator;

import core.task.ExclusionFilter;
import core.task.PathUtils;

import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Mountpoint;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage.sdcard.SdcardStorageModule;

/**
 * Finds the device's storages, location by location: the data partition and the app's private
 * data first (with root), then the sdcards, then every location derived from those or found on
 * the mounts.
 */
public final class StorageFactory implements StorageSource {
    /** The StorageLocator kinds, in the order they run. */
    public static final int[] LOCATOR_KINDS = {15, 13, 14, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    public final Context context;
    public final SDMEnvironment environment;
    public final MultiUser multiUser;
    public final ShellSource shellSource;
    public final FileForensics fileForensics;
    public final StorageManager storageManager;
    public final OsStorageManager osStorageManager;
    public final Collection<Mountpoint> mountpoints;
    public final Object featureFlags;

    public StorageFactory(Context context, SDMEnvironment environment, MultiUser multiUser, ShellSource shellSource, FileForensics fileForensics, StorageManager storageManager, OsStorageManager osStorageManager, Collection<Mountpoint> mountpoints, Object featureFlags) {
        this.context = context;
        this.environment = environment;
        this.multiUser = multiUser;
        this.shellSource = shellSource;
        this.fileForensics = fileForensics;
        this.storageManager = storageManager;
        this.osStorageManager = osStorageManager;
        this.mountpoints = mountpoints;
        this.featureFlags = featureFlags;
    }

    /**
     * Each module receives the map of everything found before it, so the order matters: data
     * first, then sdcards, then the locators. A later locator can only build on storages that
     * earlier ones found.
     */
    public Map<Location, List<Storage>> findStorages() {
        HashMap<Location, Collection<Storage>> found = new HashMap<>();
        // Without root, the data partition and the private data folder are never listed.
        if (hasRootAccess()) {
            addAll(found, findData());
        }
        addAll(found, new SdcardStorageModule(this).getStorages(found));
        // The kinds run in array order (15, 13 and 14 before 0 to 12), and each sees all storages
        // found so far.
        for (int kind : LOCATOR_KINDS) {
            addAll(found, new StorageLocator(this, kind).getStorages(found));
        }
        // EnumMap iterates in Location declaration order. Each value is a new list, so callers do
        // not share the working collections.
        Map<Location, List<Storage>> result = new EnumMap<>(Location.class);
        for (Map.Entry<Location, Collection<Storage>> entry : found.entrySet()) {
            result.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return result;
    }

    /**
     * Every item must be a Storage, or the cast throws ClassCastException. Equal storages are
     * appended again, not merged.
     */
    private static void addAll(HashMap<Location, Collection<Storage>> found, Collection<?> storages) {
        for (Object item : storages) {
            Storage storage = (Storage) item;
            Collection<Storage> list = found.get(storage.location);
            if (list == null) {
                list = new ArrayList<>();
                found.put(storage.location, list);
            }
            list.add(storage);
        }
    }

    /**
     * The data partition (primary) and the app-private data folder on it.
     */
    private List<Storage> findData() {
        List<Storage> storages = new ArrayList<>();
        PathUtils data = PathUtils.fromFile(Environment.getDataDirectory());
        Mountpoint mountpoint = ExclusionFilter.findMountpoint(mountpoints, data.file);
        // If no mountpoint holds the data directory, neither data storage is reported and the list
        // is empty.
        if (mountpoint == null) {
            return storages;
        }
        storages.add(new Storage(data, Location.DATA, mountpoint, null, Collections.singleton(Storage.Flag.PRIMARY), 0L, 232));
        // The data folder inside the data directory shares the partition's mountpoint and PRIMARY
        // flag.
        PathUtils privateData = PathUtils.child(data, "data");
        storages.add(new Storage(privateData, Location.PRIVATE_DATA, mountpoint, null, Collections.singleton(Storage.Flag.PRIMARY), 0L, 232));
        return storages;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public SDMEnvironment getEnvironment() {
        return environment;
    }

    @Override
    public MultiUser getMultiUser() {
        return multiUser;
    }

    @Override
    public OsStorageManager getOsStorageManager() {
        return osStorageManager;
    }

    @Override
    public Collection<Mountpoint> getMountpoints() {
        return mountpoints;
    }

    @Override
    public boolean hasRootAccess() {
        return shellSource.isRooted();
    }
}
