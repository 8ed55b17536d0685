package app.csi;

import app.forensics.FileForensics;
import app.forensics.LocationInfo;

import core.task.StorageFile;

import eu.lorvebex.sdn.tools.forensics.Location;

/**
 * Attributes files on the shared storage (outside its Android folders) by the clutter markers.
 */
public final class CsiSdcard extends CsiBase {
    public CsiSdcard(FileForensics fileForensics) {
        super(fileForensics);
    }

    @Override
    public boolean matchesLocation(Location loc) {
        return loc == Location.SDCARD;
    }

    @Override
    public LocationInfo locate(StorageFile file) {
        // Not blacklisted; owners come only from the clutter markers, walking up through parent
        // folders.
        return locateIn(Location.SDCARD, file, false);
    }
}
