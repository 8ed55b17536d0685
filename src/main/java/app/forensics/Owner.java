/*
 * Records one package that may own a scanned file, with the marker flags that came with its match,
 * and carries it through a Parcel. The installed field starts null and is filled in from outside,
 * for example by OwnerInfo.updateOwnerState. getInstalledState throws until then. Equality and
 * hash use the flags and package name only, not installed.
 */
package app.forensics;

import android.os.Parcel;
import android.os.Parcelable;

import eu.lorvebex.sdn.tools.clutter.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public final class Owner implements Parcelable {

    public static final Creator<Owner> CREATOR = new Creator<Owner>() {
        public Owner createFromParcel(Parcel parcel) {
            return new Owner(parcel);
        }

        public Owner[] newArray(int i) {
            return new Owner[i];
        }
    };
    public Boolean installed;
    public final String packageName;
    public final String pkg;
    /**
     * A set, so duplicate flags collapse and their order is not kept.
     */
    public final HashSet<Marker.Flag> flags;

    // Not usable; always throws.
    public Owner() {
        throw null;
    }

    public Owner(String str, Collection<Marker.Flag> collection) {
        flags = new HashSet<>();
        installed = null;
        packageName = str;
        // packageName and pkg always hold the same string.
        pkg = str;
        // A null collection leaves the owner with no flags.
        if (collection != null) {
            flags.addAll(collection);
        }
    }

    public Owner(Parcel parcel) {
        flags = new HashSet<>();
        installed = null;
        // Reads the name, then the flag names, matching writeToParcel. installed is not sent, so a
        // rebuilt owner has it null again.
        packageName = parcel.readString();
        pkg = packageName;
        ArrayList<String> arrayList = new ArrayList<>();
        parcel.readStringList(arrayList);
        for (String str : arrayList) {
            // Throws if a name matches no Marker.Flag constant.
            flags.add(Marker.Flag.valueOf(str));
        }
    }

    public final boolean hasFlag(Marker.Flag flag) {
        return flags.contains(flag);
    }

    public final Boolean getInstalledState() {
        if (installed != null) {
            return installed;
        }
        throw new RuntimeException("checkInstalledState(...) has not been called!");
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Owner)) {
            return false;
        }
        Owner owner = (Owner) obj;
        if (flags.equals(owner.flags) && packageName.equals(owner.packageName)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return ((flags.hashCode() + 527) * 31) + packageName.hashCode();
    }

    public final String toString() {
        return "Owner(pkg=" + packageName + ", flags=" + flags + ")";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.packageName);
        ArrayList<String> arrayList = new ArrayList<>();
        for (Marker.Flag name : flags) {
            arrayList.add(name.name());
        }
        parcel.writeStringList(arrayList);
    }
}
