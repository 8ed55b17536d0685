/*
 * Credits a file to the package whose name ExclusionFilter derives from the file's relative path,
 * if that package is known.
 */
package app.dalvik;

import app.csi.CsiFinder;
import app.csi.CsiBase;

import app.forensics.Owner;
import app.forensics.OwnerInfo;

import core.task.ExclusionFilter;

public final class PackageNameLocator extends CsiFinder {
    public PackageNameLocator(CsiBase csiLocator) {
        super(csiLocator);
    }

    @Override
    public boolean check(OwnerInfo ownerInfo) {
        String s = ExclusionFilter.packageNameFrom(ownerInfo.location.getRelativePath());
        // The derived name must be an exact key of the known packages. Otherwise false lets the
        // next finder try.
        if (owner.getPackages().containsKey(s)) {
            ownerInfo.addOwner(new Owner(s, null));
            return true;
        }
        return false;
    }
}
