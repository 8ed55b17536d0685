/*
 * Holds extra installer details for a package as an immutable value: the installer's package and
 * name, a shared-user-id label and the sibling packages. equals, hashCode and toString all use the
 * same four fields, so two instances built from equal inputs compare equal and hash alike.
 */
package app.installer;

import app.apps.PackageModel;

import appcontrol.factory.InfoProvider;

import java.util.ArrayList;
import java.util.Collection;

import checks.Preconditions;

public final class ExtendedInfos implements InfoProvider {
    public final String installerName;
    public final String installerPkg;
    public final String sharedUserIdLabel;
    public final Collection<PackageModel> siblings;

    /**
     * The sibling list is stored as the given reference, so later changes to that list show up in
     * equals and hashCode.
     */
    public ExtendedInfos(String installerPkg, String installerName, String sharedUserIdLabel, ArrayList siblings) {
        this.installerPkg = installerPkg;
        this.installerName = installerName;
        this.sharedUserIdLabel = sharedUserIdLabel;
        this.siblings = siblings;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExtendedInfos)) {
            return false;
        }
        ExtendedInfos eI = (ExtendedInfos) obj;
        if (!Preconditions.areEqual(this.installerPkg, eI.installerPkg)) {
            return false;
        }
        if (!Preconditions.areEqual(this.installerName, eI.installerName)) {
            return false;
        }
        if (!Preconditions.areEqual(this.sharedUserIdLabel, eI.sharedUserIdLabel)) {
            return false;
        }
        if (!Preconditions.areEqual(this.siblings, eI.siblings)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        String installerPkg = this.installerPkg;
        int nameHash = 0;
        int pkgHash = 0;
        if (installerPkg != null) {
            pkgHash = installerPkg.hashCode();
        }
        int pkgPart = 31 * pkgHash;
        String installerName = this.installerName;
        if (installerName != null) {
            nameHash = installerName.hashCode();
        }
        // Folds the fields as ((31*pkg + name)*31 + label)*31 + siblings, with 0 for a null
        // string; with all three strings null and an empty ArrayList of siblings, the result is 1,
        // the empty list's hash.
        int namePart = 31 * (pkgPart + nameHash);
        String sharedUserIdLabel = this.sharedUserIdLabel;
        int labelHash = 0;
        if (sharedUserIdLabel != null) {
            labelHash = sharedUserIdLabel.hashCode();
        }
        return this.siblings.hashCode() + (31 * (namePart + labelHash));
    }

    @Override
    public String toString() {
        return "ExtendedInfos(installerPkg=" + this.installerPkg + ", installerName=" + this.installerName + ", sharedUserIdLabel=" + this.sharedUserIdLabel + ", siblings=" + this.siblings + ")";
    }
}
