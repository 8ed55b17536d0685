/*
 * Describes one exclusion rule: a Parcelable that reports its tags, matching type, lock and
 * default flags and timestamp, and tests a path through match. The Json names fix how each enum
 * constant is written in stored JSON, and Keep stops code shrinking from removing or renaming
 * them.
 */
package eu.lorvebex.sdn.exclusions.core;

import android.os.Parcelable;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.Set;

public interface Exclusion extends Parcelable {
    boolean isLocked();

    boolean isDefaultEntry();

    Set<Tag> getTags();

    Type getType();

    String getVisualRepresentation();

    long getTimestamp();

    boolean match(String path);

    boolean match(String path, boolean enableLog);

    @Keep
    @JsonClass(generateAdapter = false)
    enum Tag {
        @Json(name = "GLOBAL")
        GLOBAL,
        @Json(name = "APPCONTROL")
        APPCONTROL,
        @Json(name = "QUABEFEN")
        QUABEFEN,
        @Json(name = "GARBENEX")
        GARBENEX,
        @Json(name = "GARRIREN")
        GARRIREN,
        @Json(name = "DUPLICATES")
        DUPLICATES,
        @Json(name = "DATABASES")
        DATABASES
    }

    /**
     * ExclusionsRepo.Adapter picks the concrete class from this value when reading and writing.
     */
    @Keep
    @JsonClass(generateAdapter = false)
    enum Type {
        @Json(name = "SIMPLE_CONTAINS")
        SIMPLE_CONTAINS,
        @Json(name = "REGEX")
        REGEX,
    }
}
