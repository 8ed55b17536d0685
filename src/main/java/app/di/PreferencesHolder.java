package app.di;

import android.content.SharedPreferences;

/**
 * The app's global settings ("global_preferences").
 */
public final class PreferencesHolder {
    public final SharedPreferences preferences;

    /**
     * This is only a wrapper. MainFragmentInjector makes a new holder on every provider read.
     */
    public PreferencesHolder(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
