/*
 * Wraps one SharedPreferences, exposed through two fields holding the same instance. Single-pass
 * mode is read from a boolean key and also decides auto-proceed.
 */
package app.shortcut;

import android.content.SharedPreferences;

import settings.PreferenceStore;

public final class OneClickSettings extends PreferenceStore {
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;

    public OneClickSettings(final SharedPreferences prefs) {
        this.prefs = prefs;
        this.preferences = prefs;
    }

    public final boolean isSinglePassEnabled() {
        // A missing key reads as false, so single-pass stays off until it is stored.
        return this.prefs.getBoolean("oneclick.singlepass", false);
    }

    /**
     * Whether cleaning goes on without asking; it does in single-pass mode.
     */
    public final boolean isAutoProceedEnabled() {
        return isSinglePassEnabled();
    }
}
