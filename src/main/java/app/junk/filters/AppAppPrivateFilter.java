/*
 * Does the same owner resolution as the APP_APP variant, but for APP_APP_PRIVATE storages, with
 * ObbFilter always registered and no PackageDirFilter. A file is located under the first matching
 * storage root. Finders then add owners to the shared OwnerInfo in list order, and the similarity
 * filter runs once at the end to discard owners that share only a name prefix with the top
 * directory.
 */
package app.junk.filters;

import app.csi.CsiBase;
import app.csi.CsiFinder;
import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.OwnerInfo;
import clutter.ClutterMarkerFilter;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.clutter.Marker;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public final class AppAppPrivateFilter extends CsiBase {
    static {
        App.logTag("CSIAppAppPrivate");
    }

    @Override
    public final boolean matchesLocation(Location loc) {
        return loc == Location.APP_APP_PRIVATE;
    }

    public final ArrayList<CsiFinder> filters = new ArrayList<>();
    public final SimilarityFilter similarityFilter;

    public AppAppPrivateFilter(FileForensics forensics) {
        super(forensics);
        filters.add(new DataDirFilter(this));
        filters.add(new ObbFilter(this));
        filters.add(new ApkNameFilter(this));
        filters.add(new ApkPackageFilter(this));
        filters.add(new DirNameFilter(this));
        filters.add(new ClutterMarkerFilter(this));

        similarityFilter = new SimilarityFilter(this);
    }

    @Override
    public final LocationInfo locate(StorageFile file) {
        Collection<Storage> avStorages = this.getStorageManager().getStorages(Location.APP_APP_PRIVATE, true);
        for (Storage avStorage : avStorages) {
            // Appending the separator means only real children match, never the root itself or a
            // sibling with a longer name.
            String prefix = avStorage.file.getPath() + File.separator;
            if (file.getPath().startsWith(prefix)) {
                return new LocationInfo(file, Location.APP_APP_PRIVATE, prefix, true, avStorage);
            }
        }
        // Null tells the caller the file lies outside every APP_APP_PRIVATE storage.
        return null;
    }

    @Override
    public final void addCandidates(OwnerInfo ownerInfo) {
        for (CsiFinder filter : this.filters) {
            if (filter.check(ownerInfo)) {
                // True if any owner gathered so far is not a custodian; later finders are then
                // skipped.
                boolean noneCustodians = ownerInfo.owners.stream().anyMatch(o -> !o.hasFlag(Marker.Flag.CUSTODIAN));

                if (noneCustodians) {
                    similarityFilter.check(ownerInfo);
                    return;
                }
            }
        }
        similarityFilter.check(ownerInfo);
    }
}
