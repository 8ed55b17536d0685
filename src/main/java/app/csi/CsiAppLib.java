/*
 * Identifies files under app native-library storage and attributes them to installed packages.
 * locate maps a path onto the first APP_LIB storage whose path plus separator prefixes it, or
 * returns null. addCandidates then tries three owner sources in order: a package name parsed from
 * the root segment, then packages whose native library directory holds the file, then clutter
 * repository matches for that root. Each later source runs only when the earlier ones found no
 * owner.
 */
package app.csi;

import app.apps.AppsRequest;
import app.apps.PackageModel;
import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;
import core.task.ExclusionFilter;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CsiAppLib extends CsiBase {
    public static final Pattern APP_LIB_PATTERN;

    static {
        App.getTag("CSIAppLib");
        // Group 1 captures the name before a trailing dash and one to four digits; for example
        // "com.example.app-12" yields "com.example.app". A root without such a suffix does not
        // match.
        APP_LIB_PATTERN = Pattern.compile("^([\\w.\\-]+)(?:\\-[0-9]{1,4})$");
    }

    public CsiAppLib(FileForensics fileForensics) {
        super(fileForensics);
    }

    @Override
    public final boolean matchesLocation(Location loc) {
        return loc == Location.APP_LIB;
    }

    @Override
    public final LocationInfo locate(StorageFile sourcePath) {
        for (Storage storage : getStorageManager().getStorages(Location.APP_LIB, true)) {
            // Appending the separator means only paths strictly inside the storage directory
            // match, not the directory itself or a sibling sharing its name as a prefix.
            String prefix = storage.file.getPath() + File.separator;
            if (sourcePath.getPath().startsWith(prefix)) {
                return new LocationInfo(sourcePath, Location.APP_LIB, prefix, true, storage);
            }
        }
        return null;
    }

    @Override
    public final void addCandidates(OwnerInfo item) {
        boolean match = false;
        String root = ExclusionFilter.getRoot(item.location.getRelativePath());
        Matcher m1 = APP_LIB_PATTERN.matcher(root);
        // The parsed name counts only if it is a key of the installed-package map.
        if (m1.matches() && getPackages().containsKey(m1.group(1))) {
            PackageModel mPkg = this.getPackages().get(m1.group(1));
            item.addOwner(new Owner(mPkg.getPackageName(), null));
            match = true;
        }
        if (!match) {
            // Every package whose nativeLibraryDir equals the file's path or contains it gets
            // added, not just the first one found. Packages with null ApplicationInfo are skipped.
            for (PackageModel pkg : this.forensics.appRepo.load(AppsRequest.AGE_THREE).values()) {
                if (pkg.getApplicationInfo() != null && (item.location.file.getPath().equals(pkg.getApplicationInfo().nativeLibraryDir) || item.location.file.getPath().startsWith(pkg.getApplicationInfo().nativeLibraryDir + File.separator))) {
                    item.addOwner(new Owner(pkg.getPackageName(), null));
                    match = true;
                }
            }
        }
        if (!match) {
            item.addMatches(this.forensics.clutterRepository.match(item.location.location, root));
        }
    }
}
