/*
 * Claims a file for a known package when its file name is that package name, a dash, one to four
 * digits and an apk ending.
 */
package app.junk.filters;

import app.csi.CsiBase;
import app.csi.CsiFinder;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApkNameFilter extends CsiFinder {
    public final static Pattern apkNamePattern = Pattern.compile("^([\\w.\\-]+)(?:\\-[0-9]{1,4}.apk)$");

    public ApkNameFilter(CsiBase base) {
        super(base);
    }

    @Override
    public final boolean check(OwnerInfo ownerInfo) {
        LocationInfo location = ownerInfo.location;
        String fileName = location.file.getName();

        Matcher matcher = apkNamePattern.matcher(fileName);
        if (!matcher.matches()) return false;

        // For "com.example-12.apk" the greedy group backs off to "com.example"; for "a-1-2.apk" it
        // keeps "a-1".
        String nameCandidate = matcher.group(1);
        if (isKnownPackage(nameCandidate)) {
            ownerInfo.addOwner(new Owner(nameCandidate, null));
            return true;
        }
        return false;
    }
}
