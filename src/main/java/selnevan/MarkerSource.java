package selnevan;

import eu.lorvebex.sdn.tools.clutter.Marker;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks the paths that match one of its patterns (and none of its exclusions); the builder names
 * the owning packages from the match.
 */
public abstract class MarkerSource implements Marker {
    public final Location location;
    public final Set<Pattern> includes;
    public final Set<Pattern> excludes;
    public final Set<Marker.Flag> flags;
    public final Builder builder;

    public MarkerSource(Location location, Set<Pattern> includes, Set<Pattern> excludes, Set<Marker.Flag> flags, Builder builder) {
        this.location = location;
        this.includes = includes;
        this.excludes = excludes;
        this.flags = flags;
        this.builder = builder;
    }

    /**
     * Turns a matching path into the packages that own it.
     */
    public interface Builder {
        Collection<String> build(Matcher matcher);

        /**
         * The first group is the package name, written as a path: "com/example/app".
         */
        final class DefaultBuilder implements Builder {
            @Override
            public Collection<String> build(Matcher matcher) {
                // Group 1 must exist. Example: "com/example/app" becomes "com.example.app".
                return Collections.singleton(matcher.group(1).replace(File.separatorChar, '.'));
            }
        }
    }

    @Override
    public Location getLocation() {
        return location;
    }

    /**
     * The folders that the patterns start with, up to the first part that is not plain text.
     */
    @Override
    public String getPrefixFreeBasePath() {
        // Only the first pattern the set's iterator yields is read, and includes must not be
        // empty, or next() throws. Anchors and group openings are stripped so the plain text
        // leads.
        String pattern = includes.iterator().next().pattern().replace("^", "").replace("(?>", "").replace("(?:", "").replace("(", "");
        int end = 0;
        // Stops at the first character that is not a letter, digit, '/', '_' or '-'. Example:
        // "^Android/data/(com/example/[^/]+)" reads as "Android/data/com/example/[^/]+" and stops
        // at '[' (end 25).
        while (end < pattern.length() && (Character.isLetterOrDigit(pattern.charAt(end)) || "/_-".indexOf(pattern.charAt(end)) >= 0)) {
            end++;
        }
        // The last separator before the stop ends the folder part: 24 in the example, giving
        // "Android/data/com/example".
        int folder = pattern.lastIndexOf(File.separatorChar, end - 1);
        // With no separator, or only one at the start, the base is "".
        return folder > 0 ? pattern.substring(0, folder) : "";
    }

    @Override
    public boolean isPrefixFreeBasePathDirect() {
        return false;
    }

    @Override
    public Set<Marker.Flag> getFlags() {
        return flags;
    }

    @Override
    public Marker.Match match(Location location, String prefixFreePath) {
        // The first include that matches decides; a matching exclusion then rejects the path
        // without trying other includes.
        for (Pattern include : includes) {
            Matcher matcher = include.matcher(prefixFreePath);
            if (!matcher.matches()) continue;
            for (Pattern exclude : excludes) {
                if (exclude.matcher(prefixFreePath).matches()) return null;
            }
            return new Marker.Match(builder.build(matcher), flags);
        }
        return null;
    }
}
