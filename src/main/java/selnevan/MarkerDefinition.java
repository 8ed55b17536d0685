package selnevan;

import eu.lorvebex.sdn.tools.clutter.Marker;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.Set;

/**
 * One entry of the clutter database: the apps that own a path of a location. On its own it marks
 * exactly that path; FilterMarker uses it with patterns for the paths below it.
 */
public final class MarkerDefinition implements Marker {
    public final Location location;
    public final String prefixFreeBasePath;
    public final boolean ignoreCase;
    public final Set<String> packages;
    public final Set<Marker.Flag> flags;

    public MarkerDefinition(Location location, String prefixFreeBasePath, boolean ignoreCase, Set<String> packages, Set<Marker.Flag> flags) {
        this.location = location;
        this.prefixFreeBasePath = prefixFreeBasePath;
        this.ignoreCase = ignoreCase;
        this.packages = packages;
        this.flags = flags;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public String getPrefixFreeBasePath() {
        return prefixFreeBasePath;
    }

    @Override
    public boolean isPrefixFreeBasePathDirect() {
        // The base path is exactly the marked path.
        return true;
    }

    @Override
    public Set<Marker.Flag> getFlags() {
        return flags;
    }

    @Override
    public Marker.Match match(Location location, String prefixFreePath) {
        // The whole path must equal the base path, case folded only with ignoreCase; paths below
        // it don't match.
        boolean same = ignoreCase ? prefixFreeBasePath.equalsIgnoreCase(prefixFreePath) : prefixFreeBasePath.equals(prefixFreePath);
        // The packages and flags go out as held.
        return same ? new Marker.Match(packages, flags) : null;
    }

    @Override
    public String toString() {
        return "MarkerDefinition(" + location + ":" + prefixFreeBasePath + " -> " + packages + ", " + flags + ")";
    }
}
