/*
 * Collects the candidate owner packages for one LocationInfo and decides whether the file there is
 * still owned or can be deleted. Owners are added from marker matches or one at a time.
 * updateOwnerState must run next, because getOwnedState and the checks built on it (isOwned,
 * isDeletable, isCorpse) throw while ownedState is null. forceOwned lets a caller mark the file
 * owned whatever the owners say. Owners, location and forceOwned go through a Parcel, but
 * ownedState does not.
 */
package app.forensics;

import android.os.Parcel;
import android.os.Parcelable;

import app.apps.AppsRequest;

import eu.lorvebex.sdn.tools.clutter.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class OwnerInfo implements Parcelable {
    public static final Creator<OwnerInfo> CREATOR = new Creator<OwnerInfo>() {
        public OwnerInfo createFromParcel(Parcel parcel) {
            return new OwnerInfo(parcel);
        }

        public OwnerInfo[] newArray(int i) {
            return new OwnerInfo[i];
        }
    };
    /**
     * Set through setForceOwned or setParentExists; when true, updateOwnerState reports the file
     * as owned even with no installed owner.
     */
    public boolean forceOwned;
    public final LocationInfo location;
    public final ArrayList<Owner> owners;
    /**
     * Null until updateOwnerState runs, then TRUE or FALSE.
     */
    public Boolean ownedState;

    public OwnerInfo(Parcel parcel) {
        owners = new ArrayList<>();
        this.forceOwned = false;
        this.ownedState = null;
        // Read order matches writeToParcel: owners, then location, then forceOwned as one byte,
        // where any non-zero value means true.
        parcel.readList(this.owners, Owner.class.getClassLoader());
        this.location = parcel.readParcelable(LocationInfo.class.getClassLoader());
        boolean z = false;
        if (parcel.readByte() != (byte) 0) {
            z = true;
        }
        this.forceOwned = z;
    }

    public OwnerInfo(LocationInfo locationInfo) {
        this.owners = new ArrayList<>();
        this.forceOwned = false;
        this.ownedState = null;
        this.location = locationInfo;
    }

    public final boolean isDeletable() {
        // A blacklisted location is deletable whenever it is not owned, even with no owner
        // candidates. Otherwise at least one owner must exist and none may count as owned. For
        // example, with one uninstalled owner and forceOwned false, ownedState is FALSE, so the
        // file is deletable; with no owners it is not, unless the location is blacklisted.
        return !this.location.blacklisted.booleanValue() ? !getOwnedState().booleanValue() && this.owners.size() > 0 : !getOwnedState().booleanValue();
    }

    public final Boolean getOwnedState() {
        if (this.ownedState != null) {
            return this.ownedState;
        }
        throw new RuntimeException("checkOwnerState(...) has not been called!");
    }

    public final boolean isOwned() {
        return getOwnedState();
    }

    /**
     * A keeper marks files that are never to be deleted.
     */
    public final boolean isExcluded() {
        return hasKeeper();
    }

    /**
     * No owner candidate was found and the location does not mark the file as leftover.
     */
    public final boolean isUncertain() {
        return this.owners.isEmpty() && !this.location.blacklisted;
    }

    public final boolean isCorpse() {
        return isDeletable();
    }

    public final void setParentExists(Boolean parentExists) {
        // Only forwards to setForceOwned, so an existing parent makes the file count as owned on
        // the next updateOwnerState; a null argument throws when unboxed.
        setForceOwned(parentExists);
    }

    /**
     * Whether an owner's package name holds the text.
     */
    public final boolean contains(String text) {
        for (Owner owner : this.owners) {
            if (owner.packageName.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasKeeper() {
        ArrayList arrayList = this.owners;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            if (((Owner) arrayList.get(i)).hasFlag(Marker.Flag.KEEPER)) {
                return true;
            }
        }
        return false;
    }

    public final void setForceOwned(Boolean bool) {
        this.forceOwned = bool.booleanValue();
    }

    public final void addMatch(Marker.Match match) {
        // Adds one Owner per package name of the match, each with its own copy of the match's
        // flags. The list is not deduplicated, so a package matched twice appears twice.
        for (String owner : match.getPackageNames()) {
            this.owners.add(new Owner(owner, match.getFlags()));
        }
    }

    public final void addOwner(Owner owner) {
        this.owners.add(owner);
    }

    public final void addMatches(Collection<Marker.Match> collection) {
        for (Marker.Match addMatch : collection) {
            addMatch(addMatch);
        }
    }

    public final int describeContents() {
        return 0;
    }

    public final void updateOwnerState(FileForensics fileForensics) {
        Iterator it = this.owners.iterator();
        while (it.hasNext()) {
            Owner owner = (Owner) it.next();
            String str = owner.packageName;
            boolean z = true;
            // The package "android" counts as installed without asking the app repository.
            if (!str.equals("android")) {
                AppsRequest appsRequest = AppsRequest.AGE_THREE;
                // Any other package counts as installed only when the AGE_THREE app map from
                // fileForensics.appRepo has it as a key.
                if (!fileForensics.appRepo.getApps(appsRequest).containsKey(str)) {
                    z = false;
                }
            }
            // Set on every owner, with no early exit, so each owner's getInstalledState works
            // afterwards.
            owner.installed = z;
            if (owner.installed.booleanValue()) {
                // Nothing here resets ownedState first, so a TRUE from an earlier call stays TRUE.
                this.ownedState = Boolean.TRUE;
            }
        }
        if (this.forceOwned) {
            this.ownedState = Boolean.TRUE;
        }
        if (this.ownedState == null) {
            this.ownedState = Boolean.FALSE;
        }
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        // Unlike the other classes, equality requires the exact class and also compares forceOwned
        // and ownedState; two null states count as equal.
        if (obj == null || OwnerInfo.class != obj.getClass()) {
            return false;
        }
        OwnerInfo ownerInfo = (OwnerInfo) obj;
        if (this.forceOwned != ownerInfo.forceOwned) {
            return false;
        }
        if (!this.location.equals(ownerInfo.location)) {
            return false;
        }
        if (!this.owners.equals(ownerInfo.owners)) {
            return false;
        }
        if (this.ownedState != null) {
            z = this.ownedState.equals(ownerInfo.ownedState);
        } else if (ownerInfo.ownedState != null) {
            z = false;
        }
        return z;
    }

    public final int hashCode() {
        return (((((this.location.hashCode() * 31) + this.owners.hashCode()) * 31) + (this.forceOwned ? 1 : 0)) * 31) + (this.ownedState != null ? this.ownedState.hashCode() : 0);
    }

    /** findOwner under the name the corpse finder's worker calls it by. */
    public final Owner getOwner(String str) {
        return findOwner(str);
    }

    /**
     * Returns the first owner with exactly that package name, or null if none matches.
     */
    public final Owner findOwner(String str) {
        Iterator it = this.owners.iterator();
        while (it.hasNext()) {
            Owner owner = (Owner) it.next();
            if (owner.packageName.equals(str)) {
                return owner;
            }
        }
        return null;
    }

    public final boolean hasCommonOwner() {
        ArrayList arrayList = this.owners;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            if (((Owner) arrayList.get(i)).hasFlag(Marker.Flag.COMMON)) {
                return true;
            }
        }
        return false;
    }

    public final String toString() {
        return "OwnerInfo(path=" + this.location.file + ", owners=" + this.owners + ")";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(this.owners);
        // The location is always written with flags 0, whatever flags were passed in.
        parcel.writeParcelable(this.location, 0);
        parcel.writeByte((byte) (this.forceOwned ? 1 : 0));
    }
}
