package app.csi;

import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;

import core.task.ExclusionFilter;
import core.task.StorageFile;

import eu.lorvebex.sdn.tools.forensics.Location;

/**
 * Attributes files of a location whose top folders are named after the app that keeps its files
 * there (public data, obb and media folders, private data): clutter markers first, else the top
 * folder's name.
 */
public final class CsiPackageFolders extends CsiBase {
    public final Location location;

    public CsiPackageFolders(FileForensics fileForensics, Location location) {
        super(fileForensics);
        this.location = location;
    }

    @Override
    public boolean matchesLocation(Location loc) {
        return loc == location;
    }

    @Override
    public LocationInfo locate(StorageFile file) {
        return locateIn(location, file, false);
    }

    @Override
    public void addCandidates(OwnerInfo item) {
        // Clutter markers run first; the top folder's name is used only when they find no owner.
        super.addCandidates(item);
        String root = ExclusionFilter.getRoot(item.location.getRelativePath());
        // The folder name is taken as it is, whether or not such a package is installed; an empty
        // name adds nothing.
        if (item.owners.isEmpty() && !root.isEmpty()) {
            item.addOwner(new Owner(root, null));
        }
    }
}
