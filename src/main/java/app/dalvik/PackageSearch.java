package app.dalvik;

import app.apps.PackageModel;
import app.csi.CsiBase;
import app.csi.CsiFinder;
import app.forensics.Owner;
import app.forensics.OwnerInfo;

/**
 * The last resort: a cache file whose name holds an installed package's name belongs to it.
 */
public final class PackageSearch extends CsiFinder {
    public PackageSearch(CsiBase owner) {
        super(owner);
    }

    @Override
    public boolean check(OwnerInfo ownerInfo) {
        String name = ownerInfo.location.file.getName();
        boolean found = false;
        // Every package whose name occurs anywhere in the file name is added, so one file can get
        // several owners, e.g. com.example and com.example.pro.
        for (PackageModel pkg : owner.getPackages().values()) {
            if (name.contains(pkg.getPackageName())) {
                ownerInfo.addOwner(new Owner(pkg.getPackageName(), null));
                found = true;
            }
        }
        return found;
    }
}
