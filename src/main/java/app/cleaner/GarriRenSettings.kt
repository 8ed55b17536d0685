/*
 * Keeps the cleaner's settings in a private SharedPreferences file and exposes them both as typed
 * properties and through a PreferenceDataStore that a settings screen can bind to. The constructor
 * opens that file first, then passes six key mappings from the global preferences to
 * PrefFilters.migrate, and only then builds the data store, whose methods read sharedPreferences
 * at call time. For the keys it knows, the store reads the private file with fixed per-key
 * defaults and ignores the default the caller passes. Three booleans are routed through the
 * computed properties, so the screen sees the same effective values as code that reads the
 * properties.
 */
package app.cleaner

import settings.PreferenceStore
import android.app.AppOpsManager
import android.content.Context
import android.content.SharedPreferences
import app.core.SdkVersions
import eu.lorvebex.sdn.App
import androidx.preference.PreferenceDataStore as PrefDataStore
import prefs.PrefFilters

class GarriRenSettings(private val context: Context, globalPrefs: SharedPreferences) : PreferenceStore() {

    /**
     * Assigned once in init; every getter, setter and data-store branch in this class reads and
     * writes this same instance.
     */
    override val sharedPreferences: SharedPreferences

    /** sharedPreferences under the names the settings screen and the delete module read it by. */
    override val preferences: SharedPreferences
        get() = sharedPreferences

    /**
     * Same instance as sharedPreferences, exposed as a plain field for Java callers.
     */
    @JvmField
    val prefs: SharedPreferences

    /**
     * Built at the end of init; the anonymous subclass captures sharedPreferences and the three
     * computed properties.
     */
    private val store: PrefDataStore

    override val dataStore: PrefDataStore
        get() = store

    /**
     * Always true while free-storage-and-notify or the accessibility service is on, whatever is
     * stored. Otherwise the stored flag wins, and only a missing flag falls back to the
     * usage-stats check. For example, with neither mode on, usage access allowed and nothing
     * stored, the result is true.
     */
    val isIncludeInaccessible: Boolean
        get() {
            val includeInaccessibleDefault: Boolean
            if (isUseFreeStorageAndNotify) {
                return true
            } else if (isUseAccessibilityService) {
                return true
            } else {
                // checkOpNoThrow needs this package's own uid and name together; the default is
                // true only when the op mode is MODE_ALLOWED, and any other mode gives false.
                val pm = context.packageManager
                val applicationInfo = pm.getApplicationInfo(context.packageName, 0)
                val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                includeInaccessibleDefault = appOps.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid,
                    applicationInfo.packageName
                ) == AppOpsManager.MODE_ALLOWED
            }
            return sharedPreferences.getBoolean(PREF_GARRIREN_INCLUDE_INACCESSIBLE, includeInaccessibleDefault)
        }

    /**
     * Below API 23 the getter always reports false, whatever is stored, but the setter writes the
     * flag on every version.
     */
    var isUseAccessibilityService: Boolean
        get() = if (!SdkVersions.isAtLeastApi23)
            false
        else
            sharedPreferences.getBoolean(PREF_GARRIREN_USE_ACCESSIBILITYSERVICE, false)
        set(enabled) = sharedPreferences.edit().putBoolean(PREF_GARRIREN_USE_ACCESSIBILITYSERVICE, enabled).apply()

    val isUseFreeStorageAndNotify: Boolean
        get() {
            // On API 23 or later the whole getter returns false without reading the stored value;
            // below 23 a missing key reads as true.
            val defaultValue = if (SdkVersions.isAtLeastApi23)
                return false
            else
                !SdkVersions.isAtLeastApi23

            return sharedPreferences.getBoolean(PREF_GARRIREN_USE_FREESTORAGEANDNOTIFY, defaultValue)
        }

    /**
     * Order matters: sharedPreferences must be set before prefs and before the data store is
     * created, and migration runs before any read through the store.
     */
    init {
        sharedPreferences = context.getSharedPreferences("garriren_settings", Context.MODE_PRIVATE)
        prefs = sharedPreferences

        // Each filter names a source key and type and the key it maps to here. Two source keys
        // differ from their targets: garriren.show.inaccessible feeds
        // garriren.include.inaccessible, and garriren.cache.age feeds garriren.skip.mincacheage.
        val filters = ArrayList<PrefFilters.FilterPref>()
        filters.add(PrefFilters.create<Boolean>(PrefFilters.ValueType.BOOLEAN, "garriren.include.systemapps", PrefFilters.ValueType.BOOLEAN, PREF_GARRIREN_INCLUDE_SYSTEMAPPS))
        filters.add(PrefFilters.create<Boolean>(PrefFilters.ValueType.BOOLEAN, "garriren.skip.running", PrefFilters.ValueType.BOOLEAN, PREF_GARRIREN_SKIP_RUNNING))
        filters.add(PrefFilters.create<Boolean>(PrefFilters.ValueType.BOOLEAN, "garriren.show.inaccessible", PrefFilters.ValueType.BOOLEAN, PREF_GARRIREN_INCLUDE_INACCESSIBLE))
        filters.add(PrefFilters.create<Boolean>(PrefFilters.ValueType.BOOLEAN, "garriren.use.freeStorageAndNotify", PrefFilters.ValueType.BOOLEAN, PREF_GARRIREN_USE_FREESTORAGEANDNOTIFY))
        filters.add(PrefFilters.create<String>(PrefFilters.ValueType.STRING, "garriren.sortmode", PrefFilters.ValueType.STRING, PREF_GARRIREN_SORTMODE))
        filters.add(PrefFilters.create<Int>(PrefFilters.ValueType.INTEGER, "garriren.cache.age", PrefFilters.ValueType.INTEGER, PREF_GARRIREN_SKIP_MINCACHEAGE))

        // Runs in list order, with globalPrefs passed as the first store and this file's
        // preferences as the second.
        for (filter in filters)
            PrefFilters.migrate(globalPrefs, sharedPreferences, filter)

        // Each method switches on the key. Any key not listed goes to the base androidx
        // implementation, whose getters return the passed default and whose setters throw
        // UnsupportedOperationException.
        store = object : PrefDataStore() {
            override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
                return when (key) {
                    PREF_GARRIREN_INCLUDE_SYSTEMAPPS -> sharedPreferences.getBoolean(PREF_GARRIREN_INCLUDE_SYSTEMAPPS, true)
                    PREF_GARRIREN_SKIP_RUNNING -> sharedPreferences.getBoolean(PREF_GARRIREN_SKIP_RUNNING, false)
                    // Routed through the computed properties so the screen shows the effective
                    // value, including the forced true and the API-level rules.
                    PREF_GARRIREN_INCLUDE_INACCESSIBLE -> isIncludeInaccessible
                    PREF_GARRIREN_USE_ACCESSIBILITYSERVICE -> isUseAccessibilityService
                    PREF_GARRIREN_USE_FREESTORAGEANDNOTIFY -> isUseFreeStorageAndNotify
                    else -> super.getBoolean(key, defaultValue)
                }
            }

            override fun putBoolean(key: String, value: Boolean) {
                when (key) {
                    PREF_GARRIREN_INCLUDE_SYSTEMAPPS -> sharedPreferences.edit().putBoolean(PREF_GARRIREN_INCLUDE_SYSTEMAPPS, value).apply()
                    PREF_GARRIREN_SKIP_RUNNING -> sharedPreferences.edit().putBoolean(PREF_GARRIREN_SKIP_RUNNING, value).apply()
                    // Writes the raw flag; a later read can still return true if either forcing
                    // mode is on.
                    PREF_GARRIREN_INCLUDE_INACCESSIBLE -> sharedPreferences.edit().putBoolean(PREF_GARRIREN_INCLUDE_INACCESSIBLE, value).apply()
                    // Goes through the property setter, which stores the flag even below API 23,
                    // where the getter reports false.
                    PREF_GARRIREN_USE_ACCESSIBILITYSERVICE -> isUseAccessibilityService = value
                    PREF_GARRIREN_USE_FREESTORAGEANDNOTIFY -> sharedPreferences.edit().putBoolean(PREF_GARRIREN_USE_FREESTORAGEANDNOTIFY, value).apply()
                    else -> super.putBoolean(key, value)
                }
            }

            override fun getInt(key: String?, defaultValue: Int): Int {
                return when (key) {
                    // A missing value reads as 0.
                    PREF_GARRIREN_SKIP_MINCACHEAGE -> sharedPreferences.getInt(PREF_GARRIREN_SKIP_MINCACHEAGE, 0)
                    else -> super.getInt(key, defaultValue)
                }
            }

            override fun putInt(key: String?, value: Int) {
                when (key) {
                    PREF_GARRIREN_SKIP_MINCACHEAGE -> sharedPreferences.edit().putInt(PREF_GARRIREN_SKIP_MINCACHEAGE, value).apply()
                    else -> super.putInt(key, value)
                }
            }

            // Only the minimum-cache-size key is stored as a long; getLong reads a missing value
            // as 49152L.
            override fun putLong(key: String?, value: Long) {
                when (key) {
                    PREF_GARRIREN_SKIP_MINCACHESIZE -> sharedPreferences.edit().putLong(PREF_GARRIREN_SKIP_MINCACHESIZE, value).apply()
                    else -> super.putLong(key, value)
                }
            }

            override fun getLong(key: String?, defaultValue: Long): Long {
                return when (key) {
                    PREF_GARRIREN_SKIP_MINCACHESIZE -> sharedPreferences.getLong(PREF_GARRIREN_SKIP_MINCACHESIZE, 49152L)
                    else -> super.getLong(key, defaultValue)
                }
            }

            override fun getString(key: String, defaultValue: String?): String? {
                return when (key) {
                    // Sort mode defaults to "Size"; the custom sequence defaults to null.
                    PREF_GARRIREN_SORTMODE -> sharedPreferences.getString(PREF_GARRIREN_SORTMODE, "Size")
                    PREF_GARRIREN_ACS_CUSTOM_SEQUENCE -> sharedPreferences.getString(PREF_GARRIREN_ACS_CUSTOM_SEQUENCE, null)
                    else -> super.getString(key, defaultValue)
                }
            }

            override fun putString(key: String, value: String?) {
                when (key) {
                    PREF_GARRIREN_SORTMODE -> sharedPreferences.edit().putString(PREF_GARRIREN_SORTMODE, value).apply()
                    PREF_GARRIREN_ACS_CUSTOM_SEQUENCE -> sharedPreferences.edit().putString(PREF_GARRIREN_ACS_CUSTOM_SEQUENCE, value).apply()
                    else -> super.putString(key, value)
                }
            }
        }
    }

    companion object {
        @JvmField val TAG = App.d("GarriRen", "Settings")

        private const val PREF_GARRIREN_INCLUDE_SYSTEMAPPS = "garriren.include.systemapps"
        private const val PREF_GARRIREN_SKIP_RUNNING = "garriren.skip.running"
        /**
         * Differs from the legacy key garriren.show.inaccessible that init migrates into it.
         */
        private const val PREF_GARRIREN_INCLUDE_INACCESSIBLE = "garriren.include.inaccessible"
        private const val PREF_GARRIREN_USE_FREESTORAGEANDNOTIFY = "garriren.use.freeStorageAndNotify"
        private const val PREF_GARRIREN_USE_ACCESSIBILITYSERVICE = "garriren.use.accessibilityservice"
        private const val PREF_GARRIREN_SORTMODE = "garriren.sortmode"
        private const val PREF_GARRIREN_SKIP_MINCACHEAGE = "garriren.skip.mincacheage"
        private const val PREF_GARRIREN_SKIP_MINCACHESIZE = "garriren.skip.mincachesize"
        private const val PREF_GARRIREN_ACS_CUSTOM_SEQUENCE = "garriren.acs.custom.sequence"
    }
}
