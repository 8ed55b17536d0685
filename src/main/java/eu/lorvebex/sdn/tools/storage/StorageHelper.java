/*
 * Static checks that throw when storage lookups or location expectations do not hold; @Keep stops
 * code shrinkers from removing or renaming the class.
 */
package eu.lorvebex.sdn.tools.storage;

import androidx.annotation.Keep;

import app.forensics.OwnerInfo;

import core.task.StorageFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.tools.exceptions.IllegalStorageLocationException;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public class StorageHelper {
    static final String TAG = App.logTag("StorageHelper");

    /**
     * Returns getAllStorages(location) unchanged when it has entries; an empty list is logged as a
     * warning under TAG and then thrown as IllegalStateException.
     */
    public static Collection<StorageFile> assertNonEmpty(SDMContext context, Location location) {
        ArrayList targets = context.getStorageManager().getAllStorages(location);
        if (targets.isEmpty()) {
            IllegalStateException yikes = new IllegalStateException("Expected non empty storage list for: " + location);
            timber.log.Timber.tag(TAG).w(yikes);
            throw yikes;
        }
        return targets;
    }

    public static void assertSpecificStorageLocation(Location expected, OwnerInfo info) {
        assertSpecificStorageLocation(expected, info.location.file, info.location.location);
    }

    /**
     * Enum constants are compared by identity, and the message names both locations and the file
     * path.
     */
    public static void assertSpecificStorageLocation(Location expected, StorageFile file, Location got) {
        if (expected != got) {
            throw new IllegalStorageLocationException("Expected " + expected.name() + ", but got:" + got.name() + " for " + file.getPath());
        }
    }

    public static void assertSpecificStorageLocation(Collection<Storage> storages, Location location) {
        // Throws on the first storage whose location differs; an empty collection passes without
        // error.
        for (Storage storage : storages) {
            if (storage.location != location) {
                throw new IllegalStorageLocationException("Expected " + location.name() + ", but got:" + storage.location.name());
            }
        }
    }

}
