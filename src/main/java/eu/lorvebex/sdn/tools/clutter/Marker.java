package eu.lorvebex.sdn.tools.clutter;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.Collection;
import java.util.Set;

/**
 * A clutter marker: a path (relative to a location, without its prefix) that tells which apps own
 * the files found there.
 */
public interface Marker {
    Location getLocation();

    /**
     * Relative to the location, without its prefix, so compare it only with prefix-free paths.
     */
    String getPrefixFreeBasePath();

    /**
     * True when the base path itself is the marked item; false when the marked items lie below it.
     */
    boolean isPrefixFreeBasePathDirect();

    Set<Flag> getFlags();

    /**
     * The owners of the prefix-free path, or null when this marker does not cover it.
     */
    Match match(Location location, String prefixFreePath);

    enum Flag {
        /** Never deleted, even when no owner is installed. */
        KEEPER,
        /** Shared by several apps. */
        COMMON,
        /** Kept for its apps by another app, so it does not make them the sole owners. */
        CUSTODIAN
    }

    /**
     * The owners and flags of one marker for a matched path. It holds the given collections as
     * they are.
     */
    final class Match {
        public final Collection<String> packageNames;
        public final Set<Flag> flags;

        public Match(Collection<String> packageNames, Set<Flag> flags) {
            this.packageNames = packageNames;
            this.flags = flags;
        }

        public Collection<String> getPackageNames() {
            return packageNames;
        }

        public Set<Flag> getFlags() {
            return flags;
        }

        @Override
        public String toString() {
            return "Match(packageNames=" + packageNames + ", flags=" + flags + ")";
        }
    }
}
