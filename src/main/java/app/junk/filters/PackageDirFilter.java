package app.junk.filters;

import app.csi.CsiBase;
import app.csi.CsiFinder;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Takes a first relative path segment that is itself an installed package's name, e.g.
 * "com.example.app", as that package's folder.
 */
public final class PackageDirFilter extends CsiFinder {
    public PackageDirFilter(CsiBase base) {
        super(base);
    }

    @Override
    public final boolean check(OwnerInfo ownerInfo) {
        LocationInfo location = ownerInfo.location;
        String[] segments = location.getRelativePath().split(Pattern.quote(File.separator));
        // Only an exact match counts. A suffixed folder such as "com.example.app-x7" fails here;
        // DirNameFilter strips such suffixes.
        if (segments.length < 1 || !isKnownPackage(segments[0])) return false;
        ownerInfo.addOwner(new Owner(segments[0], null));
        return true;
    }
}
