/*
 * Finds the owner of files under the dalvik profile storage roots. These roots are checked only on
 * API 21 or later. Ownership is tried first by a package name read from the relative path and then
 * by clutter markers, stopping at the first finder that succeeds.
 */
package app.dalvik;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.forensics.Location;

import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.OwnerInfo;

import app.csi.CsiFinder;
import app.csi.CsiBase;

import java.io.File;
import java.util.ArrayList;

import clutter.ClutterMarkerFilter;

import eu.lorvebex.sdn.tools.storage.Storage;

import core.task.StorageFile;

import app.core.SdkVersions;

public final class DalvikProfileLocator extends CsiBase {
    public final ArrayList<CsiFinder> locators;

    static {
        App.logTag("CSIDalvikProfile");
    }

    public DalvikProfileLocator(FileForensics fileForensics) {
        // The list order sets the try order: the package name lookup runs before the clutter
        // marker filter.
        super(fileForensics);
        locators = new ArrayList<>();
        locators.add(new PackageNameLocator(this));
        locators.add(new ClutterMarkerFilter(this));
    }

    @Override
    public boolean matchesLocation(Location location) {
        return location == Location.DALVIK_PROFILE;
    }

    @Override
    public LocationInfo locate(StorageFile storageFile) {
        // Below API 21, locate always returns null, so no file is placed in this location.
        if (SdkVersions.isAtLeastApi21()) {
            for (Storage storage : this.getStorage().getStorages(Location.DALVIK_PROFILE, true)) {
                // The trailing separator requires a whole directory match, the same as in the dex
                // locator.
                String string = storage.file.getPath() + File.separator;
                if (!storageFile.getPath().startsWith(string)) continue;
                return new LocationInfo(storageFile, Location.DALVIK_PROFILE, string, true, storage);
            }
        }
        return null;
    }

    @Override
    public void addCandidates(OwnerInfo ownerInfo) {
        for (CsiFinder csiFinder : this.locators) {
            boolean bl = csiFinder.check(ownerInfo);
            // Once a finder claims the owner, the rest are skipped.
            if (bl) break;
        }
    }
}
