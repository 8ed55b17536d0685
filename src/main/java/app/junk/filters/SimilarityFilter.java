/*
 * Prunes owners already collected for a location instead of adding any, and always returns false.
 * Each owner's installed source directory is compared with the location's top directory, once in
 * full and once cut after the first dash. Owners that match only the shortened form are removed.
 */
package app.junk.filters;

import eu.lorvebex.sdn.App;

import app.csi.CsiBase;
import app.csi.CsiFinder;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;
import app.apps.PackageModel;
import core.task.ExclusionFilter;
import core.task.PathUtils;

import java.util.Iterator;

import logging.Logger2;

/**
 * A matching filter for eliminating false positives based on path similarity.
 */
final public class SimilarityFilter extends CsiFinder {
    public static final String tag = App.logTag("CSIAppApp", "SimilarityCheck");

    public SimilarityFilter(CsiBase base) {
        super(base);
    }

    @Override
    public final boolean check(OwnerInfo ownerInfo) {
        LocationInfo locationInfo = ownerInfo.location;

        String relative = ExclusionFilter.normalize(locationInfo.getRelativePath());
        int slash = relative.indexOf('/');
        // With no slash, or a slash at index 0, the whole normalized path is used as the top
        // directory.
        PathUtils oldFull = PathUtils.join(locationInfo.prefix, slash > 0 ? relative.substring(0, slash) : relative);

        int delim = relative.indexOf('-');
        if (delim != -1 && delim + 1 <= relative.length()) {
            // Example: for "com.foo-1/base.apk", oldFull ends in "com.foo-1" and newFull ends in
            // "com.foo-". An owner whose source dir ends in "com.foo-2" starts with newFull but
            // not with oldFull, so it is removed.
            relative = relative.substring(0, delim + 1);
            PathUtils newFull = PathUtils.join(locationInfo.prefix, relative);

            for (Iterator<Owner> iterator = ownerInfo.owners.iterator(); iterator.hasNext(); ) {
                Owner owner = iterator.next();
                PackageModel pkg = ((CsiBase) this.owner).getPackages().get(owner.pkg);
                // Owners without an installed package model have no source dir to compare, so they
                // are kept.
                if (pkg == null) continue;

                // Drop owners whose source dir only matches the path up to the first '-', not the full path.
                String sourceDir = pkg.getSourceDir();
                if (sourceDir != null) {
                    if (sourceDir.startsWith(newFull.getPath()) && !sourceDir.startsWith(oldFull.getPath())) {
                        Logger2.forTag(tag).log("False positive match. Removing %s, because it's the owner of %s, not %s", owner, sourceDir, locationInfo.file);
                        iterator.remove();
                    }
                }
            }
        }

        return false;
    }
}
