package eu.lorvebex.sdn.garbenex.core.filter;

import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import core.task.StorageFile;

/**
 * A system cleaner filter: the rules a file must meet to be junk (paths, names, type, size, age,
 * locations, patterns), and, after a scan, the files it matched. The rules are serialized for user
 * filters; the scan state (content, size, active, deletable) is transient.
 */
public abstract class Filter {
    /**
     * UNDEFINED, like a null target type, passes both kind checks in match, so files and folders
     * alike can match.
     */
    public enum TargetType {
        DIRECTORY, FILE, UNDEFINED
    }

    /**
     * An extra check a stock filter runs after its rules matched.
     */
    public interface Check extends TargetCheck {
        boolean matches(SDMContext sdmContext, StorageFile file);

        /**
         * Lets a Check stand wherever a TargetCheck is expected, by forwarding check to matches.
         */
        @Override
        default boolean check(SDMContext sdmContext, StorageFile file) {
            return matches(sdmContext, file);
        }
    }

    /**
     * The check as a targeted filter holds and runs it.
     */
    public interface TargetCheck {
        boolean check(SDMContext sdmContext, StorageFile file);
    }

    private String identifier;
    private int version = 4;
    private String label;
    private String description;
    private String color;
    private boolean rootOnly;
    private boolean stockFilter;
    private boolean defaultActive;
    private boolean recursive;
    private TargetType targetType;
    private Boolean fileEmpty;
    private Long minimumSize;
    private Long maximumSize;
    private Long minimumAge;
    private Long maximumAge;
    /**
     * Rule sets keep insertion order and drop duplicate entries.
     */
    private Set<Location> locations = new LinkedHashSet<>();
    private Set<String> possibleBasePathes = new LinkedHashSet<>();
    private Set<String> possiblePathContains = new LinkedHashSet<>();
    private Set<String> possibleNameInits = new LinkedHashSet<>();
    private Set<String> possibleNameEndings = new LinkedHashSet<>();
    private Set<String> exclusions = new LinkedHashSet<>();
    private Set<String> extensions = new LinkedHashSet<>();
    private Set<Pattern> regex = new LinkedHashSet<>();

    private transient boolean active;
    /**
     * A filter is deletable until told otherwise.
     */
    private transient boolean deletable = true;
    /**
     * -1 means unset: getSize then sums the content instead.
     */
    private transient long size = -1L;
    private transient Collection<StorageFile> content = new LinkedHashSet<>();

    protected Filter() {
    }

    protected Filter(FilterBuilder<?> builder) {
        this.identifier = builder.identifier;
        this.label = builder.label;
        this.description = builder.description;
        this.color = builder.color;
        this.rootOnly = builder.rootOnly;
        this.stockFilter = builder.stockFilter;
        this.defaultActive = builder.enabledByDefault;
        // The scan-time switch starts at the default, and either can change later without the
        // other.
        this.active = builder.enabledByDefault;
        this.recursive = builder.recursive;
        this.targetType = builder.targetType;
        this.fileEmpty = builder.fileEmpty;
        this.minimumSize = builder.minimumSize;
        this.maximumSize = builder.maximumSize;
        this.minimumAge = builder.minimumAge;
        this.maximumAge = builder.maximumAge;
        // The entries are copied into the filter's own sets, so later changes to the builder do
        // not reach a built filter.
        this.locations.addAll(builder.locations);
        this.possibleBasePathes.addAll(builder.basePaths);
        this.possiblePathContains.addAll(builder.pathContains);
        this.possibleNameInits.addAll(builder.nameInits);
        this.possibleNameEndings.addAll(builder.nameEndings);
        this.exclusions.addAll(builder.exclusions);
        this.extensions.addAll(builder.extensions);
        this.regex.addAll(builder.regexes);
    }

    /**
     * True when the file meets every rule of this filter. A filter that is not recursive takes a
     * matched folder as a whole, so nothing below a folder it already holds matches again.
     */
    public boolean match(SDMContext sdmContext, StorageFile file) {
        String path = file.getPath();
        String name = file.getName();
        boolean directory = file.isDirectory();
        // Within one rule set any single entry is enough. Between rules all must hold. An empty
        // set sets no rule.
        if (targetType == TargetType.FILE && directory) return false;
        if (targetType == TargetType.DIRECTORY && !directory) return false;
        if (!possibleBasePathes.isEmpty() && !startsWithAny(path, possibleBasePathes)) return false;
        if (!possiblePathContains.isEmpty() && !containsAny(path, possiblePathContains)) return false;
        if (!possibleNameInits.isEmpty() && !startsWithAny(name, possibleNameInits)) return false;
        if (!possibleNameEndings.isEmpty() && !endsWithAny(name, possibleNameEndings)) return false;
        // Extensions are compared with the lowercased name: "Log.TXT" is tested as "log.txt", so
        // only lowercase entries can match it.
        if (!extensions.isEmpty() && !endsWithAny(name.toLowerCase(), extensions)) return false;
        // Any exclusion found anywhere in the path rejects the file; an empty set rejects nothing.
        if (containsAny(path, exclusions)) return false;
        if (!regex.isEmpty()) {
            boolean hit = false;
            for (Pattern pattern : regex) {
                // matches() needs the whole path to fit: ".*\\.tmp" takes "/a/b.tmp", but "\\.tmp"
                // alone does not.
                if (pattern.matcher(path).matches()) {
                    hit = true;
                    break;
                }
            }
            if (!hit) return false;
        }
        // null skips this rule; TRUE keeps only empty entries, FALSE only non-empty ones.
        if (fileEmpty != null && fileEmpty != file.isEmpty()) return false;
        // Size bounds are inclusive and never apply to folders: minimumSize 1024 drops a 1023-byte
        // file and keeps a 1024-byte one.
        if (!directory && (minimumSize != null || maximumSize != null)) {
            long length = file.length();
            if (minimumSize != null && length < minimumSize) return false;
            if (maximumSize != null && length > maximumSize) return false;
        }
        if (minimumAge != null || maximumAge != null) {
            // Age is milliseconds since the last change, read from the clock at each call: with
            // minimumAge 60000, a file changed 90000 ms ago passes. The same file can pass later
            // after failing now.
            long age = System.currentTimeMillis() - file.lastModified();
            if (minimumAge != null && age < minimumAge) return false;
            if (maximumAge != null && age > maximumAge) return false;
        }
        if (!locations.isEmpty()) {
            boolean inside = false;
            // A path counts as inside when it is a storage root itself or lies below one. The
            // added separator keeps "/storage/sdcard1" from counting as inside the root
            // "/storage/sdcard".
            for (StorageFile root : sdmContext.getStorageManager().getAllStorages(locations.toArray(new Location[0]))) {
                if (path.equals(root.getPath()) || path.startsWith(root.getPath() + File.separator)) {
                    inside = true;
                    break;
                }
            }
            if (!inside) return false;
        }
        // Only paths strictly below a held entry are dropped; the entry itself and a sibling like
        // "/a/cache2" next to "/a/cache" still pass. Only content added before this call counts,
        // so a folder must be matched before what lies below it.
        if (!recursive) {
            for (StorageFile held : content) {
                if (path.startsWith(held.getPath() + File.separator)) return false;
            }
        }
        return true;
    }

    private static boolean startsWithAny(String value, Collection<String> prefixes) {
        for (String prefix : prefixes) if (value.startsWith(prefix)) return true;
        return false;
    }

    private static boolean endsWithAny(String value, Collection<String> suffixes) {
        for (String suffix : suffixes) if (value.endsWith(suffix)) return true;
        return false;
    }

    private static boolean containsAny(String value, Collection<String> parts) {
        for (String part : parts) if (value.contains(part)) return true;
        return false;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getVersion() {
        return version;
    }

    public String getLabel() {
        // Never null: a missing label reads as an empty string.
        return label != null ? label : "";
    }

    public String getDescription() {
        return description;
    }

    public String getColor() {
        // A filter without a color is shown in a fixed grey.
        return color != null ? color : "#9e9e9e";
    }

    public boolean isRootOnly() {
        return rootOnly;
    }

    public boolean isStockFilter() {
        return stockFilter;
    }

    public boolean isDefaultActive() {
        return defaultActive;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    public Boolean getFileEmpty() {
        return fileEmpty;
    }

    public Long getMinimumSize() {
        return minimumSize;
    }

    public Long getMaximumSize() {
        return maximumSize;
    }

    public Long getMinimumAge() {
        return minimumAge;
    }

    public Long getMaximumAge() {
        return maximumAge;
    }

    public Set<Location> getLocations() {
        // The rule getters hand out the live sets: changing one changes this filter's rules, its
        // equality and its hash.
        return locations;
    }

    public Set<String> getPossibleBasePathes() {
        return possibleBasePathes;
    }

    public Set<String> getPossiblePathContains() {
        return possiblePathContains;
    }

    public Set<String> getPossibleNameInits() {
        return possibleNameInits;
    }

    public Set<String> getPossibleNameEndings() {
        return possibleNameEndings;
    }

    public Set<String> getExclusions() {
        return exclusions;
    }

    public Set<Pattern> getRegex() {
        return regex;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    /**
     * The files this filter matched in the last scan; the worker fills and trims it.
     */
    public Collection<StorageFile> getContent() {
        // A transient field can come back null after deserialization; it is recreated here so
        // callers never get null.
        if (content == null) content = new LinkedHashSet<>();
        return content;
    }

    /**
     * The size set last, or while it is -1 (unset, or reset after a deletion) the summed size of
     * the content.
     */
    public long getSize() {
        // 0 counts as set, so a size of 0 is returned even when the content holds files.
        if (size >= 0) return size;
        long sum = 0L;
        for (StorageFile file : getContent()) sum += file.getSize();
        return sum;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Pattern compares by identity, so patterns are compared by their source strings. Two patterns
     * with the same source but different flags therefore compare equal.
     */
    private List<String> patterns() {
        List<String> sources = new ArrayList<>();
        for (Pattern pattern : regex) sources.add(pattern.pattern());
        return sources;
    }

    /**
     * Two filters are equal when their rules are; the scan state does not count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match: instances of two different subclasses with the same rules are never
        // equal.
        if (o == null || getClass() != o.getClass()) return false;
        Filter other = (Filter) o;
        return version == other.version && rootOnly == other.rootOnly && stockFilter == other.stockFilter
                && defaultActive == other.defaultActive && recursive == other.recursive
                && Objects.equals(identifier, other.identifier) && Objects.equals(label, other.label)
                && Objects.equals(description, other.description) && Objects.equals(color, other.color)
                && targetType == other.targetType && Objects.equals(fileEmpty, other.fileEmpty)
                && Objects.equals(minimumSize, other.minimumSize) && Objects.equals(maximumSize, other.maximumSize)
                && Objects.equals(minimumAge, other.minimumAge) && Objects.equals(maximumAge, other.maximumAge)
                && locations.equals(other.locations) && possibleBasePathes.equals(other.possibleBasePathes)
                && possiblePathContains.equals(other.possiblePathContains)
                && possibleNameInits.equals(other.possibleNameInits)
                && possibleNameEndings.equals(other.possibleNameEndings) && exclusions.equals(other.exclusions)
                && extensions.equals(other.extensions) && patterns().equals(other.patterns());
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so equal filters hash alike. Scan state is
        // left out, so filling content does not move a filter inside a hash set.
        return Objects.hash(identifier, label, targetType, possibleBasePathes, patterns());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(identifier=" + identifier + ", label=" + label + ", content=" + getContent().size() + ")";
    }

    /**
     * Collects a filter's rules; the setters return the concrete builder so calls can be chained.
     */
    public abstract static class FilterBuilder<B extends FilterBuilder<B>> {
        /**
         * The identifier is fixed when the builder is made. Every other field may stay null or
         * unset.
         */
        public final String identifier;
        public String label;
        public String description;
        public String color;
        public boolean rootOnly;
        public boolean stockFilter;
        public boolean enabledByDefault;
        public boolean recursive;
        public TargetType targetType;
        public Boolean fileEmpty;
        public Long minimumSize;
        public Long maximumSize;
        public Long minimumAge;
        public Long maximumAge;
        public final Set<Location> locations = new LinkedHashSet<>();
        public final Set<String> basePaths = new LinkedHashSet<>();
        public final Set<String> pathContains = new LinkedHashSet<>();
        public final Set<String> nameInits = new LinkedHashSet<>();
        public final Set<String> nameEndings = new LinkedHashSet<>();
        public final Set<String> exclusions = new LinkedHashSet<>();
        public final Set<String> extensions = new LinkedHashSet<>();
        public final Set<Pattern> regexes = new LinkedHashSet<>();
        /** The same sets under the names the filter editor fills them by. */
        public final Set<String> possibleBasePathes = basePaths;
        public final Set<String> possiblePathContains = pathContains;
        public final Set<String> possibleNameInits = nameInits;
        public final Set<String> possibleNameEndings = nameEndings;
        public final Set<Pattern> regex = regexes;

        public FilterBuilder(String identifier) {
            this.identifier = identifier;
        }

        public abstract B self();

        public abstract Filter build();

        public B setLabel(String label) {
            this.label = label;
            return self();
        }

        public B setDescription(String description) {
            this.description = description;
            return self();
        }

        /**
         * Alias of setDescription.
         */
        public B setHint(String hint) {
            return setDescription(hint);
        }

        public B setColor(String color) {
            this.color = color;
            return self();
        }

        public B setRootOnly(boolean rootOnly) {
            this.rootOnly = rootOnly;
            return self();
        }

        public B setEnabledByDefault(boolean enabled) {
            this.enabledByDefault = enabled;
            return self();
        }

        /**
         * Sets only the default; the filter's scan-time switch starts from it when built.
         */
        public B setEnabled(boolean enabled) {
            return setEnabledByDefault(enabled);
        }

        public B setRecursive(boolean recursive) {
            this.recursive = recursive;
            return self();
        }

        public B setTargetType(TargetType targetType) {
            this.targetType = targetType;
            return self();
        }

        public B setFileEmpty(Boolean fileEmpty) {
            this.fileEmpty = fileEmpty;
            return self();
        }

        /**
         * Replaces the locations, where addLocations appends to them.
         */
        public B setLocations(Location[] locations) {
            this.locations.clear();
            return addLocations(locations);
        }

        public B addLocations(Location... locations) {
            this.locations.addAll(Arrays.asList(locations));
            return self();
        }

        public B addBasePath(String path) {
            basePaths.add(path);
            return self();
        }

        /**
         * Adds to the base paths, not to the path-contains set.
         */
        public B addPath(String... paths) {
            basePaths.addAll(Arrays.asList(paths));
            return self();
        }

        public B addExclusion(String exclusion) {
            exclusions.add(exclusion);
            return self();
        }

        public B addRegex(Pattern pattern) {
            regexes.add(pattern);
            return self();
        }

        public B addPatterns(Pattern... patterns) {
            regexes.addAll(Arrays.asList(patterns));
            return self();
        }

        public B label(String label) {
            return setLabel(label);
        }

        public B description(String description) {
            return setDescription(description);
        }

        public B color(String color) {
            return setColor(color);
        }

        public B rootOnly(boolean rootOnly) {
            return setRootOnly(rootOnly);
        }

        public B enabledByDefault(boolean enabled) {
            return setEnabledByDefault(enabled);
        }

        public B targetType(TargetType targetType) {
            return setTargetType(targetType);
        }

        public B locations(Location... locations) {
            return addLocations(locations);
        }

        public B basePaths(String... paths) {
            return addPath(paths);
        }

        public B regexes(Pattern... patterns) {
            return addPatterns(patterns);
        }
    }
}
