package app.csi;

import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;

import core.task.ExclusionFilter;
import core.task.StorageFile;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.regex.Matcher;

/**
 * Attributes the containers of apps installed to the sd card ("com.example.app-1.asec") in the
 * app asec location to their package; others by the clutter markers.
 */
public final class CsiAppAsec extends CsiBase {
    public CsiAppAsec(FileForensics fileForensics) {
        super(fileForensics);
    }

    @Override
    public boolean matchesLocation(Location loc) {
        return loc == Location.APP_ASEC;
    }

    @Override
    public LocationInfo locate(StorageFile file) {
        // Located as blacklisted, unlike the package folder and sdcard modules.
        return locateIn(Location.APP_ASEC, file, true);
    }

    @Override
    public void addCandidates(OwnerInfo item) {
        // Only the first folder below the location is matched, e.g. com.example.app-1.asec in
        // com.example.app-1.asec/pkg.apk; group 1 becomes the owner.
        Matcher matcher = CsiMntSecureAsec.ASEC_PATTERN.matcher(ExclusionFilter.getRoot(item.location.getRelativePath()));
        if (matcher.matches()) {
            item.addOwner(new Owner(matcher.group(1), null));
        } else {
            // Anything not named like a container falls back to the clutter markers.
            super.addCandidates(item);
        }
    }
}
