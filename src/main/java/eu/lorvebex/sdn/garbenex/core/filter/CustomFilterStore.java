/*
 * Reads user-made cleaning filters from an older preferences store, where they are kept as one
 * JSON array string, and turns each entry into a SavedFilter through its Builder. It can also
 * remove that store by deleting its XML file. Both methods find the file the same way, in the
 * shared_prefs folder beside the app's files directory. A missing file gives an empty list without
 * opening SharedPreferences at all.
 */
package eu.lorvebex.sdn.garbenex.core.filter;

import android.content.Context;
import android.content.SharedPreferences;

import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import core.task.PathUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomFilterStore {
    /**
     * Name of the preferences store and also the base name of its XML file, so both methods point
     * at the file Android keeps for getSharedPreferences with this name.
     */
    private static final String PREFE_NAME_V3 = "SystemCleanerFiltersV3";

    /**
     * Returns true only when the file existed and was deleted; a missing file gives false, not an
     * error.
     */
    public static boolean deleteSavedFilters(SDMContext sdmc) {
        PathUtils baseDirectory = sdmc.getEnv().getFilesDir();
        // The parent of the files directory is the app's data directory, so ".../files" leads to
        // ".../shared_prefs/SystemCleanerFiltersV3.xml".
        File file = new File(baseDirectory.getParent() + "/shared_prefs/" + PREFE_NAME_V3 + ".xml");
        return file.exists() && file.delete();
    }

    /**
     * Gives an empty list when the file or the "CustomFilterArray" key is missing. Throws
     * JSONException when the stored text or any entry does not fit the getters used, so one bad
     * entry fails the whole load. Each entry gets a new Builder, so every loaded filter receives a
     * fresh random identifier and not one taken from the JSON.
     */
    public static ArrayList<SavedFilter> loadCustomFilters(SDMContext sdmContext) throws JSONException {
        ArrayList<SavedFilter> savedFilters = new ArrayList<>();
        PathUtils baseDirectory = sdmContext.getEnv().getFilesDir();
        File file = new File(baseDirectory.getParent() + "/shared_prefs/" + PREFE_NAME_V3 + ".xml");
        if (!file.exists()) {
            return savedFilters;
        }
        SharedPreferences prefs = sdmContext.getContext().getSharedPreferences(PREFE_NAME_V3, Context.MODE_PRIVATE);
        if (!prefs.contains("CustomFilterArray")) {
            return savedFilters;
        }
        // The "" default is never used, since the key was checked just above.
        JSONArray filterArray = new JSONArray(prefs.getString("CustomFilterArray", ""));
        for (int i = 0; i < filterArray.length(); i++) {
            JSONObject filterJson = filterArray.getJSONObject(i);
            SavedFilter.Builder builder = new SavedFilter.Builder();
            // Every key is optional: isNull is true both for a missing key and for an explicit
            // JSON null, so absent fields keep the builder's defaults.
            if (!filterJson.isNull("label")) {
                builder.setLabel(filterJson.getString("label"));
            }
            if (!filterJson.isNull("description")) {
                builder.setDescription(filterJson.getString("description"));
            }
            if (!filterJson.isNull("color")) {
                builder.setColor(filterJson.getString("color"));
            }
            if (!filterJson.isNull("rootOnly")) {
                builder.setRootOnly(filterJson.getBoolean("rootOnly"));
            }
            if (!filterJson.isNull("isDirectory")) {
                // Case-sensitive text to target type: "TRUE" gives DIRECTORY, "FALSE" gives FILE,
                // and any other string gives UNDEFINED.
                switch (filterJson.getString("isDirectory")) {
                    case "TRUE":
                        builder.setTargetType(Filter.TargetType.DIRECTORY);
                        break;
                    case "FALSE":
                        builder.setTargetType(Filter.TargetType.FILE);
                        break;
                    default:
                        builder.setTargetType(Filter.TargetType.UNDEFINED);
                        break;
                }
            }
            if (!filterJson.isNull("isEmpty")) {
                // Same mapping for emptiness, where null stands for "either" whenever the text is
                // neither "TRUE" nor "FALSE".
                switch (filterJson.getString("isEmpty")) {
                    case "TRUE":
                        builder.setFileEmpty(Boolean.TRUE);
                        break;
                    case "FALSE":
                        builder.setFileEmpty(Boolean.FALSE);
                        break;
                    default:
                        builder.setFileEmpty(null);
                        break;
                }
            }
            if (!filterJson.isNull("isInGeneralStorage")) {
                // "TRUE" adds the public storage locations and "FALSE" adds the private and system
                // ones; any other value adds none.
                switch (filterJson.getString("isInGeneralStorage")) {
                    case "TRUE":
                        builder.addLocations(Location.SDCARD, Location.PUBLIC_DATA, Location.PUBLIC_MEDIA, Location.PUBLIC_OBB);
                        break;
                    case "FALSE":
                        builder.addLocations(Location.DATA, Location.DALVIK_DEX, Location.DALVIK_PROFILE, Location.APP_APP, Location.APP_APP_PRIVATE, Location.APP_ASEC, Location.APP_LIB, Location.DOWNLOAD_CACHE, Location.PRIVATE_DATA);
                        break;
                }
            }
            if (!filterJson.isNull("mainPath")) {
                JSONArray jsonArray = filterJson.getJSONArray("mainPath");
                for (int j = 0; j < jsonArray.length(); j++) {
                    builder.addBasePath(jsonArray.getString(j));
                }
            }
            if (!filterJson.isNull("pathContains")) {
                JSONArray jsonArray = filterJson.getJSONArray("pathContains");
                for (int j = 0; j < jsonArray.length(); j++) {
                    // Arrays.asList wraps one string, so each pass adds a single element. These
                    // three lists are filled straight through the builder's fields, unlike base
                    // paths and exclusions, which go through methods.
                    builder.pathContains.addAll(Arrays.asList(jsonArray.getString(j)));
                }
            }
            if (!filterJson.isNull("possibleNameInits")) {
                JSONArray jsonArray = filterJson.getJSONArray("possibleNameInits");
                for (int j = 0; j < jsonArray.length(); j++) {
                    builder.nameInits.addAll(Arrays.asList(jsonArray.getString(j)));
                }
            }
            if (!filterJson.isNull("possibleNameEndings")) {
                JSONArray jsonArray = filterJson.getJSONArray("possibleNameEndings");
                for (int j = 0; j < jsonArray.length(); j++) {
                    builder.nameEndings.addAll(Arrays.asList(jsonArray.getString(j)));
                }
            }
            if (!filterJson.isNull("excludes")) {
                JSONArray jsonArray = filterJson.getJSONArray("excludes");
                for (int j = 0; j < jsonArray.length(); j++) {
                    builder.addExclusion(jsonArray.getString(j));
                }
            }
            if (!filterJson.isNull("maximumSize")) {
                // Both size bounds are optional and are written straight into builder fields; ages
                // are not read here, so they keep the builder's defaults.
                builder.maximumSize = filterJson.getLong("maximumSize");
            }
            if (!filterJson.isNull("minimumSize")) {
                builder.minimumSize = filterJson.getLong("minimumSize");
            }

            // The SavedFilter constructor stamps the current time as the creation date, because no
            // stored date is read.
            savedFilters.add(new SavedFilter(builder));
        }
        return savedFilters;
    }
}
