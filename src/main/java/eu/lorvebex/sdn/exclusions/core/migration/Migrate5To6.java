/*
 * Upgrades a version 5 exclusions JSON array to version 6 by deleting entries that cannot form an
 * exclusion, using the same record shape as the 4 to 5 step.
 */
package eu.lorvebex.sdn.exclusions.core.migration;

import eu.lorvebex.sdn.App;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.reflect.Type;

import logging.Logger2;

public final class Migrate5To6 extends MigrationTool.MigrationRoutine {
    public static final String TAG = App.logTag("Exclusions", "MigrationTool", "5To6");

    public Migrate5To6(Moshi moshi) {
        super(moshi);
    }

    @Override
    public final String migrate(String data) throws IOException {
        Objects.requireNonNull(data);

        Type exclusionListType = Types.newParameterizedType(List.class, Migrate4To5.MigEx.class);

        JsonAdapter<List<Migrate4To5.MigEx>> adapter = moshi.adapter(exclusionListType);

        List<Migrate4To5.MigEx> exclusions = adapter.fromJson(data);


        Iterator<Migrate4To5.MigEx> it = exclusions.iterator();
        while (it.hasNext()) {
            Migrate4To5.MigEx exclusion = it.next();
            Logger2.tag(TAG).debug("MigEx(tags=%s, contains=%s, regex=%s, type=%s, timestamp=%s)", exclusion.tags, exclusion.contains, exclusion.regex, exclusion.type, exclusion.timestamp);

            // An entry is dropped when type is null or both match strings are null; one with type
            // set and only regex_string present is kept unchanged.
            if (exclusion.type == null || (exclusion.contains == null && exclusion.regex == null)) {
                it.remove();
                continue;
            }
        }

        // Entries are written back in their original order, with no field changed.
        return adapter.toJson(exclusions);
    }

}
