/*
 * Keeps the explorer's settings in a private SharedPreferences file of their own and exposes them
 * to preference screens through a PreferenceDataStore. The constructor first passes each listed
 * setting, together with the global preferences and the explorer file, to PrefFilters.migrate, and
 * only then builds the data store. The store answers only the keys it knows: the sort mode as a
 * string and a fixed set of boolean flags, each with its own fallback. Any other key goes to the
 * base PreferenceDataStore method and then ends in a thrown exception. getSortMode turns the
 * stored label back into a SortMode constant.
 */
package explorer;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceDataStore;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import java.util.ArrayList;
import java.util.List;

import settings.PreferenceStore;
import androidx.preference.PreferenceDataStore;
import prefs.PrefFilters;
import checks.Preconditions;

public final class ExplorerSettings extends PreferenceStore {
    public static final String TAG = App.logTag("Explorer", "Settings");

    /**
     * The explorer's own preference file; getPreferences returns it, and every read and write in
     * the data store goes to it.
     */
    public final SharedPreferences sharedPreferences;
    /**
     * Built once in the constructor and returned by getDataStore.
     */
    public final PreferenceDataStore preferenceStore;

    public ExplorerSettings(Context context, SharedPreferences globalPrefs) {
        super();
        Preconditions.checkParameterNotNull("context", context);
        Preconditions.checkParameterNotNull("globalPrefs", globalPrefs);

        // Mode 0 is Context.MODE_PRIVATE, so only this app can open the file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("explorer_settings", 0);
        Preconditions.checkExpressionNotNull("context.getSharedPrefere\u2026LE, Context.MODE_PRIVATE)", sharedPreferences);
        this.sharedPreferences = sharedPreferences;
        // Each entry pairs a source key with its key in the explorer file. For boolean entries,
        // the third argument equals the fallback that getBoolean below uses for the same target
        // key, so keep the two in step when adding or changing a flag.
        List<PrefFilters.FilterPref> list = new ArrayList<>();
        list.add(new PrefFilters.BooleanPref("explorer.rememberPath", "explorer.remember.path", true));
        list.add(new PrefFilters.BooleanPref("explorer.researchOwners", "explorer.research.owners", true));
        list.add(new PrefFilters.BooleanPref("explorer.researchGarbeNex", "explorer.research.garbenex", true));
        list.add(new PrefFilters.BooleanPref("explorer.researchGarriRen", "explorer.research.garriren", true));
        list.add(new PrefFilters.StringPref("explorer.sortmode", "explorer.sortmode"));
        // The target key here, explorer.remember.path.cache, has no case in the data store.
        list.add(new PrefFilters.StringPref("explorer.savedPath", "explorer.remember.path.cache"));
        list.add(new PrefFilters.BooleanPref("explorer.menu.changepermission", "explorer.action.chmod", false));
        list.add(new PrefFilters.BooleanPref("explorer.menu.systemcleanerfilter", "explorer.action.addfilter", true));
        list.add(new PrefFilters.BooleanPref("explorer.menu.forcemediascan", "explorer.action.mediascan", false));
        list.add(new PrefFilters.BooleanPref("explorer.menu.pathdump", "explorer.action.pathdump", false));

        // Every entry goes through migrate on each construction, before the data store is built.
        for (final PrefFilters.FilterPref act: list) {
            Preconditions.checkExpressionNotNull("act", act);
            PrefFilters.migrate(globalPrefs, sharedPreferences, act);
        }
        preferenceStore = new PreferenceDataStore() {
            @Override
            public final String getString(String key, String defaultValue) {
                Preconditions.checkParameterNotNull("key", key);
                String result;
                if (Preconditions.areEqual(key, "explorer.sortmode")) {
                    // For the sort mode, defaultValue is ignored; getSortMode supplies its own
                    // fallback of "Windows".
                    ExplorerSettings.SortMode sortMode = getSortMode();
                    // Returns the label, which is the same string stored under explorer.sortmode,
                    // not the enum name.
                    result = sortMode.label;
                }
                else {
                    // unsupported key: the base call is not expected to return
                    super.getString(key, defaultValue);
                    // throw null raises a NullPointerException, so an unknown key still fails
                    // instead of yielding null if the base call ever returns.
                    throw null;
                }
                return result;
            }

            @Override
            public final void putString(String key, String value) {
                Preconditions.checkParameterNotNull("key", key);
                if (Preconditions.areEqual(key, "explorer.sortmode")) {
                    Preconditions.checkNotNull(value);
                    ExplorerSettings.SortMode[] enumArray = ExplorerSettings.SortMode.values();
                    ExplorerSettings.SortMode selected = null;

                    // value must be one of the SortMode labels, such as "LastModified". An unknown
                    // label leaves selected null, the check below fails, and nothing is written.
                    for (ExplorerSettings.SortMode sortMode : enumArray) {
                        if (Preconditions.areEqual(sortMode.label, value)) {
                            selected = sortMode;
                            break;
                        }
                    }
                    Preconditions.checkNotNull(selected);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // apply() queues the write asynchronously. The label is stored rather than the
                    // enum name, because that is what getSortMode searches for.
                    editor.putString("explorer.sortmode", selected.label).apply();
                } else {
                    // unsupported key: the base call is not expected to return
                    super.putString(key, value);
                    // As in getString, an unsupported key ends in a NullPointerException from
                    // throw null if the base call returns.
                    throw null;
                }
            }

            @Override
            public final void putBoolean(final String key, final boolean value) {
                Preconditions.checkParameterNotNull("key", key);
                // Dispatches on the key's String.hashCode and then confirms with equals, because
                // different strings can share a hash. Each case value must be the hashCode of the
                // key checked inside it, or that key can never match. A new flag needs a case both
                // here and in getBoolean.
                switch (key.hashCode()) {
                    case -1944173236:
                        if (key.equals("explorer.action.checksum")) {
                            // Only these ten keys can be written, and each is stored under the
                            // same name it arrives with.
                            sharedPreferences.edit().putBoolean("explorer.action.checksum", value).apply();
                            return;
                        }
                        break;
                    case -1064345174:
                        if (key.equals("explorer.research.garbenex")) {
                            sharedPreferences.edit().putBoolean("explorer.research.garbenex", value).apply();
                            return;
                        }
                        break;
                    case -1235669980:
                        if (key.equals("explorer.research.owners")) {
                            sharedPreferences.edit().putBoolean("explorer.research.owners", value).apply();
                            return;
                        }
                        break;
                    case -560734188:
                        if (key.equals("explorer.action.chmod")) {
                            sharedPreferences.edit().putBoolean("explorer.action.chmod", value).apply();
                            return;
                        }
                        break;
                    case -11304158:
                        if (key.equals("explorer.mediastorage.prune")) {
                            sharedPreferences.edit().putBoolean("explorer.mediastorage.prune", value).apply();
                            return;
                        }
                        break;
                    case -4866192:
                        if (key.equals("explorer.action.addfilter")) {
                            sharedPreferences.edit().putBoolean("explorer.action.addfilter", value).apply();
                            return;
                        }
                        break;
                    case -1049445840:
                        if (key.equals("explorer.research.garriren")) {
                            sharedPreferences.edit().putBoolean("explorer.research.garriren", value).apply();
                            return;
                        }
                        break;
                    case 1602018424:
                        if (key.equals("explorer.action.mediascan")) {
                            sharedPreferences.edit().putBoolean("explorer.action.mediascan", value).apply();
                            return;
                        }
                        break;
                    case 1667268471:
                        if (key.equals("explorer.remember.path")) {
                            sharedPreferences.edit().putBoolean("explorer.remember.path", value).apply();
                            return;
                        }
                        break;
                    case 2048781474:
                        if (key.equals("explorer.action.pathdump")) {
                            sharedPreferences.edit().putBoolean("explorer.action.pathdump", value).apply();
                            return;
                        }
                        break;
                }
                // unsupported key: the base call is not expected to return
                super.putBoolean(key, value);
                // Reached for any key not listed above, including one whose hash matched a case
                // but whose equals check failed.
                throw null;
            }

            @Override
            public final boolean getBoolean(final String key, final boolean defaultValue) {
                Preconditions.checkParameterNotNull("key", key);
                // Known keys use fixed fallbacks and ignore the caller's defaultValue: checksum,
                // chmod, mediascan and pathdump fall back to false, and the other six fall back to
                // true.
                switch (key.hashCode()) {
                    case -1944173236:
                        if (key.equals("explorer.action.checksum")) {
                            return sharedPreferences.getBoolean("explorer.action.checksum", false);
                        }
                        break;
                    case -1064345174:
                        if (key.equals("explorer.research.garbenex")) {
                            return sharedPreferences.getBoolean("explorer.research.garbenex", true);
                        }
                        break;
                    case -1235669980:
                        if (key.equals("explorer.research.owners")) {
                            return sharedPreferences.getBoolean("explorer.research.owners", true);
                        }
                        break;
                    case -560734188:
                        if (key.equals("explorer.action.chmod")) {
                            return sharedPreferences.getBoolean("explorer.action.chmod", false);
                        }
                        break;
                    case -11304158:
                        if (key.equals("explorer.mediastorage.prune")) {
                            return sharedPreferences.getBoolean("explorer.mediastorage.prune", true);
                        }
                        break;
                    case -4866192:
                        if (key.equals("explorer.action.addfilter")) {
                            return sharedPreferences.getBoolean("explorer.action.addfilter", true);
                        }
                        break;
                    case -1049445840:
                        if (key.equals("explorer.research.garriren")) {
                            return sharedPreferences.getBoolean("explorer.research.garriren", true);
                        }
                        break;
                    case 1602018424:
                        if (key.equals("explorer.action.mediascan")) {
                            return sharedPreferences.getBoolean("explorer.action.mediascan", false);
                        }
                        break;
                    case 1667268471:
                        if (key.equals("explorer.remember.path")) {
                            return sharedPreferences.getBoolean("explorer.remember.path", true);
                        }
                        break;
                    case 2048781474:
                        if (key.equals("explorer.action.pathdump")) {
                            return sharedPreferences.getBoolean("explorer.action.pathdump", false);
                        }
                        break;
                }
                // unsupported key: the base call is not expected to return
                super.getBoolean(key, defaultValue);
                throw null;
            }
        };
    }

    @Override
    public final SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    @Override
    public final PreferenceDataStore getDataStore() {
        return preferenceStore;
    }

    public final SortMode getSortMode() {
        // Falls back to "Windows" when nothing is stored. The stored string is matched against
        // each label in turn: "Size" gives SIZE, an absent value gives WINDOWS, and a string that
        // matches no label fails the null check below.
        String savedMode = sharedPreferences.getString("explorer.sortmode", "Windows");
        Preconditions.checkNotNull(savedMode);
        SortMode[] enumArray = SortMode.values();
        SortMode match = null;

        for (SortMode sortMode : enumArray) {
            if (Preconditions.areEqual(sortMode.label, savedMode)) {
                match = sortMode;
                break;
            }
        }
        Preconditions.checkNotNull(match);
        return match;
    }

    /**
     * Each mode carries a string resource for display and the label that gets persisted. Changing
     * a label makes getSortMode fail on values saved under the old one.
     */
    public enum SortMode {
        LINUX(R.string.sort_linux, "Linux"),
        WINDOWS(R.string.sort_windows, "Windows"),
        ALPHABETICAL(R.string.sort_alphabetical, "Alphabetical"),
        LAST_MODIFIED(R.string.modification_date, "LastModified"),
        SIZE(R.string.size, "Size");

        public final String label;
        public final int labelRes;

        /**
         * Arguments come resource first and label second, the reverse of the field order.
         */
        SortMode(int labelRes, String label) {
            this.label = label;
            this.labelRes = labelRes;
        }
    }
}
