/*
 * Opens a private preferences file named biggest_settings and, for three boolean keys (system
 * locations, cache locations and showing inaccessible items), runs PrefFilters.migrate between the
 * preferences passed in and that file.
 */
package biggest;

import android.content.Context;
import android.content.SharedPreferences;

import eu.lorvebex.sdn.App;

import java.util.ArrayList;

import prefs.PrefFilters;
import settings.PreferenceStore;

public final class BiggestSettings extends PreferenceStore {
    public static final String TAG = App.logTag("Biggest", "Settings");
    public final SharedPreferences prefs;

    public BiggestSettings(Context context, SharedPreferences sharedPreferences) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        prefs = context.getSharedPreferences("biggest_settings", 0);
        ArrayList<PrefFilters.FilterPref> filterPrefs = new ArrayList<>();
        PrefFilters.ValueType valueType = PrefFilters.ValueType.BOOLEAN;

        filterPrefs.add(PrefFilters.entry(valueType, "biggest.locations.system", valueType, "biggest.locations.system"));

        filterPrefs.add(PrefFilters.entry(valueType, "biggest.locations.cache", valueType, "biggest.locations.cache"));

        filterPrefs.add(PrefFilters.entry(valueType, "biggest.show.inaccessible", valueType, "biggest.show.inaccessible"));

        // Each entry uses the same key on both sides, and it is handed first the caller's
        // preferences and then this store's own file.
        for (PrefFilters.FilterPref filterPref : filterPrefs) {
            PrefFilters.migrate(sharedPreferences, prefs, filterPref);
        }
    }
}
