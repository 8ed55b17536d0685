/*
 * Claims a file for a known package when the first segment of its relative path is a package name
 * plus a dash and either one to four digits or a 24-character token.
 */
package app.junk.filters;

import app.csi.CsiBase;
import app.csi.CsiFinder;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DataDirFilter extends CsiFinder {
    public final static Pattern numericSuffixPattern = Pattern.compile("^([\\w.\\-]+)(?:\\-[0-9]{1,4})$");
    public final static Pattern tokenSuffixPattern = Pattern.compile("^([\\w.\\-]+)(?:\\-[a-zA-Z0-9=_-]{24})$");

    public DataDirFilter(CsiBase base) {
        super(base);
    }

    @Override
    public final boolean check(OwnerInfo ownerInfo) {
        LocationInfo location = ownerInfo.location;
        String[] segments = location.getRelativePath().split(Pattern.quote(File.separator));
        // Splitting a path made only of separators yields an empty array.
        if (segments.length < 1) return false;

        Matcher matcher = numericSuffixPattern.matcher(segments[0]);
        // The token form is tried only when the numeric one fails; "com.example-3/base.apk" yields
        // "com.example".
        if (!matcher.matches()) matcher = tokenSuffixPattern.matcher(segments[0]);
        if (matcher.matches() && isKnownPackage(matcher.group(1))) {
            ownerInfo.addOwner(new Owner(matcher.group(1), null));
            return true;
        }
        return false;
    }
}
