/*
 * Handles files under secure ASEC mount storage. locate maps a path onto the first MNT_SECURE_ASEC
 * storage that strictly contains it. addCandidates first parses a package name from a root segment
 * ending in "-N.asec", and that package becomes the owner if it is installed. Otherwise it adds
 * clutter matches for the root and marks the item force-owned when any current mount path contains
 * the file's name.
 */
package app.csi;

import app.apps.PackageModel;
import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;
import core.task.ExclusionFilter;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Mountpoint;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CsiMntSecureAsec extends CsiBase {
    public static final Pattern ASEC_PATTERN;

    static {
        App.getTag("CSIMntSecureAsec");
        // Group 1 captures the name before a dash, one to four digits and the "asec" suffix; for
        // example "com.example.app-2.asec" yields "com.example.app".
        ASEC_PATTERN = Pattern.compile("^([\\w.\\-]+)(?:\\-[0-9]{1,4}.asec)$");
    }

    public CsiMntSecureAsec(FileForensics fileForensics) {
        super(fileForensics);
    }

    @Override
    public final boolean matchesLocation(Location loc) {
        return loc == Location.MNT_SECURE_ASEC;
    }

    @Override
    public final LocationInfo locate(StorageFile sourcePath) {
        for (Storage mnt : getStorageManager().getStorages(Location.MNT_SECURE_ASEC, true)) {
            String prefix = mnt.file.getPath() + File.separator;
            if (sourcePath.getPath().startsWith(prefix)) {
                return new LocationInfo(sourcePath, Location.MNT_SECURE_ASEC, prefix, true, mnt);
            }
        }
        return null;
    }

    @Override
    public final void addCandidates(OwnerInfo item) {
        boolean hadMatch = false;
        String root = ExclusionFilter.getRoot(item.location.getRelativePath());
        Matcher matcher = ASEC_PATTERN.matcher(root);
        if (matcher.matches() && getPackages().containsKey(matcher.group(1))) {
            PackageModel pkg = this.getPackages().get(matcher.group(1));
            item.addOwner(new Owner(pkg.getPackageName(), null));
            hadMatch = true;
        }
        if (!hadMatch) {
            item.addMatches(this.forensics.clutterRepository.match(item.location.location, root));
            // Two keys are tried: the file name as is, and the same name with every ".asec"
            // removed; for example "foo-1.asec" gives "foo-1.asec" and "foo-1".
            HashSet<String> keys = new HashSet<>();
            keys.add(item.location.file.getName());
            keys.add(item.location.file.getName().replace(".asec", ""));
            StorageManager storageManager = getStorageManager();
            ArrayList<Mountpoint> mounts;
            // Only the read of the mounts reference happens under the manager's lock; the list is
            // iterated afterwards outside it.
            synchronized (storageManager) {
                mounts = storageManager.mounts;
            }
            for (Mountpoint mnt : mounts) {
                String path = mnt.path.getPath();
                for (String key : keys) {
                    // A plain substring test is used, so a key appearing anywhere in a mount path
                    // counts. The first hit sets forceOwned, and the return below ends the scan.
                    // Clutter matches were already added before this point.
                    if (path.contains(key)) {
                        item.setForceOwned(Boolean.TRUE);
                        break;
                    }
                }
                if (item.forceOwned) {
                    return;
                }
            }
        }
    }
}
