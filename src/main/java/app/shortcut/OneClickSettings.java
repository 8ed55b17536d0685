package app.shortcut;

import android.content.SharedPreferences;

import settings.PreferenceStore;

public final class OneClickSettings extends PreferenceStore {
    public final SharedPreferences prefs;

    public OneClickSettings(final SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final boolean isSinglePassEnabled() {
        // Off unless the preference has been stored as true.
        return this.prefs.getBoolean("oneclick.singlepass", false);
    }
}
