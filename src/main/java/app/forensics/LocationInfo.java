/*
 * Describes one file found during a scan: the file, its Location, the path prefix of that
 * location, whether the location marks it blacklisted, and the storage or mount it sits on. It can
 * be written to a Parcel and rebuilt from one. getRelativePath and isReadOnly are derived from
 * these fields. Equality and hashing use only file, location, prefix and blacklisted, so two
 * entries on different storage objects can still be equal.
 */
package app.forensics;

import android.os.Parcel;
import android.os.Parcelable;

import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Mountpoint;
import eu.lorvebex.sdn.tools.storage.Storage;

import core.task.PathUtils;
import core.task.StorageFile;

public class LocationInfo implements Parcelable {
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        public LocationInfo createFromParcel(Parcel parcel) {
            return new LocationInfo(parcel);
        }

        public LocationInfo[] newArray(int i) {
            return new LocationInfo[i];
        }
    };
    public final Boolean blacklisted;
    public final StorageFile file;
    public final Location location;
    public final String prefix;
    public final Storage storage;
    public final Mountpoint storageVolume;

    public LocationInfo(Parcel parcel) {
        // Fields are read in exactly the order writeToParcel writes them; changing one side
        // without the other shifts every later value.
        this.file = PathUtils.fromPath(parcel.readString());
        this.prefix = parcel.readString();
        // The location travels as its enum name, so valueOf throws if the name matches no
        // constant.
        this.location = Location.valueOf(parcel.readString());
        this.blacklisted = Boolean.parseBoolean(parcel.readString());
        this.storage = parcel.readParcelable(Storage.class.getClassLoader());
        // The mount is read back as it was written rather than taken from storage, so it keeps
        // whatever the sending side held.
        this.storageVolume = parcel.readParcelable(Mountpoint.class.getClassLoader());
    }

    public LocationInfo(StorageFile storageFile, Location location, String str, boolean z, Mountpoint mountpoint) {
        this(storageFile, location, str, z, null, mountpoint);
    }

    public LocationInfo(StorageFile storageFile, Location location, String str, boolean z, Storage storage) {
        this(storageFile, location, str, z, storage, null);
    }

    /**
     * When storage is given, its mount wins and the mountpoint argument is ignored; the two
     * shorter constructors pass null for one or the other.
     */
    public LocationInfo(StorageFile storageFile, Location location, String str, boolean z, Storage storage, Mountpoint mountpoint) {
        this.file = storageFile;
        this.location = location;
        this.prefix = str;
        this.blacklisted = z;
        this.storage = storage;
        if (this.storage != null) {
            this.storageVolume = this.storage.mount;
        } else {
            this.storageVolume = mountpoint;
        }
    }

    public final String getRelativePath() {
        // Removes the prefix only where the path starts with it.
        String path = this.file.getPath();
        // For prefix "/data/" and path "/data/app/x" the result is "app/x"; a null prefix makes
        // startsWith throw.
        return path.startsWith(this.prefix) ? path.substring(this.prefix.length()) : path;
    }

    public final boolean isReadOnly() {
        // A mount with an "ro" option counts as read-only unless the storage is emulated. The
        // options are a set of whole options, so "errors=remount-ro" is not "ro".
        return this.storageVolume != null && this.storageVolume.options.contains("ro") && (this.storage == null || !this.storage.hasFlags(Storage.Flag.EMULATED));
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LocationInfo) {
            LocationInfo locationInfo = (LocationInfo) obj;
            if (this.prefix.equals(locationInfo.prefix) && this.location.equals(locationInfo.location) && this.file.equals(locationInfo.file) && this.blacklisted == locationInfo.blacklisted) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // The hash covers the same four fields that equals compares.
        return ((((((this.prefix.hashCode() + 527) * 31) + this.location.hashCode()) * 31) + this.file.hashCode()) * 31) + this.blacklisted.hashCode();
    }

    public String toString() {
        return "LocationInfo(file=" + this.file.toString() + ", location=" + this.location.toString() + ", prefix=" + this.prefix + ", blacklist=" + this.blacklisted + ", storage=" + this.storage + ")";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // The order is path, prefix, location name, blacklisted as text, storage, then mount.
        parcel.writeString(this.file.getPath());
        parcel.writeString(this.prefix);
        parcel.writeString(this.location.name());
        parcel.writeString(this.blacklisted.toString());
        parcel.writeParcelable(this.storage, i);
        parcel.writeParcelable(this.storageVolume, i);
    }
}
