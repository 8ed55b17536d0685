/*
 * Stores exclusion collections as JSON strings in the "exclusionsV4" SharedPreferences file, one
 * string per key such as "data.user" or "data.removed". A Moshi instance holding the polymorphic
 * Adapter below converts between JSON and Exclusion objects by their type field. Construction
 * first brings stored data to format version 6 by running every stored string through
 * MigrationTool. loadExclusions and saveExclusions then read and write whole collections under
 * this object's lock.
 */
package eu.lorvebex.sdn.exclusions.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;
import com.squareup.moshi.Types;

import app.core.LogUtil;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.exclusions.core.migration.MigrationTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import logging.Logger2;

import util.StringUtils;

public final class ExclusionsRepo {
    public static final String TAG = App.logTag("Exclusions", "Repo");
    public final SharedPreferences prefs;
    public final JsonAdapter<Collection<Exclusion>> collectionAdapter;
    /**
     * Reads and writes the ExportFormat wrapper, which pairs a version number with an exclusion
     * collection.
     */
    public final JsonAdapter<ExportFormat> exportFormatAdapter;
    public final MigrationTool migrationTool;

    public ExclusionsRepo(Context context) {
        Moshi.Builder builder = new Moshi.Builder();
        builder.add(new Adapter());
        Moshi jsonFactory = builder.build();

        collectionAdapter = jsonFactory.adapter(Types.newParameterizedType(Collection.class, Exclusion.class));
        exportFormatAdapter = jsonFactory.adapter(ExportFormat.class);
        prefs = context.getSharedPreferences("exclusionsV4", 0);

        migrationTool = new MigrationTool();
        // A file with no stored version counts as version 4; any value other than 6 triggers
        // migration of every other key.
        int currentDataVersion = prefs.getInt("data.version", 4);
        Logger2.tag(TAG).debug("Data version: %d, Desired version: %d", currentDataVersion, 6);
        if (currentDataVersion != 6) {
            ArrayList<String> triggerModifications = new ArrayList<>();

            Map<String, ?> test = prefs.getAll();
            for (Map.Entry<String, ?> entry : test.entrySet()) {
                // The version key holds an int, so it is skipped rather than read as a string.
                if (entry.getKey().equals("data.version")) {
                    continue;
                }
                triggerModifications.add(entry.getKey());
            }

            for (String key : triggerModifications) {
                String result = prefs.getString(key, null);
                // Absent or blank values are left as they are.
                if (StringUtils.isBlank(result)) continue;
                // Each value is migrated from the stored version in one call and then parsed once
                // as a check; a parse failure throws out of the constructor, and the version is
                // then not raised.
                result = migrationTool.migrate(currentDataVersion, result);
                try {
                    Collection<Exclusion> exclusions = collectionAdapter.fromJson(result);
                    Logger2.tag(TAG).debug("Post migration exclusions: %s", exclusions);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                prefs.edit().putString(key, result).apply();
            }


            // Written only after the loop over all keys has finished without throwing.
            prefs.edit().putInt("data.version", 6).apply();
        }
    }


    /**
     * Always returns a fresh list, which is empty when the key is absent, when parsing yields
     * null, or when parsing fails; a failure is logged rather than thrown.
     */
    public final ArrayList<Exclusion> loadExclusions(String key) {
        synchronized (this) {
            ArrayList<Exclusion> exclusions = new ArrayList<>();
            String savedExclusions = prefs.getString(key, null);
            if (savedExclusions != null) {
                Logger2.tag(TAG).debug("Loading result for: %s -> %s", key, savedExclusions);
                try {
                    Collection<Exclusion> typedExclusions = collectionAdapter.fromJson(savedExclusions);
                    if (typedExclusions != null) {
                        exclusions.addAll(typedExclusions);
                    }
                } catch (Exception e) {
                    LogUtil.log(TAG, e, "Failed to load: %s -> %s", key, savedExclusions);
                }
            }
            return exclusions;
        }
    }

    public final void saveExclusions(String key, Collection<Exclusion> exclusions) {
        synchronized (this) {
            Logger2.tag(TAG).debug("Saving exclusions to %s", key);
            // Copies the collection into an ArrayList before serialising; apply updates the
            // in-memory preferences at once and writes to disk asynchronously.
            String savedResult = collectionAdapter.toJson(new ArrayList<>(exclusions));
            Logger2.tag(TAG).verbose("%s -> %s", savedResult, key);
            prefs.edit().putString(key, savedResult).apply();
        }
    }

    @Keep
    public static class ExportFormat {
        @Json(name = "version")
        int version;
        @Json(name = "exclusions")
        Collection<Exclusion> exclusions;
    }

    public static class Adapter {
        public final Moshi moshi;

        public Adapter() {
            Moshi.Builder builder = new Moshi.Builder();
            moshi = builder.build();
        }

        @FromJson
        public Exclusion deserialize(Map<String, Object> input) throws IOException {
            // The "type" field selects the class; a missing name, or one that matches no Type
            // constant, makes valueOf throw before the switch runs.
            Exclusion.Type type = Exclusion.Type.valueOf((String) input.get("type"));
            switch (type) {
                case SIMPLE_CONTAINS:
                    // Delegates to a separate Moshi that has only built-in adapters, reading the
                    // same map into the concrete class.
                    return moshi.adapter(SimpleExclusion.class).fromJsonValue(input);
                case REGEX:
                    return moshi.adapter(RegexExclusion.class).fromJsonValue(input);
                default:
                    throw new IOException("Unknown type:" + type);
            }
        }

        @ToJson
        public Object serialize(Exclusion exclusion) {
            // The cast relies on getType matching the object's class; for example, a REGEX type
            // must come from a RegexExclusion.
            switch (exclusion.getType()) {
                case SIMPLE_CONTAINS:
                    return moshi.adapter(SimpleExclusion.class).toJsonValue((SimpleExclusion) exclusion);
                case REGEX:
                    return moshi.adapter(RegexExclusion.class).toJsonValue((RegexExclusion) exclusion);
                default:
                    return null;
            }
        }
    }
}
