/*
 * Keeps the databases tool's settings in its own private "databases_settings" store and works out
 * where database searches start. The constructor first copies three keys, search paths,
 * skip-running and symlinks, from the preferences it is given into that store, keeping the same
 * names and types. getSearchRoots then reads the saved search paths from the store; if none are
 * saved it falls back to the SD card and public data storages, adding private data storage only
 * when root is available.
 */
package app.databases;

import android.content.Context;
import android.content.SharedPreferences;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import java.util.ArrayList;
import java.util.HashSet;

import app.core.RootManager;
import prefs.PrefFilters;
import prefs.PrefsUtil;
import core.task.ExclusionFilter;
import core.task.PathUtils;

public final class DatabaseSettings extends settings.PreferenceStore {

    public final RootManager upgradeInfo;
    public static final String TAG = App.logTag("Databases", "Settings");
    public final SharedPreferences preferences;
    public final StorageManager storage;

    public DatabaseSettings(StorageManager storage, Context context, RootManager upgradeInfo, SharedPreferences preferences) {
        this.storage = storage;
        // The preferences parameter is only the migration source; the field points at the separate
        // named store, which getSearchRoots reads later.
        this.preferences = context.getSharedPreferences("databases_settings", Context.MODE_PRIVATE);
        this.upgradeInfo = upgradeInfo;

        // Copying old preferences to new one.
        ArrayList filterPrefs = new ArrayList();
        filterPrefs.add(PrefFilters.mapping(PrefFilters.Type.STRING, "databases.searchpaths", PrefFilters.Type.STRING, "databases.searchpaths"));
        filterPrefs.add(PrefFilters.mapping(PrefFilters.Type.BOOLEAN, "databases.skip.running", PrefFilters.Type.BOOLEAN, "databases.skip.running"));
        filterPrefs.add(PrefFilters.mapping(PrefFilters.Type.BOOLEAN, "databases.symlinks", PrefFilters.Type.BOOLEAN, "databases.symlinks"));
        // Here preferences is the parameter and this.preferences the new store, so values flow
        // from the given store into the named one.
        for (PrefFilters.FilterPref pref : (ArrayList<PrefFilters.FilterPref>) filterPrefs) PrefFilters.migrate(preferences, this.preferences, pref);
    }

    public final HashSet getSearchRoots() {
        ArrayList roots = new ArrayList();
        ArrayList paths = PrefsUtil.getStringList(preferences, "databases.searchpaths");
        if (paths.isEmpty()) {
            roots.addAll(storage.getAllStorages(Location.SDCARD, Location.PUBLIC_DATA));
            if (upgradeInfo.getRootContext().isRooted()) {
                roots.addAll(storage.getAllStorages(Location.PRIVATE_DATA));
            }
        } else {
            for (String pathString : (Iterable<String>) paths) {
                roots.add(PathUtils.parse(pathString));
            }
        }

        // Roots pass through ExclusionFilter.filter and are gathered into a HashSet, so equal
        // roots collapse into one.
        return new HashSet(ExclusionFilter.filter(roots));
    }
}
