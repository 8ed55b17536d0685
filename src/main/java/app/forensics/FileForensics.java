package app.forensics;

import android.content.Context;

import app.apps.AppRepository;
import app.apps.IpcFunnel;
import app.core.RootManager;

import core.task.AccessType;
import core.task.StorageFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.clutter.SelneVan;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Provider;

import shell.ShellFactory;

/**
 * Tells where a file lives (its location and storage), who owns it (the apps its path points to)
 * and how it can be reached (java.io, root or the storage access framework). Location modules
 * that know a location better come first; any other file gets the location of the storage whose
 * path holds it.
 */
public class FileForensics {
    public static final String TAG = App.logTag("FileForensics");
    public final Context context;
    public final Provider<StorageManager> storageManagerProvider;
    public final RootManager rootManager;
    public final AppRepository appRepo;
    public final AppRepository packageStore;
    public final SelneVan clutterRepository;
    public final SelneVan markers;
    public final IpcFunnel ipcFunnel;
    public final ShellFactory archHelper = new ShellFactory();
    /**
     * Copy-on-write, so modules can be added while a lookup iterates. List order is priority,
     * because the first module that locates a file wins.
     */
    public final List<Module> modules = new CopyOnWriteArrayList<>();

    public FileForensics(Context context, Provider<StorageManager> storageManagerProvider, RootManager rootManager, AppRepository appRepo, SelneVan clutterRepository, IpcFunnel ipcFunnel) {
        this.context = context;
        this.storageManagerProvider = storageManagerProvider;
        this.rootManager = rootManager;
        this.appRepo = appRepo;
        // packageStore is the same repository as appRepo.
        this.packageStore = appRepo;
        this.clutterRepository = clutterRepository;
        // markers is the same repository as clutterRepository.
        this.markers = clutterRepository;
        this.ipcFunnel = ipcFunnel;
    }

    /**
     * Knows one kind of location: finds files in it and their owner candidates.
     */
    public interface Module {
        boolean matchesLocation(Location location);

        /**
         * Null when the file is not in this module's location.
         */
        LocationInfo locate(StorageFile file);

        void addCandidates(OwnerInfo ownerInfo);
    }

    public StorageManager getStorageManager() {
        // Resolved through the provider on each call rather than kept in a field.
        return storageManagerProvider.get();
    }

    /**
     * Public storage (FAT-like file systems) ignores the case of names.
     */
    public static boolean isSupportedLocation(Location location) {
        return location == Location.SDCARD || location == Location.PUBLIC_DATA || location == Location.PUBLIC_MEDIA
                || location == Location.PUBLIC_OBB || location == Location.PORTABLE;
    }

    /**
     * Never null: a file outside every known storage is UNKNOWN, with an empty prefix.
     */
    public LocationInfo identifyLocation(StorageFile file) {
        // A module that claims the file decides its location, even when a storage root would match
        // more closely.
        for (Module module : modules) {
            LocationInfo info = module.locate(file);
            if (info != null) {
                return info;
            }
        }
        Storage best = null;
        for (Storage storage : getStorageManager().getStorages(null, true)) {
            String root = storage.file.getPath();
            // The longest matching root wins. For /storage/emulated/0/Android/data/x, both
            // /storage/emulated/0 (19 characters) and /storage/emulated/0/Android/data (32) match,
            // and the latter is taken. Adding the separator keeps /storage/emulated/01 from
            // matching /storage/emulated/0.
            if ((file.getPath().equals(root) || file.getPath().startsWith(root + File.separator))
                    && (best == null || root.length() > best.file.getPath().length())) {
                best = storage;
            }
        }
        if (best == null) {
            return new LocationInfo(file, Location.UNKNOWN, "", false, (Storage) null);
        }
        // The prefix is the root plus a separator, e.g. /storage/emulated/0/.
        return new LocationInfo(file, best.location, best.file.getPath() + File.separator, false, best);
    }

    public LocationInfo getLocationInfo(StorageFile file) {
        return identifyLocation(file);
    }

    public LocationInfo resolveLocationInfo(StorageFile file) {
        return identifyLocation(file);
    }

    /**
     * The apps the file belongs to, and whether one of them is installed.
     */
    public OwnerInfo analyze(StorageFile file) {
        // Candidates come from every module whose location matches, not only from the module that
        // located the file.
        OwnerInfo ownerInfo = new OwnerInfo(identifyLocation(file));
        for (Module module : modules) {
            if (module.matchesLocation(ownerInfo.location.location)) {
                module.addCandidates(ownerInfo);
            }
        }
        // The owner state is set only after all candidates are in.
        ownerInfo.updateOwnerState(this);
        return ownerInfo;
    }

    public OwnerInfo identifyOwner(StorageFile file) {
        return analyze(file);
    }

    public OwnerInfo getOwnerInfo(StorageFile file) {
        return analyze(file);
    }

    /**
     * NORMAL when java.io can read the file (or its folder), else ROOT with root, else SAF when
     * its storage has a granted tree, else NONE.
     */
    public AccessType getReadAccessMode(LocationInfo info) {
        File file = info.file.getJavaFile();
        // A file that does not exist yet is judged by its folder. A path without a parent goes to
        // the fallback.
        File existing = file.exists() ? file : file.getParentFile();
        if (existing != null && existing.canRead()) {
            return AccessType.NORMAL;
        }
        return fallback(info);
    }

    /**
     * NORMAL when java.io can write the file (or create it in its folder), else as for reading.
     */
    public AccessType getWriteAccessMode(LocationInfo info) {
        File file = info.file.getJavaFile();
        File existing = file.exists() ? file : file.getParentFile();
        // A read-only location never gets NORMAL write access, even when java.io reports it
        // writable.
        if (existing != null && existing.canWrite() && !info.isReadOnly()) {
            return AccessType.NORMAL;
        }
        return fallback(info);
    }

    public AccessType getAccessType(LocationInfo info) {
        // This reports write access, not read access.
        return getWriteAccessMode(info);
    }

    private AccessType fallback(LocationInfo info) {
        // Root is tried before SAF. A null rootManager skips straight to the SAF check.
        if (rootManager != null && rootManager.getRootContext().isRooted()) {
            return AccessType.ROOT;
        }
        // SAF needs a granted tree on the file's own storage, so a file of UNKNOWN location ends
        // at NONE.
        if (info.storage != null && info.storage.safTreeUri != null) {
            return AccessType.SAF;
        }
        return AccessType.NONE;
    }
}
