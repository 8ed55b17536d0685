/*
 * Claims paths on DATA storages that lie outside every more specific app, system and sd-ext area,
 * then attributes them by querying the clutter repository from the relative path upward. locate
 * first rejects paths not under any DATA storage. It then lazily builds the shared appDirectories
 * set once, under the instance lock, and returns null for any path under one of those prefixes.
 * addCandidates walks from the relative path through successive parents until an owner appears or
 * no parent remains.
 */
package app.csi;

import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.OwnerInfo;
import core.task.ExclusionFilter;
import core.task.PathUtils;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public final class CsiData extends CsiBase {
    /**
     * Prefixes, each ending with the separator, that locate excludes from DATA. It is null until
     * the first locate call that reaches the build step. After that it is never rebuilt, so
     * storages that appear later are not reflected.
     */
    public HashSet<String> appDirectories;

    static {
        App.getTag("CSIData");
    }

    public CsiData(FileForensics fileForensics) {
        super(fileForensics);
    }

    @Override
    public final boolean matchesLocation(Location loc) {
        return loc == Location.DATA;
    }

    @Override
    public final LocationInfo locate(StorageFile sourcePath) {
        boolean isData = false;
        ArrayList<Storage> storages = getStorageManager().getStorages(Location.DATA, true);
        for (Storage storage : storages) {
            // This first pass uses the bare storage path without a separator. It is only a quick
            // reject, and the second loop applies the stricter separator-terminated test.
            if (sourcePath.getPath().startsWith(storage.file.getPath())) {
                isData = true;
                break;
            }
        }
        if (!isData) {
            return null;
        }
        for (Storage storage2 : storages) {
            String prefix = storage2.file.getPath() + File.separator;
            if (sourcePath.getPath().startsWith(prefix)) {
                HashSet<String> hashSet;
                // Locking makes concurrent callers build the set once. The field is read back
                // inside the lock, and the set is not modified after it is built, so iterating it
                // outside the lock at the loop below is consistent.
                synchronized (this) {
                    if (this.appDirectories == null) {
                        hashSet = new HashSet<>();
                        this.appDirectories = hashSet;
                        for (Storage mntMount : getStorageManager().getStorages(Location.APP_APP, true)) {
                            hashSet.add(mntMount.file.getPath() + File.separator);
                        }
                        for (Storage mntMount2 : getStorageManager().getStorages(Location.APP_APP_PRIVATE, true)) {
                            hashSet.add(mntMount2.file.getPath() + File.separator);
                        }
                        for (Storage mntMount3 : getStorageManager().getStorages(Location.APP_ASEC, true)) {
                            hashSet.add(mntMount3.file.getPath() + File.separator);
                        }
                        for (Storage mntMount4 : getStorageManager().getStorages(Location.APP_LIB, true)) {
                            hashSet.add(mntMount4.file.getPath() + File.separator);
                        }
                        for (Storage mntMount5 : getStorageManager().getStorages(Location.PRIVATE_DATA, true)) {
                            hashSet.add(mntMount5.file.getPath() + File.separator);
                        }
                        for (Storage mntMount6 : getStorageManager().getStorages(Location.DATA_SYSTEM, true)) {
                            hashSet.add(mntMount6.file.getPath() + File.separator);
                        }
                        for (Storage mntMount7 : getStorageManager().getStorages(Location.DATA_SYSTEM_DE, true)) {
                            hashSet.add(mntMount7.file.getPath() + File.separator);
                        }
                        for (Storage mntMount8 : getStorageManager().getStorages(Location.DATA_SYSTEM_CE, true)) {
                            hashSet.add(mntMount8.file.getPath() + File.separator);
                        }
                        for (Storage mntMount9 : getStorageManager().getStorages(Location.DATA_SDEXT2, true)) {
                            hashSet.add(mntMount9.file.getPath() + File.separator);
                        }
                        for (Storage baseMnt : getStorageManager().getStorages(Location.DATA, true)) {
                            // Only storages flagged PRIMARY contribute their "data" subdirectory
                            // as an excluded prefix.
                            if (!baseMnt.hasFlags(Storage.Flag.PRIMARY)) {
                                continue;
                            } else {
                                hashSet.add(PathUtils.resolve(baseMnt.file, "data").getPath() + File.separator);
                            }
                        }
                    }
                    hashSet = this.appDirectories;
                }
                // Any excluded prefix match makes locate return null, so paths in those areas are
                // never reported as DATA by this locator, even though they sit under a DATA
                // storage.
                for (String dir : hashSet) {
                    if (sourcePath.getPath().startsWith(dir)) {
                        return null;
                    }
                }
                return new LocationInfo(sourcePath, Location.DATA, prefix, false, storage2);
            }
        }
        return null;
    }

    @Override
    public final void addCandidates(OwnerInfo item) {
        String parent = item.location.getRelativePath();
        // The leading separator is stripped so the clutter repository and
        // ExclusionFilter.getParent see a relative path.
        if (parent.startsWith(File.separator)) {
            parent = parent.substring(1);
        }
        while (parent != null) {
            item.addMatches(this.forensics.clutterRepository.match(item.location.location, parent));
            // Stopping once owners is non-empty keeps the deepest path that produced an owner.
            // Matches added by earlier, deeper attempts stay on the item. The loop also ends when
            // getParent returns null.
            if (!item.owners.isEmpty()) break;
            parent = ExclusionFilter.getParent(parent);
        }
    }
}
