/*
 * Decides whether a path belongs to a marker definition. The path must start with the definition's
 * prefix-free base path, compared with its ignoreCase setting. It must also fully match some
 * include pattern and fully match none of the exclude patterns. On success it returns a Match with
 * a single name, taken from the include pattern's first group, together with the definition's
 * flags. The remaining methods read their values straight from the definition.
 */
package selnevan;

import eu.lorvebex.sdn.tools.clutter.Marker;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.StringUtils;

public final class FilterMarker implements Marker {
    public final MarkerDefinition definition;
    public final Collection<Pattern> excludePatterns;
    public final Collection<Pattern> includePatterns;

    public FilterMarker(MarkerDefinition definition, Set<Pattern> includes, Set<Pattern> excludes) {
        this.definition = definition;
        this.includePatterns = includes;
        this.excludePatterns = excludes;
    }

    @Override
    public Set<Marker.Flag> getFlags() {
        return this.definition.flags;
    }

    @Override
    public boolean isPrefixFreeBasePathDirect() {
        return false;
    }

    @Override
    public Marker.Match match(Location location, String str) {
        MarkerDefinition markerDefinition = this.definition;
        Matcher matcher;
        // The cheap prefix test comes first, so paths outside the base path never reach the
        // regexes.
        if (StringUtils.startsWith(str, markerDefinition.prefixFreeBasePath, markerDefinition.ignoreCase)) {
            // Take the first include pattern that matches the whole path.
            Iterator it = this.includePatterns.iterator();
            while (true) {
                if (it.hasNext()) {
                    matcher = ((Pattern) it.next()).matcher(str);
                    if (matcher.matches()) {
                        break;
                    }
                } else {
                    matcher = null;
                    break;
                }
            }
            // No include pattern matched the whole path, so it does not belong to this marker.
            if (matcher == null) {
                return null;
            }
            // Excludes are checked only after an include has matched, and a full match on any one
            // exclude rejects the path.
            for (Pattern excludePattern : this.excludePatterns) {
                if (excludePattern.matcher(str).matches()) {
                    return null;
                }
            }
            // The first group, with path separators turned into dots, is the matched name.
            String group = matcher.group(1);
            // Each include pattern needs a capture group, because group(1) is read without a
            // check. For example, with '/' as the separator, a group of "com/example/app" gives
            // the name "com.example.app".
            return new Marker.Match(Collections.singleton(group.replace(File.separatorChar, '.')), this.definition.flags);
        }
        return null;
    }

    @Override
    public String getPrefixFreeBasePath() {
        return this.definition.prefixFreeBasePath;
    }

    @Override
    public Location getLocation() {
        return this.definition.location;
    }
}
