/*
 * A filter the user creates and stores, with an identifier that also names its JSON file. Its
 * Builder either starts a new filter with a random identifier or copies every field of an existing
 * version-4 filter so it can be edited. A holder supplies a Moshi adapter that converts the filter
 * to and from JSON, with support for Pattern and Date fields.
 */
package eu.lorvebex.sdn.garbenex.core.filter;

import eu.lorvebex.sdn.garriren.core.filter.PatternAdapter;
import eu.lorvebex.sdn.tools.moshi.DateAdapter;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

public class SavedFilter extends Filter {
    /**
     * Transient, so Moshi skips it. Both constructors set it to the current time, so it records
     * when this object was made, not when the filter was first saved.
     */
    public transient Date createdDate;

    public SavedFilter() {
        this.createdDate = new Date();
    }

    public SavedFilter(Builder builder) {
        super(builder);
        this.createdDate = new Date();
    }

    public String getFileName() {
        // For example, the identifier "0123456789ab.scuf.sdm" gives "0123456789ab.scuf.sdm.json".
        return this.getIdentifier() + ".json";
    }

    public static class Builder extends Filter.FilterBuilder<Builder> {
        static {
            Pattern.compile("(?>^[\\W\\w]+\\.scuf\\.sdm)");
        }

        public Builder() {
            // A UUID string has 36 characters; substring(24) keeps its last 12 hex digits, which
            // gives identifiers like "0123456789ab.scuf.sdm".
            super(UUID.randomUUID().toString().substring(24) + ".scuf.sdm");
        }

        /**
         * Keeps the filter's identifier, and through getFileName its file name, while copying
         * every field for editing. Only version 4 is accepted; any other version throws
         * IllegalArgumentException before anything is copied.
         */
        public Builder(SavedFilter filter) {
            super(filter.getIdentifier());
            if (filter.getVersion() == 4) {
                this.setLabel(filter.getLabel());
                this.setDescription(filter.getDescription());
                this.setColor(filter.getColor());
                this.setRootOnly(filter.isRootOnly());
                this.setTargetType(filter.getTargetType());
                this.setFileEmpty(filter.getFileEmpty());
                this.maximumAge = filter.getMaximumAge();
                this.minimumAge = filter.getMinimumAge();
                this.locations.addAll(filter.getLocations());
                this.basePaths.addAll(filter.getPossibleBasePathes());
                this.pathContains.addAll(filter.getPossiblePathContains());
                this.nameInits.addAll(filter.getPossibleNameInits());
                this.nameEndings.addAll(filter.getPossibleNameEndings());
                this.exclusions.addAll(filter.getExclusions());
                this.maximumSize = filter.getMaximumSize();
                this.minimumSize = filter.getMinimumSize();
                this.regexes.addAll(filter.getRegex());
            } else {
                throw new IllegalArgumentException("Incompatible filter version: " + filter.getVersion());
            }
        }

        @Override
        public Builder self() {
            return this;
        }

        public Filter build() {
            return new SavedFilter(this);
        }
    }

    public static final class AdapterHolder {
        public final JsonAdapter<SavedFilter> adapter;
        /** adapter under the name the filter manager reads it by. */
        public final JsonAdapter<SavedFilter> jsonAdapter;

        /**
         * Registers the Pattern and Date adapters so Moshi can convert those field types; both
         * fields end up holding the same adapter instance.
         */
        public AdapterHolder() {
            Moshi.Builder moshiBuilder = new Moshi.Builder();
            moshiBuilder.add(new PatternAdapter());
            moshiBuilder.add(new DateAdapter());
            Moshi moshi = moshiBuilder.build();
            moshi.adapter(Types.newParameterizedType(Map.class, String.class, Object.class));
            adapter = moshi.adapter(SavedFilter.class);
            jsonAdapter = adapter;
        }
    }
}
