/*
 * Parcelable value describing a mount: path, block device, file system type and a set of option
 * strings. writeToParcel and the Parcel constructor must keep the same order: path string, block
 * device, type name, option list. equals and hashCode cover the same four values, with null block
 * devices handled in both.
 */
package eu.lorvebex.sdn.tools.storage;

import android.os.Parcel;
import android.os.Parcelable;

import core.task.PathUtils;
import core.task.StorageFile;

import java.util.ArrayList;
import java.util.HashSet;

public final class Mountpoint implements Parcelable {
    public static final Creator<Mountpoint> CREATOR = new Creator<Mountpoint>() {
        @Override
        public Mountpoint createFromParcel(Parcel source) {
            return new Mountpoint(source);
        }

        @Override
        public Mountpoint[] newArray(int size) {
            return new Mountpoint[size];
        }
    };
    public final StorageFile path;
    /**
     * file is the same object as path; each constructor sets both together.
     */
    public final StorageFile file;
    public String blockDevice = "";
    public FileSystemType fileSystemType = FileSystemType.UNKNOWN;
    /**
     * Option strings kept as an unordered set, so their order and duplicates do not affect equals.
     */
    public final HashSet options = new HashSet();

    public Mountpoint(Parcel parcel) {
        this.path = PathUtils.fromPath(parcel.readString());
        this.file = this.path;
        this.blockDevice = parcel.readString();
        // valueOf throws IllegalArgumentException if the parcel holds a name that no
        // FileSystemType constant has.
        this.fileSystemType = FileSystemType.valueOf(parcel.readString());
        ArrayList arrayList = new ArrayList();
        parcel.readStringList(arrayList);
        this.options.addAll(arrayList);
    }

    public Mountpoint(PathUtils root) {
        this.path = root;
        this.file = root;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Mountpoint)) {
            return false;
        }
        Mountpoint mountpoint = (Mountpoint) obj;
        // blockDevice counts as equal when both are null or when they match by equals.
        return this.path.equals(mountpoint.path) && this.fileSystemType == mountpoint.fileSystemType && this.options.equals(mountpoint.options) && ((this.blockDevice == null && mountpoint.blockDevice == null) || (this.blockDevice != null && this.blockDevice.equals(mountpoint.blockDevice)));
    }

    @Override
    public final int hashCode() {
        // 527 is 17 * 31, the usual seed; a null blockDevice is skipped rather than hashed, e.g.
        // with path hash p the result is ((p + 527) * 31 + typeHash) * 31 + optionsHash.
        int path = this.path.hashCode() + 527;
        if (this.blockDevice != null) {
            path = (path * 31) + this.blockDevice.hashCode();
        }
        return (((path * 31) + this.fileSystemType.hashCode()) * 31) + this.options.hashCode();
    }

    @Override
    public final String toString() {
        return "Mountpoint(path=" + this.path.getPath() + ", blockDevice=" + this.blockDevice + ", fileSystemType=" + this.fileSystemType.name() + ", options=" + this.options.toString() + ")";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path.getPath());
        dest.writeString(this.blockDevice);
        dest.writeString(this.fileSystemType.name());
        dest.writeStringList(new ArrayList(this.options));
    }
}
