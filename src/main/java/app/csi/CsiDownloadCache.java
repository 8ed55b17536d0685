/*
 * Claims paths strictly inside any DOWNLOAD_CACHE storage, returning a LocationInfo built with the
 * first matching storage and its separator-terminated prefix, or null when none matches. It does
 * not override addCandidates, so ownership handling follows CsiBase.
 */
package app.csi;

import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;

import java.io.File;

public final class CsiDownloadCache extends CsiBase {
    static {
        App.getTag("CSIDownloadCache");
    }

    public CsiDownloadCache(FileForensics fileForensics) {
        super(fileForensics);
    }

    @Override
    public final boolean matchesLocation(Location loc) {
        return loc == Location.DOWNLOAD_CACHE;
    }

    @Override
    public final LocationInfo locate(StorageFile stringRef) {
        for (Storage mnt : getStorageManager().getStorages(Location.DOWNLOAD_CACHE, true)) {
            // The separator is appended so the storage directory itself does not match, only
            // entries beneath it.
            String prefix = mnt.file.getPath() + File.separator;
            if (stringRef.getPath().startsWith(prefix)) {
                return new LocationInfo(stringRef, Location.DOWNLOAD_CACHE, prefix, false, mnt);
            }
        }
        return null;
    }
}
