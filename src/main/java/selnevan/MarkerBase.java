package selnevan;

import eu.lorvebex.sdn.tools.clutter.Marker;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * Marks the folders directly below a base path, each named after the package that owns it
 * ("base/com.example.app"); names in the exclusions are not folders of an app.
 */
public abstract class MarkerBase implements Marker {
    public final Location location;
    public final String basePath;
    public final Collection<String> exclusions;

    public MarkerBase(Location location, String basePath, Collection<String> exclusions) {
        this.location = location;
        this.basePath = basePath;
        // Null exclusions become an empty list, so match can call contains without a check.
        this.exclusions = exclusions != null ? exclusions : Collections.<String>emptyList();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public String getPrefixFreeBasePath() {
        return basePath;
    }

    @Override
    public boolean isPrefixFreeBasePathDirect() {
        // The base path itself is never marked, only folders below it.
        return false;
    }

    @Override
    public Set<Marker.Flag> getFlags() {
        return Collections.emptySet();
    }

    @Override
    public Marker.Match match(Location location, String prefixFreePath) {
        // Example: base "Android/data" and path "Android/data/com.example.app" give the name
        // "com.example.app".
        String prefix = basePath + File.separator;
        if (!prefixFreePath.startsWith(prefix)) return null;
        String name = prefixFreePath.substring(prefix.length());
        // The base itself (empty name), deeper paths and excluded names are no match: only direct
        // children are marked.
        if (name.isEmpty() || name.contains(File.separator) || exclusions.contains(name)) return null;
        return new Marker.Match(Collections.singleton(name), getFlags());
    }
}
