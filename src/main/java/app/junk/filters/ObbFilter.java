package app.junk.filters;

import app.csi.CsiBase;
import app.csi.CsiFinder;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Since API 30 an app's folder sits one level deeper, inside a random "~~token==" folder, e.g.
 * "~~Ab12==/com.example.app-Cd34==": the second segment names the package.
 */
public final class ObbFilter extends CsiFinder {
    /**
     * Group 1 cannot contain a dash, so it ends at the first one. The rest must be the suffix,
     * e.g. "com.example.app-Cd34==" gives "com.example.app". A segment without a dash never
     * matches.
     */
    public final static Pattern nestedDirPattern = Pattern.compile("^([\\w.]+)-[a-zA-Z0-9=_-]+$");

    public ObbFilter(CsiBase base) {
        super(base);
    }

    @Override
    public final boolean check(OwnerInfo ownerInfo) {
        LocationInfo location = ownerInfo.location;
        String[] segments = location.getRelativePath().split(Pattern.quote(File.separator));
        // Only a path whose first segment starts with "~~" and that has a second segment fits this
        // layout. Anything else returns false.
        if (segments.length < 2 || !segments[0].startsWith("~~")) return false;
        Matcher matcher = nestedDirPattern.matcher(segments[1]);
        if (matcher.matches() && isKnownPackage(matcher.group(1))) {
            ownerInfo.addOwner(new Owner(matcher.group(1), null));
            return true;
        }
        return false;
    }
}
