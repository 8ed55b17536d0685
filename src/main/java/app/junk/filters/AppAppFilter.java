/*
 * Resolves owners for files under the APP_APP storage roots. locate ties a file to the first such
 * storage whose path is its prefix. addCandidates then runs the finder list in order, each finder
 * adding owners to the shared OwnerInfo. It always ends with exactly one pass of the similarity
 * filter, which drops mismatched owners.
 */
package app.junk.filters;

import app.core.SdkVersions;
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

public final class AppAppFilter extends CsiBase {
    static {
        App.logTag("CSIAppApp");
    }

    public final ArrayList<CsiFinder> filters = new ArrayList<>();
    public final SimilarityFilter similarityFilter;

    @Override
    public final boolean matchesLocation(Location loc) {
        return loc == Location.APP_APP;
    }

    public AppAppFilter(FileForensics forensics) {
        super(forensics);

        // List order sets precedence: once a finder leaves a non-custodian owner, addCandidates
        // stops and later finders never run.
        filters.add(new DataDirFilter(this));

        if (SdkVersions.isAtLeastApi30()) {
            filters.add(new ObbFilter(this));
        }

        filters.add(new ApkNameFilter(this));

        filters.add(new PackageDirFilter(this));

        filters.add(new ApkPackageFilter(this));
        filters.add(new DirNameFilter(this));
        filters.add(new ClutterMarkerFilter(this));

        similarityFilter = new SimilarityFilter(this);
    }

    @Override
    public final LocationInfo locate(StorageFile file) {
        Collection<Storage> avStorages = this.getStorageManager().getStorages(Location.APP_APP, true);
        for (Storage avStorage : avStorages) {
            // The trailing separator stops a storage at /x/app from claiming a sibling such as
            // /x/apps.
            String prefix = avStorage.file.getPath() + File.separator;
            if (file.getPath().startsWith(prefix)) {
                return new LocationInfo(file, Location.APP_APP, prefix, true, avStorage);
            }
        }
        return null;
    }

    @Override
    public final void addCandidates(OwnerInfo ownerInfo) {
        for (CsiFinder filter : this.filters) {
            if (filter.check(ownerInfo)) {
                // Despite its name, this is true when at least one owner, from this or any earlier
                // finder, lacks the CUSTODIAN flag. If every owner is a custodian, the search
                // moves on to the next finder.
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
