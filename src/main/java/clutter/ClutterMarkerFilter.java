/*
 * Decides whether a file location counts as clutter: it normalizes the location's relative path,
 * asks the owner's clutter marker set for matches, and records them on the owner info.
 */
package clutter;

import eu.lorvebex.sdn.tools.clutter.Marker;

import app.csi.CsiFinder;
import app.csi.CsiBase;

import app.forensics.LocationInfo;
import app.forensics.OwnerInfo;

import core.task.ExclusionFilter;

import java.util.Collection;

public final class ClutterMarkerFilter extends CsiFinder {

    public ClutterMarkerFilter(CsiBase owner) {
        super(owner);
    }

    @Override
    public final boolean check(OwnerInfo ownerInfo) {
        final LocationInfo locationInfo = ownerInfo.location;
        String path = ExclusionFilter.normalize(locationInfo.getRelativePath());
        Collection<Marker.Match> results = this.owner.clutter.markers.match(locationInfo.location, path);
        // The matches are attached before the check, so the call runs even when the collection is
        // empty; the result is true once any marker matches.
        ownerInfo.addMatches(results);
        return results.size() > 0;
    }
}
