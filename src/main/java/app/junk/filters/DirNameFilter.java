package app.junk.filters;

import app.csi.CsiBase;
import app.csi.CsiFinder;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Takes the part of the first relative path segment before its first dash as a package name, e.g.
 * "com.example.app-x7" gives "com.example.app". It is looser than DataDirFilter, so the similarity
 * check afterwards drops owners whose own folder is another one.
 */
public final class DirNameFilter extends CsiFinder {
    public DirNameFilter(CsiBase base) {
        super(base);
    }

    @Override
    public final boolean check(OwnerInfo ownerInfo) {
        LocationInfo location = ownerInfo.location;
        String[] segments = location.getRelativePath().split(Pattern.quote(File.separator));
        if (segments.length < 1) return false;
        // A dash at index 0 is not treated as a separator, so the whole segment is tried. With no
        // dash, as in "com.example.app", the segment is used as it stands.
        int dash = segments[0].indexOf('-');
        String candidate = dash > 0 ? segments[0].substring(0, dash) : segments[0];
        if (!isKnownPackage(candidate)) return false;
        // The owner is recorded under the trimmed name, not under the folder's full name.
        ownerInfo.addOwner(new Owner(candidate, null));
        return true;
    }
}
