/*
 * Keeps fourteen boolean filter, watcher and keeper settings in a private preference file and
 * gives preference screens access to them through a PreferenceDataStore. The constructor works in
 * a fixed order: it resolves the receiver component and package manager, opens the file, copies
 * each key over from the shared preferences passed in, aligns the receiver's enabled state with
 * the watcher flag, and only then builds the data store. The data store, syncWatcherState and the
 * keeper getters all read the same preferences field, so a value written through the store is seen
 * by later reads. Per-key defaults are set in the store's getBoolean, not in the file.
 */
package app.quabefen.settings;

import settings.PreferenceStore;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;


import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.quabefen.core.watcher.UninstallWatcherReceiver;

import java.util.ArrayList;

import androidx.preference.PreferenceDataStore;
import prefs.PrefFilters;

import logging.Logger2;

/**
 * QuabeFen settings stored in their own preference file, together with a data store that maps
 * each known boolean key to its default. The constructor also moves old values out of the shared
 * preferences and keeps the uninstall watcher receiver in step with its preference.
 */
public final class QuabeFenSettings extends PreferenceStore {
    /**
     * Tag that syncWatcherState passes to Logger2 for its desired, current, activated and
     * deactivated messages.
     */
    public static final String LOG_TAG = App.logTag("QuabeFen", "Settings");

    /**
     * Built last in the constructor, after migration and the watcher sync, and handed out
     * unchanged by getDataStore.
     */
    public final PreferenceDataStore dataStore;
    /**
     * Names UninstallWatcherReceiver in this app's own package; syncWatcherState reads and changes
     * its enabled state through packageManager.
     */
    public final ComponentName watcherComponent;
    public final PackageManager packageManager;
    /**
     * The private quabefen_settings file; the getters, syncWatcherState and the data store all use
     * it, while gp serves only as the migration source.
     */
    public final SharedPreferences preferences;

    /**
     * gp is the older shared preferences that may still hold these keys; it is used only by the
     * migration loop below and is not stored in a field.
     */
    public QuabeFenSettings(Context context, SharedPreferences gp) {
        super();

        watcherComponent = new ComponentName(context, UninstallWatcherReceiver.class);
        packageManager = context.getPackageManager();

        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file; the field is
        // assigned before the loop because migrate and syncWatcherState both read it.
        SharedPreferences p = context.getSharedPreferences("quabefen_settings", 0);
        preferences = p;
        // The list has one entry for each of the fourteen keys that getBoolean and putBoolean
        // handle, so every key the store serves is migrated.
        ArrayList<PrefFilters.FilterPref> actions = new ArrayList();
        PrefFilters.ValueType valueType = PrefFilters.ValueType.BOOLEAN;
        actions.add(PrefFilters.createAction(valueType, "quabefen.filter.publicmedia", valueType, "quabefen.filter.publicmedia"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.filter.publicobb", valueType, "quabefen.filter.publicobb"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.filter.sdcard", valueType, "quabefen.filter.sdcard"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.filter.publicdata", valueType, "quabefen.filter.publicdata"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.filter.appasec", valueType, "quabefen.filter.appasec"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.filter.mntsecureasec", valueType, "quabefen.filter.mntsecureasec"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.filter.dalvikcache", valueType, "quabefen.filter.dalvikcache"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.filter.applib", valueType, "quabefen.filter.applib"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.filter.privatedata", valueType, "quabefen.filter.privatedata"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.filter.privateapp", valueType, "quabefen.filter.privateapp"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.filter.tosd", valueType, "quabefen.filter.tosd"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.filter.app", valueType, "quabefen.filter.app"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.watcher.uninstall", valueType, "quabefen.watcher.uninstall"));
        actions.add(PrefFilters.createAction(valueType, "quabefen.keepers.remove", valueType, "quabefen.keepers.remove"));
        // Each listed key is copied from the shared preferences gp into the file
        // "quabefen_settings". Source and target use the same name and boolean type. This must
        // run before syncWatcherState() so the watcher reads the migrated value.
        for (PrefFilters.FilterPref act : actions) {
            PrefFilters.migrate(gp, this.preferences, act);
        }
        syncWatcherState();

        // The anonymous store reads the outer preferences field, so it sees the migrated values
        // and anything later written to the same file.
        dataStore = new PreferenceDataStore() {

            @Override
            public boolean getBoolean(String key, boolean defValue) {
                // The switch jumps on key.hashCode() and equals() then confirms the exact key, so
                // a different key with the same hash reaches break instead of a wrong value. For
                // known keys defValue is ignored: on a fresh file,
                // getBoolean("quabefen.filter.sdcard", false) returns true, the default coded
                // below.
                switch (key.hashCode()) {
                    case 1940843898:
                        if (key.equals("quabefen.filter.appasec")) {
                            return preferences.getBoolean("quabefen.filter.appasec", false);
                        }
                        break;
                    case 137657411:
                        if (key.equals("quabefen.filter.mntsecureasec")) {
                            return preferences.getBoolean("quabefen.filter.mntsecureasec", false);
                        }
                        break;
                    case 2054047414:
                        if (key.equals("quabefen.filter.privatedata")) {
                            // Defaults differ per key: privatedata, applib, publicdata and sdcard
                            // default to true, and every other key here defaults to false.
                            return preferences.getBoolean("quabefen.filter.privatedata", true);
                        }
                        break;
                    case -1688508926:
                        if (key.equals("quabefen.filter.dalvikcache")) {
                            return preferences.getBoolean("quabefen.filter.dalvikcache", false);
                        }
                        break;
                    case -985628124:
                        if (key.equals("quabefen.filter.publicmedia")) {
                            return preferences.getBoolean("quabefen.filter.publicmedia", false);
                        }
                        break;
                    case 616807451:
                        if (key.equals("quabefen.filter.applib")) {
                            return preferences.getBoolean("quabefen.filter.applib", true);
                        }
                        break;
                    case -309160598:
                        if (key.equals("quabefen.filter.publicdata")) {
                            return preferences.getBoolean("quabefen.filter.publicdata", true);
                        }
                        break;
                    case 682774319:
                        if (key.equals("quabefen.filter.publicobb")) {
                            return preferences.getBoolean("quabefen.filter.publicobb", false);
                        }
                        break;
                    case 1120652344:
                        if (key.equals("quabefen.filter.sdcard")) {
                            return preferences.getBoolean("quabefen.filter.sdcard", true);
                        }
                        break;
                    case 204804501:
                        if (key.equals("quabefen.filter.privateapp")) {
                            return preferences.getBoolean("quabefen.filter.privateapp", false);
                        }
                        break;
                    case 305189712:
                        if (key.equals("quabefen.keepers.remove")) {
                            // Routed through isKeepersRemoveEnabled, so this key, that method and
                            // isKeepStale share one read with a default of false.
                            return isKeepersRemoveEnabled();
                        }
                        break;
                    case 680535843:
                        if (key.equals("quabefen.filter.tosd")) {
                            return preferences.getBoolean("quabefen.filter.tosd", false);
                        }
                        break;
                    case -947896790:
                        if (key.equals("quabefen.filter.app")) {
                            return preferences.getBoolean("quabefen.filter.app", false);
                        }
                        break;
                    case 1309455057:
                        if (key.equals("quabefen.watcher.uninstall")) {
                            // Same key and default that syncWatcherState reads, so the screen
                            // shows the flag that decides the receiver's state.
                            return preferences.getBoolean("quabefen.watcher.uninstall", false);
                        }
                        break;
                }
                // unknown keys are handed to the base implementation; returning from it is an error
                super.getBoolean(key, defValue);
                throw new NullPointerException();
            }

            @Override
            public void putBoolean(String key, boolean value) {
                // Mirrors the key set of getBoolean; each write uses apply(), which updates the
                // in-memory values at once and writes to disk in the background, so a following
                // getBoolean already sees the new value.
                switch (key.hashCode()) {
                    case 1940843898:
                        if (key.equals("quabefen.filter.appasec")) {
                            preferences.edit().putBoolean("quabefen.filter.appasec", value).apply();
                            return;
                        }
                        break;
                    case 137657411:
                        if (key.equals("quabefen.filter.mntsecureasec")) {
                            preferences.edit().putBoolean("quabefen.filter.mntsecureasec", value).apply();
                            return;
                        }
                        break;
                    case 2054047414:
                        if (key.equals("quabefen.filter.privatedata")) {
                            preferences.edit().putBoolean("quabefen.filter.privatedata", value).apply();
                            return;
                        }
                        break;
                    case -1688508926:
                        if (key.equals("quabefen.filter.dalvikcache")) {
                            preferences.edit().putBoolean("quabefen.filter.dalvikcache", value).apply();
                            return;
                        }
                        break;
                    case -985628124:
                        if (key.equals("quabefen.filter.publicmedia")) {
                            preferences.edit().putBoolean("quabefen.filter.publicmedia", value).apply();
                            return;
                        }
                        break;
                    case 616807451:
                        if (key.equals("quabefen.filter.applib")) {
                            preferences.edit().putBoolean("quabefen.filter.applib", value).apply();
                            return;
                        }
                        break;
                    case -309160598:
                        if (key.equals("quabefen.filter.publicdata")) {
                            preferences.edit().putBoolean("quabefen.filter.publicdata", value).apply();
                            return;
                        }
                        break;
                    case 682774319:
                        if (key.equals("quabefen.filter.publicobb")) {
                            preferences.edit().putBoolean("quabefen.filter.publicobb", value).apply();
                            return;
                        }
                        break;
                    case 1120652344:
                        if (key.equals("quabefen.filter.sdcard")) {
                            preferences.edit().putBoolean("quabefen.filter.sdcard", value).apply();
                            return;
                        }
                        break;
                    case 204804501:
                        if (key.equals("quabefen.filter.privateapp")) {
                            preferences.edit().putBoolean("quabefen.filter.privateapp", value).apply();
                            return;
                        }
                        break;
                    case 305189712:
                        if (key.equals("quabefen.keepers.remove")) {
                            preferences.edit().putBoolean("quabefen.keepers.remove", value).apply();
                            return;
                        }
                        break;
                    case 680535843:
                        if (key.equals("quabefen.filter.tosd")) {
                            preferences.edit().putBoolean("quabefen.filter.tosd", value).apply();
                            return;
                        }
                        break;
                    case -947896790:
                        if (key.equals("quabefen.filter.app")) {
                            preferences.edit().putBoolean("quabefen.filter.app", value).apply();
                            return;
                        }
                        break;
                    case 1309455057:
                        if (key.equals("quabefen.watcher.uninstall")) {
                            // Only the flag is stored here; the receiver's enabled state follows
                            // it only when syncWatcherState runs.
                            preferences.edit().putBoolean("quabefen.watcher.uninstall", value).apply();
                            return;
                        }
                        break;
                }
                // unknown keys are handed to the base implementation; returning from it is an error
                super.putBoolean(key, value);
                throw new NullPointerException();
            }
        };
    }

    @Override
    public PreferenceDataStore getDataStore() {
        // Returns the single instance built in the constructor, so all callers share one store.
        return this.dataStore;
    }

    @Override
    public SharedPreferences getPreferences() {
        // Returns the quabefen_settings file, not the gp passed to the constructor.
        return preferences;
    }

    // Enables or disables the uninstall watcher receiver to match the preference; returns whether it is enabled.
    public final boolean syncWatcherState() {
        boolean componentState;
        // Only the result 1, COMPONENT_ENABLED_STATE_ENABLED, counts as enabled, so the default
        // state 0 and the disabled state 2 both count as not enabled here.
        int cs = packageManager.getComponentEnabledSetting(this.watcherComponent);
        boolean componentState2 = cs == 1;
        boolean pref = preferences.getBoolean("quabefen.watcher.uninstall", false);
        Logger2.tag(LOG_TAG).log("QuabeFen uninstall watcher state: Desired %b, current %b", pref, componentState2);
        // Example: flag true and state 0 give desired true and current false, so the else branch
        // enables the receiver; flag false with state 2 matches, so nothing is written and false
        // is returned.
        if (componentState2 == pref) {
            componentState = componentState2;
        } else {
            if (pref) {
                // New state 1 enables the receiver, and flag 1 is DONT_KILL_APP, so the change
                // does not stop the app's process.
                packageManager.setComponentEnabledSetting(this.watcherComponent, 1, 1);
                Logger2.tag(LOG_TAG).log("QuabeFen uninstall watcher ACTIVATED");
            } else {
                // New state 2 is COMPONENT_ENABLED_STATE_DISABLED, which overrides whatever the
                // manifest declares for the receiver.
                packageManager.setComponentEnabledSetting(this.watcherComponent, 2, 1);
                Logger2.tag(LOG_TAG).log("QuabeFen uninstall watcher DEACTIVATED");
            }
            // The state is read again instead of assumed from pref, so the return value reports
            // what the package manager holds after the write.
            componentState = this.packageManager.getComponentEnabledSetting(this.watcherComponent) == 1;
        }
        return componentState;
    }

    public final boolean isKeepersRemoveEnabled() {
        // Defaults to false when the key is absent, the same value the data store returns for this
        // key on a fresh file.
        return preferences.getBoolean("quabefen.keepers.remove", false);
    }

    /**
     * Whether the filters also look at items whose owner is uncertain; the same setting as
     * isKeepersRemoveEnabled().
     */
    public final boolean isKeepStale() {
        return isKeepersRemoveEnabled();
    }
}
