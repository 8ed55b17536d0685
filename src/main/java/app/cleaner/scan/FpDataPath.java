/*
 * Describes a package's private data folder as a location: the path goes to LocationInfo as
 * PRIVATE_DATA with the given non-null prefix, a true flag and no mountpoint, and the owning
 * package is kept beside it.
 */
package app.cleaner.scan;

import app.apps.PackageModel;
import app.forensics.LocationInfo;

import core.task.PathUtils;
import core.task.StorageFile;

import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Mountpoint;

import checks.Preconditions;

public final class FpDataPath extends LocationInfo {
    public final PackageModel owner;

    public FpDataPath(PackageModel owner, PathUtils path, String prefix) {
        super((StorageFile) path, Location.PRIVATE_DATA, prefix, true, (Mountpoint) null);
        Preconditions.checkParameterNotNull("prefix", prefix);
        this.owner = owner;
    }

    @Override
    public String toString() {
        return "FPData" + super.toString();
    }
}
