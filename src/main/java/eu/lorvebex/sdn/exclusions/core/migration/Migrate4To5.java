/*
 * Upgrades a version 4 exclusions JSON array to version 5 by dropping the SEARCHER and
 * LASTMODIFIED tags, discarding entries left without tags and giving each remaining entry a
 * timestamp.
 */
package eu.lorvebex.sdn.exclusions.core.migration;

import androidx.annotation.Keep;

import eu.lorvebex.sdn.App;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Json;
import com.squareup.moshi.Types;

import java.lang.reflect.Type;

import logging.Logger2;

public final class Migrate4To5 extends MigrationTool.MigrationRoutine {
    public static final String TAG = App.logTag("Exclusions", "MigrationTool", "4To5");

    public Migrate4To5(Moshi moshi) {
        super(moshi);
    }

    @Override
    public final String migrate(String data) throws IOException {
        Objects.requireNonNull(data);

        Type exclusionListType = Types.newParameterizedType(List.class, MigEx.class);

        JsonAdapter<List<MigEx>> adapter = moshi.adapter(exclusionListType);

        List<MigEx> exclusions = adapter.fromJson(data);


        Iterator<MigEx> it = exclusions.iterator();
        while (it.hasNext()) {
            MigEx exclusion = it.next();
            Logger2.tag(TAG).debug("MigEx(tags=%s, contains=%s, regex=%s, type=%s, timestamp=%s)", exclusion.tags, exclusion.contains, exclusion.regex, exclusion.type, exclusion.timestamp);

            // Both the upper- and lowercase spellings are removed; an entry tagged only SEARCHER
            // and lastmodified ends with an empty tag list and is deleted below.
            exclusion.tags.remove("SEARCHER");
            exclusion.tags.remove("SEARCHER".toLowerCase(Locale.ROOT));
            exclusion.tags.remove("LASTMODIFIED");
            exclusion.tags.remove("LASTMODIFIED".toLowerCase(Locale.ROOT));

            if (exclusion.tags.size() == 0) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the list.
                it.remove();
                continue;
            }

            if (exclusion.timestamp == null) {
                // A missing timestamp becomes the current time in milliseconds since the epoch, so
                // every kept entry has one.
                exclusion.timestamp = System.currentTimeMillis();
            }
        }

        return adapter.toJson(exclusions);
    }

    /**
     * Keep stops code shrinking from removing or renaming this class, whose fields Moshi fills by
     * reflection under the Json names.
     */
    @Keep
    public static class MigEx {
        @Json(name = "tags")
        List<String> tags;
        @Json(name = "contains_string")
        String contains;
        @Json(name = "regex_string")
        String regex;
        @Json(name = "type")
        String type;
        @Json(name = "timestamp")
        Long timestamp;
    }
}
