/*
 * Wraps a StorageFile as one explorer entry. Each StorageFile method it overrides is answered by
 * the wrapped file, and the wrapper adds what the explorer knows about that file: access type,
 * cache flag, location and owner info, mount-point and owner-research flags, and the set of
 * matching filters. Entries also travel through Android parcels, so writeToParcel and the nested
 * creator must handle the same fields in the same order. The filter set is not parcelled, and a
 * restored entry always starts with an empty set.
 */
package explorer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import eu.lorvebex.sdn.garbenex.core.filter.Filter;

import kotlin.collections.EmptySet;

import app.forensics.LocationInfo;
import app.forensics.OwnerInfo;
import core.task.AccessType;
import core.task.StorageFile;

import java.io.File;
import java.util.Date;
import java.util.Set;

import checks.Preconditions;

public final class ExplorerObject implements StorageFile, Parcelable {
    /**
     * CREATOR is the static field that Android's parcel machinery looks up to rebuild instances of
     * this class.
     */
    public static final ExplorerObjectCreator CREATOR = new ExplorerObjectCreator();
    public final StorageFile sdmFile;
    public final AccessType accessType;
    public final boolean isCache;
    public final LocationInfo locationInfo;
    public final OwnerInfo ownerInfos;
    public final boolean isMountPoint;
    public final boolean isResearchOwners;
    /**
     * Not written to a parcel. A parcelled copy of an entry whose set is non-empty therefore does
     * not equal the original.
     */
    public final Set<Filter> matchingGarbeNexFilter;

    /**
     * Only accessType and the filter set are null-checked. hashCode still needs sdmFile and
     * locationInfo to be non-null, while ownerInfos may be null. The filter set is kept as given,
     * not copied.
     */
    public ExplorerObject(StorageFile sdmFile, boolean isCache, AccessType accessType, LocationInfo locationInfo, OwnerInfo ownerInfos, boolean isMountPoint, boolean isResearchOwners, Set<? extends Filter> matchingGarbeNexFilter) {
        super();
        Preconditions.checkParameterNotNull("accessType", accessType);
        Preconditions.checkParameterNotNull("matchingGarbeNexFilter", matchingGarbeNexFilter);
        this.sdmFile = sdmFile;
        this.isCache = isCache;
        this.accessType = accessType;
        this.locationInfo = locationInfo;
        this.ownerInfos = ownerInfos;
        this.isMountPoint = isMountPoint;
        this.isResearchOwners = isResearchOwners;
        this.matchingGarbeNexFilter = (Set<Filter>) matchingGarbeNexFilter;
    }

    /**
     * This method and the other StorageFile overrides below answer by calling the same method on
     * sdmFile, so they report the wrapped file and not any state of this wrapper.
     */
    @Override
    public final int getUserId() {
        return sdmFile.getUserId();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ExplorerObject)) {
            return false;
        }

        ExplorerObject diff = (ExplorerObject) other;
        // Compares all eight instance fields; accessType is compared by identity because it is an
        // enum constant.
        if (!Preconditions.areEqual(sdmFile, diff.sdmFile)) {
            return false;
        } else if (isCache != diff.isCache) {
            return false;
        } else if (accessType != diff.accessType) {
            return false;
        } else if (!Preconditions.areEqual(locationInfo, diff.locationInfo)) {
            return false;
        } else if (!Preconditions.areEqual(ownerInfos, diff.ownerInfos)) {
            return false;
        } else if (isMountPoint != diff.isMountPoint) {
            return false;
        } else if (isResearchOwners != diff.isResearchOwners) {
            return false;
        } else {
            return Preconditions.areEqual(matchingGarbeNexFilter, diff.matchingGarbeNexFilter);
        }
    }

    @Override
    public final String getParent() {
        return sdmFile.getParent();
    }

    @Override
    public final String getName() {
        return sdmFile.getName();
    }

    @Override
    public final String getOwnerName() {
        return sdmFile.getOwnerName();
    }

    @Override
    public final String getLabel(Context ctx) {
        return sdmFile.getLabel(ctx);
    }

    @Override
    public final String getGroupName() {
        return sdmFile.getGroupName();
    }

    @Override
    public final File asFile() {
        return sdmFile.asFile();
    }

    @Override
    public final long length() {
        return sdmFile.length();
    }

    @Override
    public final Date getLastModified() {
        return sdmFile.getLastModified();
    }

    public final StorageFile getSdmFile() {
        return sdmFile;
    }

    /** Reading it needs root. */
    public final boolean requiresRoot() {
        return accessType == AccessType.ROOT;
    }

    /** Reachable with some kind of access. */
    public final boolean isAccessible() {
        return accessType != AccessType.NONE;
    }

    /**
     * Answers from sdmFile.getDiskUsage() rather than from getSize() or length().
     */
    public final long getSizeOnDisk() {
        return sdmFile.getDiskUsage();
    }

    @Override
    public final int getMode() {
        return sdmFile.getMode();
    }

    @Override
    public final int getPermissions() {
        return sdmFile.getPermissions();
    }

    @Override
    public final boolean isHidden() {
        return sdmFile.isHidden();
    }

    @Override
    public final boolean isDirectory() {
        return sdmFile.isDirectory();
    }

    @Override
    public final boolean isEmpty() {
        return sdmFile.isEmpty();
    }

    @Override
    public final int getGroupId() {
        return sdmFile.getGroupId();
    }

    @Override
    public final long getSize() {
        return sdmFile.getSize();
    }

    @Override
    public final boolean isSymlink() {
        return sdmFile.isSymlink();
    }

    @Override
    public final boolean isFile() {
        return sdmFile.isFile();
    }

    @Override
    public final StorageFile getLinkTarget() {
        return sdmFile.getLinkTarget();
    }

    @Override
    public final StorageFile getParentFile() {
        return sdmFile.getParentFile();
    }

    @Override
    public final int hashCode() {
        // Hashes all eight fields with the 31 multiplier. Only ownerInfos is guarded against null.
        // The filter set's hash is included even though the set does not survive parcelling.
        int result = sdmFile.hashCode();
        result = result * 31 + (isCache ? 1 : 0);
        result = result * 31 + accessType.hashCode();
        result = result * 31 + locationInfo.hashCode();
        result = result * 31 + (ownerInfos != null ? ownerInfos.hashCode() : 0);
        result = result * 31 + (isMountPoint ? 1 : 0);
        result = result * 31 + (isResearchOwners ? 1 : 0);
        result = result * 31 + matchingGarbeNexFilter.hashCode();
        return result;
    }

    @Override
    public final String getPath() {
        return sdmFile.getPath();
    }

    @Override
    public final String toString() {
        return "ExplorerObject(sdmFile=" + sdmFile + ", isCache=" + isCache + ", accessType=" + accessType + ", locationInfo=" + locationInfo + ", ownerInfos=" + ownerInfos + ", isMountPoint=" + isMountPoint + ", isResearchOwners=" + isResearchOwners + ", matchingGarbeNexFilter=" + matchingGarbeNexFilter + ')';
    }

    @Override
    public final int describeContents() {
        // No special contents such as file descriptors are flagged.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Preconditions.checkParameterNotNull("parcel", parcel);
        // The write order is the parcel format: file, cache byte, access-type name, location,
        // owner, mount-point byte, research byte. createFromParcel reads in exactly this order, so
        // any change must be made on both sides.
        parcel.writeParcelable(this.sdmFile, flags);
        // Each boolean goes out as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        parcel.writeByte((this.isCache ? (byte) 1 : (byte) 0));
        // The enum is stored by name, so renaming an AccessType constant makes valueOf fail with
        // IllegalArgumentException on read.
        parcel.writeString(this.accessType.name());
        parcel.writeParcelable(this.locationInfo, flags);
        // ownerInfos may be null. The reader takes it back without a check, unlike sdmFile and
        // locationInfo, which it requires.
        parcel.writeParcelable(this.ownerInfos, flags);
        parcel.writeByte((this.isMountPoint ? (byte) 1 : (byte) 0));
        parcel.writeByte((this.isResearchOwners ? (byte) 1 : (byte) 0));
    }

    public static final class ExplorerObjectCreator implements Parcelable.Creator<ExplorerObject> {
        @Override
        public final ExplorerObject createFromParcel(final Parcel input) {
            Preconditions.checkParameterNotNull("parcel", input);
            Object creator = ExplorerObject.CREATOR;
            // Each nested parcelable is read with its own type's class loader so that its concrete
            // class can be resolved.
            Parcelable parcelable = input.readParcelable(StorageFile.class.getClassLoader());
            Preconditions.checkNotNull(parcelable);
            StorageFile sdmFile = (StorageFile) parcelable;
            boolean isCache = input.readByte() != 0;
            String readString = input.readString();
            Preconditions.checkNotNull(readString);
            // Throws IllegalArgumentException if the stored name matches no AccessType constant.
            AccessType accessType = AccessType.valueOf(readString);
            parcelable = input.readParcelable(LocationInfo.class.getClassLoader());
            Preconditions.checkNotNull(parcelable);
            LocationInfo locationInfo = (LocationInfo) parcelable;
            OwnerInfo ownerInfos = input.readParcelable(OwnerInfo.class.getClassLoader());
            boolean isMountPoint = input.readByte() != 0;
            boolean isResearchOwners = input.readByte() != 0;
            // the filter matches are not parcelled and start out empty
            Set filters = EmptySet.INSTANCE;
            return new ExplorerObject(sdmFile, isCache, accessType, locationInfo, ownerInfos, isMountPoint, isResearchOwners, filters);
        }

        @Override
        public final ExplorerObject[] newArray(final int size) {
            // Lets the framework allocate arrays of parcelled entries.
            return new ExplorerObject[size];
        }
    }
}
