package app.dalvik;

import app.csi.CsiFinder;
import csi.CsiLocator;

import app.forensics.Owner;
import app.forensics.OwnerInfo;

import core.task.ExclusionFilter;

/**
 * Finder that treats the location-relative path as a package name.
 */
public final class PackageNameLocator extends CsiFinder {
    public PackageNameLocator(CsiLocator csiLocator) {
        super(csiLocator);
    }

    @Override
    public boolean check(OwnerInfo ownerInfo) {
        // The name only counts when matchesPackage accepts it.
        String s = ExclusionFilter.packageNameFrom(ownerInfo.location.getRelativePath());
        if (matchesPackage(s)) {
            ownerInfo.addOwner(new Owner(s, null));
            return true;
        }
        return false;
    }
}
