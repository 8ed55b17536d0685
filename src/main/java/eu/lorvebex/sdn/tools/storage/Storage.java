/*
 * Parcelable record of one storage volume: root file, Location, Mountpoint, optional label, flag
 * set, user handle, optional SAF tree URI and a restricted-charset marker. Instances come from the
 * full constructor, the bitmask constructor or copy, and StorageCreator rebuilds them from a
 * parcel in the order writeToParcel uses. equals and hashCode use only mount, flags, user handle,
 * location and file, so label, SAF URI and the charset marker never affect identity.
 */
package eu.lorvebex.sdn.tools.storage;

import util.LocaleUtils;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import core.task.StorageFile;

import eu.lorvebex.sdn.tools.forensics.Location;

import kotlin.collections.EmptySet;

import java.util.LinkedHashSet;
import java.util.Set;

import checks.Preconditions;

public final class Storage implements Parcelable {
    public static final Parcelable.Creator<Storage> CREATOR = new StorageCreator();
    public final StorageFile file;
    public final StorageFile root;
    public final Location location;
    public final Mountpoint mount;
    public final String label;
    public final Set<Flag> flags;
    public final long userHandle;
    public final Uri safTreeUri;
    public final boolean restrictedChatset;

    // Set bits in i select the default value for the matching argument
    public Storage(StorageFile path, Location location, Mountpoint mount, String str, Set set, long j, int i) {
        // safTreeUri is always null here; with bit 128 clear restrictedChatset is false, and with
        // it set the value comes from LocaleUtils.hasRestrictedCharset(location). E.g. i = 24
        // gives a null label and an empty flag set while keeping j.
        this(path, location, mount, (i & 8) != 0 ? null : str, (i & 16) != 0 ? EmptySet.INSTANCE : set, (i & 32) != 0 ? -1 : j, null, (i & 128) != 0 ? LocaleUtils.hasRestrictedCharset(location) : false);
    }

    public Storage(StorageFile file, Location location, Mountpoint mount, String label, Set<? extends Flag> flags, long userHandle, Uri safTreeUri, boolean restrictedCharSet) {
        Preconditions.checkNotNullParameter("file", file);
        Preconditions.checkNotNullParameter("location", location);
        Preconditions.checkNotNullParameter("mount", mount);
        Preconditions.checkNotNullParameter("flags", flags);
        this.file = file;
        this.root = file;
        this.location = location;
        this.mount = mount;
        this.label = label;
        // flags keeps the caller's set itself rather than a copy.
        this.flags = (Set<Flag>) flags;
        this.userHandle = userHandle;
        this.safTreeUri = safTreeUri;
        this.restrictedChatset = restrictedCharSet;
    }

    // Set bits in i keep the value of instance for the matching field
    public static Storage copy(Storage instance, String copyLabel, LinkedHashSet copyFlags, Uri copySafTreeUri, int i) {
        // Bits 1, 2 and 4 must be set, otherwise file, location or mount is null and the null
        // checks below throw.
        StorageFile path = (i & 1) != 0 ? instance.file : null;
        Location location = (i & 2) != 0 ? instance.location : null;
        Mountpoint mount = (i & 4) != 0 ? instance.mount : null;
        String label = (i & 8) != 0 ? instance.label : copyLabel;
        Set flags = (i & 16) != 0 ? instance.flags : copyFlags;
        // Cleared bits 32 and 128 reset userHandle to 0 and restrictedChatset to false, while
        // cleared bits 8, 16 and 64 take copyLabel, copyFlags and copySafTreeUri. E.g. i = 247,
        // all bits but 8, keeps everything except the label.
        long userHandle = (i & 32) != 0 ? instance.userHandle : 0;
        Uri safTreeUri = (i & 64) != 0 ? instance.safTreeUri : copySafTreeUri;
        boolean restrictedCharSet = (i & 128) != 0 ? instance.restrictedChatset : false;
        Preconditions.checkNotNullParameter("file", path);
        Preconditions.checkNotNullParameter("location", location);
        Preconditions.checkNotNullParameter("mount", mount);
        Preconditions.checkNotNullParameter("flags", flags);
        return new Storage(path, location, mount, label, flags, userHandle, safTreeUri, restrictedCharSet);
    }

    public final boolean hasFlag(Flag need) {
        return hasFlags(need);
    }

    /**
     * True when every given flag is in the set; with no arguments it is true, since containsAll of
     * an empty list holds.
     */
    public final boolean hasFlags(Flag... needs) {
        return flags.containsAll(kotlin.collections.ArraysKt.asList(needs));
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
        if (!(obj instanceof Storage)) {
            return false;
        }
        Storage storage = (Storage) obj;
        // Flags are compared by size plus containsAll, which is set equality no matter which Set
        // classes each side uses.
        return Preconditions.areEqual(mount, storage.mount) && flags.size() == storage.flags.size() && flags.containsAll(storage.flags) && userHandle == storage.userHandle && location == storage.location && Preconditions.areEqual(file, storage.file);
    }

    @Override
    public final int hashCode() {
        // Hashes the same five fields equals compares, in a 31-multiplier chain seeded with 527.
        return ((((((((527 + mount.hashCode()) * 31) + flags.hashCode()) * 31) + Long.valueOf(userHandle).hashCode()) * 31) + location.hashCode()) * 31) + file.hashCode();
    }

    @Override
    public final String toString() {
        return "Storage(file=" + file + ", location=" + location + ", mount=" + mount + ", label=" + label + ", flags=" + flags + ", userHandle=" + userHandle + ", safTreeUri=" + safTreeUri + ", restrictedChatset=" + restrictedChatset + ')';
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        Preconditions.checkNotNullParameter("out", out);
        out.writeParcelable(file, flags);
        location.writeToParcel(out, flags);
        out.writeParcelable(mount, flags);
        out.writeString(label);
        // Inside this method flags is the parcel write-flags argument, so the flag set is read
        // through this.flags.
        Set<Flag> set = this.flags;
        // Flags go out as a count followed by enum names, so each name must still match a Flag
        // constant when read back.
        out.writeInt(set.size());
        for (Flag flag : set) {
            out.writeString(flag.name());
        }
        out.writeLong(userHandle);
        out.writeParcelable(safTreeUri, flags);
        out.writeInt(restrictedChatset ? 1 : 0);
    }

    public enum Flag {
        PRIMARY,
        SECONDARY,
        EMULATED
    }

    public static final class StorageCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Preconditions.checkNotNullParameter("parcel", in);
            // Reads fields in exactly the order writeToParcel wrote them; reordering either side
            // breaks the other.
            StorageFile storagePath = (StorageFile) in.readParcelable(Storage.class.getClassLoader());
            Location type = Location.CREATOR.createFromParcel(in);
            Mountpoint mount = (Mountpoint) in.readParcelable(Storage.class.getClassLoader());
            String label = in.readString();
            int count = in.readInt();
            LinkedHashSet linkedHashSet = new LinkedHashSet(count);
            // count comes from the parcel, and each name goes through Flag.valueOf, which throws
            // on an unknown name.
            for (int i = 0; i != count; i++) {
                linkedHashSet.add(Flag.valueOf(in.readString()));
            }
            long userHandle = in.readLong();
            Uri safTreeUri = (Uri) in.readParcelable(Storage.class.getClassLoader());
            return new Storage(storagePath, type, mount, label, linkedHashSet, userHandle, safTreeUri, in.readInt() != 0);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Storage[size];
        }
    }
}
