/*
 * Keeps the duplicate finder's settings in their own private SharedPreferences file and exposes
 * them to preference screens through a PreferenceDataStore that handles two keys, the MediaStore
 * prune flag and the minimum file size. The constructor also copies the search paths in from the
 * global preferences, so reads through this object see them. loadCriteria and getSearchPaths each
 * fall back to defaults when nothing usable is stored. getMinSize clamps the stored size, and the
 * data store reads and writes through the same floor, so the UI and DuplicatesWorker see the same
 * value.
 */
package duplicates;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceDataStore;

import checks.Checks;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.duplicates.core.autoselection.Criterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.CriterionFactory;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.DateCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.LocationCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.MediaProviderCriterion;
import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.NestingCriterion;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import core.task.ExclusionFilter;
import core.task.PathUtils;
import logging.Logger;
import prefs.PrefsUtil;
import settings.PreferenceStore;
import app.core.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class DuplicatesSettings extends PreferenceStore {

    public static final String LOG_TAG = App.logTag("Duplicates", "Settings");

    public final StorageManager storageManager;
    public final CriterionFactory criterionFactory;

    public final SharedPreferences prefs;
    public final PreferenceDataStore prefsStore;

    public DuplicatesSettings(StorageManager storageManager, Context context, SharedPreferences globalPrefs, CriterionFactory criterionFactory) {
        Checks.checkParameter("storageManager", storageManager);
        Checks.checkParameter("context", context);
        Checks.checkParameter("globalPrefs", globalPrefs);
        Checks.checkParameter("criterionFactory", criterionFactory);
        this.storageManager = storageManager;
        this.criterionFactory = criterionFactory;
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("duplicates_settings", 0);
        Checks.checkExpression("context.getSharedPrefere\u2026LE, Context.MODE_PRIVATE)", sharedPreferences);
        this.prefs = sharedPreferences;
        // Moves the search paths out of the global preferences into this store.
        if (globalPrefs.contains("duplicates.searchpaths")) {
            // The value is copied before the global key is removed; apply() updates the in-memory
            // preferences at once and writes to disk asynchronously.
            prefs.edit().putString("duplicates.searchpaths", globalPrefs.getString("duplicates.searchpaths", null)).apply();
            globalPrefs.edit().remove("duplicates.searchpaths").apply();
        }
        // Preference widgets bound to this store read and write through these methods instead of
        // plain SharedPreferences.
        prefsStore = new PreferenceDataStore() {
            @Override
            public final boolean getBoolean(String key, boolean value) {
                Checks.checkParameter("key", key);
                if (Checks.areEqual(key, "duplicates.mediastorage.prune")) {
                    // The default of true matches the default DuplicatesWorker uses when it reads
                    // the same flag directly.
                    value = prefs.getBoolean("duplicates.mediastorage.prune", true);
                }
                // For any other key, the caller's default comes back unchanged.
                return value;
            }

            @Override
            public final void putBoolean(String key, boolean value) {
                Checks.checkParameter("key", key);
                if (Checks.areEqual(key, "duplicates.mediastorage.prune")) {
                    prefs.edit().putBoolean("duplicates.mediastorage.prune", value).apply();
                } else {
                    super.putBoolean(key, value);
                    throw null;
                }
            }

            @Override
            public final long getLong(String key, long value) {
                if (Checks.areEqual(key, "duplicates.filter.size.min")) {
                    // Reads through getMinSize so the screen shows the clamped value; for example,
                    // a stored 500 is shown as 1024.
                    value = getMinSize();
                }
                return value;
            }

            @Override
            public final void putLong(String key, long value) {
                if (Checks.areEqual(key, "duplicates.filter.size.min")) {
                    // Clamped on write as well, so saving 0 stores 1024.
                    prefs.edit().putLong("duplicates.filter.size.min", Math.max(1024L, value)).apply();
                } else {
                    super.putLong(key, value);
                    throw null;
                }
            }
        };
    }

    @Override
    public final SharedPreferences getPreferences() {
        return this.prefs;
    }

    @Override
    public final PreferenceDataStore getDataStore() {
        return this.prefsStore;
    }


    /**
     * Returns the stored auto-selection criteria parsed from JSON, or a fresh default list when
     * the key is missing, parsing throws, or parsing yields null.
     */
    public final List<Criterion> loadCriteria() {
        List<Criterion> list = null;
        if (prefs.contains("duplicates.autoselection.criteria")) {
            String string = prefs.getString("duplicates.autoselection.criteria", null);
            try {
                CriterionFactory criterionFactory = this.criterionFactory;
                list = criterionFactory.listAdapter.fromJson(string);
            } catch (Exception e) {
                String tag = LOG_TAG;
                Logger.tag(tag).warn("Raw JSON: %s", string);
                LogUtil.log(tag, e, null, null);
                // Drops the unparsable value so that later calls go straight to the defaults
                // instead of failing and logging again.
                prefs.edit().remove("duplicates.autoselection.criteria").apply();
            }
        }

        if (list == null) {
            CriterionFactory factory = this.criterionFactory;
            factory.getClass();
            ArrayList arrayList = new ArrayList();
            list = arrayList;
            // Default order is media provider, location, nesting, date; the media provider
            // criterion gets the factory's sourceProvider as its media store.
            MediaProviderCriterion mediaProviderCriterion = new MediaProviderCriterion();
            mediaProviderCriterion.mediaStore = factory.sourceProvider;
            arrayList.add(mediaProviderCriterion);
            arrayList.add(new LocationCriterion());
            arrayList.add(new NestingCriterion());
            arrayList.add(new DateCriterion());
        }
        return list;
    }

    /**
     * Uses the saved paths when any are stored; otherwise it uses every storage of the SDCARD and
     * PORTABLE locations. The result passes through ExclusionFilter.toSet into a HashSet, so equal
     * entries collapse. The set can be empty, and DuplicatesWorker.doWork treats that as no
     * storages found.
     */
    public final HashSet getSearchPaths() {
        ArrayList arrayList = new ArrayList();
        List<String> savedPaths = PrefsUtil.getStringList(this.prefs, "duplicates.searchpaths");
        if (savedPaths.isEmpty()) {
            StorageManager storageManager = this.storageManager;
            Location[] locationArr = {Location.SDCARD, Location.PORTABLE};
            arrayList.addAll(storageManager.getAllStorages(locationArr));
        } else {
            Iterator it = savedPaths.iterator();
            while (it.hasNext()) {
                arrayList.add(PathUtils.parse((String) it.next()));
            }
        }
        return new HashSet(ExclusionFilter.toSet(arrayList));
    }

    // Never below 1 KiB.
    public final long getMinSize() {
        // 65536 (64 KiB) is the default when nothing is stored; a stored 2048 is returned as is.
        return Math.max(1024L, prefs.getLong("duplicates.filter.size.min", 65536L));
    }
}
