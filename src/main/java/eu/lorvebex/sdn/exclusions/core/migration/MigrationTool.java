/*
 * Brings exported exclusion JSON up to version 6. readExport parses the file's envelope into a
 * version number and the exclusions as JSON text. migrate then runs one registered routine per
 * version step, each turning a JSON array string into the next version's string.
 */
package eu.lorvebex.sdn.exclusions.core.migration;

import androidx.annotation.Keep;

import eu.lorvebex.sdn.App;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonReader;

import logging.Logger2;

import okio.BufferedSource;

public final class MigrationTool {
    public static final String TAG = App.logTag("Exclusions", "MigrationTool");
    public final Moshi moshi;
    /**
     * Keyed by the version a routine starts from, so routine 4 yields version 5 and routine 5
     * yields version 6.
     */
    public final HashMap<Integer, MigrationRoutine> routines = new HashMap<>();

    public MigrationTool() {
        Moshi.Builder moshiBuilder = new Moshi.Builder();

        this.moshi = moshiBuilder.build();

        routines.put(4, new Migrate4To5(moshi));
        routines.put(5, new Migrate5To6(moshi));
    }

    public final String migrate(int version, String data) {
        // A version 4 input runs both routines, version 5 runs only the second, and version 6 or
        // above returns the data untouched; for version 3 no routine exists and the loop throws.
        while (version < 6) {
            int toVersion = version + 1;
            Logger2.tag(TAG).debug("Migrating %d to %d: %s", version, toVersion, data);
            MigrationRoutine routine = routines.get(version);
            if (routine == null) throw new RuntimeException("No migration routine for version: " + version);
            try {
                data = routine.migrate(data);
                Logger2.tag(TAG).debug("After migration from %d to %d: %s", version, toVersion, data);
            } catch (Exception e) {
                // Routine failures, including IOExceptions, reach callers as unchecked
                // RuntimeExceptions rather than through readExport's IOException.
                throw new RuntimeException(e);
            }
            version++;
        }

        return data;
    }

    /**
     * Reads a JSON in a set format, runs the necessary migrations and returns the data part.
     * <p>
     * The JSON has to match the layout specified by MigrationRoutine#ExportDB, that is:
     * {
     * "version": intVersion,
     * "exclusions": "stringJson"
     * }
     *
     */
    public final String readExport(BufferedSource source) throws IOException {
        Moshi moshi = this.moshi;
        // The envelope adapter is added to a derived Moshi on each call, which leaves the shared
        // instance used by the routines without it.
        Moshi.Builder moshiBuilder = moshi.newBuilder();
        moshiBuilder.add(new MigrationRoutine.ExportDB.JsonAdapter());
        moshi = moshiBuilder.build();

        JsonAdapter<MigrationRoutine.ExportDB> adapter = moshi.adapter(MigrationRoutine.ExportDB.class);
        MigrationRoutine.ExportDB exclusions = adapter.fromJson(source);
        Objects.requireNonNull(exclusions);
        String migrated = migrate(exclusions.version, exclusions.data);
        return migrated;
    }

    public abstract static class MigrationRoutine {
        public final Moshi moshi;

        public MigrationRoutine(Moshi moshi) {
            this.moshi = moshi;
        }

        public abstract String migrate(String data) throws IOException;

        @Keep
        public static class ExportDB {
            @Json(name = "version")
            int version;
            @Json(name = "exclusions")
            String data;

            public ExportDB(int version, String data) {
                this.version = version;
                this.data = data;
            }

            public static final class JsonAdapter {
                @Keep
                public static final class Intermediate {
                    @Json(name = "version")
                    final int version;
                    @Json(name = "exclusions")
                    final Object data;

                    public Intermediate(int version, Object data) {
                        this.version = version;
                        this.data = data;
                    }
                }

                @FromJson
                public ExportDB fromJson(JsonReader reader, com.squareup.moshi.JsonAdapter<Intermediate> intermediateAdapter, com.squareup.moshi.JsonAdapter<Object> objectAdapter) throws IOException {
                    // Moshi supplies the two adapter parameters. The exclusions value is read as a
                    // plain object, so an array or object in the file is accepted, and it is then
                    // written back to JSON text so the routines can parse it. For example,
                    // {"version":5,"exclusions":[...]} yields data "[...]" with version 5.
                    Intermediate intermediate = intermediateAdapter.fromJson(reader);
                    String exclusionsData = objectAdapter.toJson(intermediate.data);
                    return new ExportDB(intermediate.version, exclusionsData);
                }
            }
        }
    }
}
