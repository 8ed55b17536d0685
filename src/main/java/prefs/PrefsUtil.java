package prefs;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of strings (such as a tool's search paths) under one preference key, as a JSON array
 * in a string value.
 */
public final class PrefsUtil {
    private PrefsUtil() {
    }

    /**
     * The stored list, in its stored order; empty when the key is unset or its value is no list.
     */
    public static ArrayList<String> getStringList(SharedPreferences prefs, String key) {
        ArrayList<String> list = new ArrayList<>();
        // An unset key gives an empty list, not null.
        String value = prefs.getString(key, null);
        if (value == null) {
            return list;
        }
        try {
            // For the value ["a","b"], the list is a then b.
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Malformed JSON, or JSON that is no array, drops any elements read before the error.
            list.clear();
        }
        return list;
    }

    public static void putStringList(SharedPreferences prefs, String key, List<String> values) {
        // Stores the whole list as one JSON array string and replaces the previous value.
        prefs.edit().putString(key, new JSONArray(values).toString()).apply();
    }
}
