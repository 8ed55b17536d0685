package app.csi;

import app.apps.AppsRequest;
import app.apps.PackageModel;
import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.OwnerInfo;

import core.task.ExclusionFilter;
import core.task.StorageFile;

import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import java.io.File;
import java.util.Map;

/**
 * A location module of FileForensics: recognises the files of its location and finds their owner
 * candidates. Without a finder of its own, a path's owners are the clutter markers that match it,
 * or failing that one of its parents.
 */
public abstract class CsiBase implements FileForensics.Module {
    public final FileForensics forensics;
    public final FileForensics clutter;

    public CsiBase(FileForensics forensics) {
        this.forensics = forensics;
        // clutter is the same object as forensics.
        this.clutter = forensics;
    }

    /** getStorageManager under the name the dalvik locators call it by. */
    public StorageManager getStorage() {
        return getStorageManager();
    }

    public StorageManager getStorageManager() {
        return forensics.getStorageManager();
    }

    /**
     * The installed packages, by name.
     */
    public Map<String, PackageModel> getPackages() {
        return forensics.appRepo.getApps(AppsRequest.AGE_THREE);
    }

    @Override
    public void addCandidates(OwnerInfo item) {
        // Walks up from the full path, e.g. a/b/c, then a/b, then a, stopping at the first level
        // that gives any owner, or at a null or empty parent. If item already has owners, only the
        // full path is matched.
        String path = ExclusionFilter.normalize(item.location.getRelativePath());
        while (path != null && !path.isEmpty()) {
            item.addMatches(forensics.clutterRepository.match(item.location.location, path));
            if (!item.owners.isEmpty()) break;
            path = ExclusionFilter.getParent(path);
        }
    }

    /**
     * The file's location info when the storage with the longest path that holds it is one of the
     * location; null when it lies in none or in a storage of another location nested in it.
     */
    public LocationInfo locateIn(Location location, StorageFile file, boolean blacklisted) {
        Storage best = null;
        // The longest matching root wins, so a storage nested inside another claims its own files.
        for (Storage storage : getStorageManager().getStorages(null, true)) {
            String root = storage.file.getPath();
            // Appending the separator keeps /mnt/sd from holding /mnt/sdx/f, and a storage's root
            // itself is never inside it.
            if (file.getPath().startsWith(root + File.separator) && (best == null || root.length() > best.file.getPath().length())) {
                best = storage;
            }
        }
        if (best == null || best.location != location) return null;
        return new LocationInfo(file, location, best.file.getPath() + File.separator, blacklisted, best);
    }
}
