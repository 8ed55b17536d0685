/*
 * Reads the general.experimental preference once at construction and exposes it as a
 * BehaviorSubject, with three more fields pointing at that same subject.
 */
package app.di;

import android.content.SharedPreferences;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

public final class ExperimentalSettings {
    public final SharedPreferences preferences;
    public final BehaviorSubject<Boolean> experimentalEnabled;
    /** The same flag under the names its readers use. */
    public final BehaviorSubject<Boolean> experimentalFlag, preference, runSchedulerNow;

    public ExperimentalSettings(SharedPreferences preferences) {
        this.preferences = preferences;
        // Subscribers get the current value at once: the stored flag, or false when the key is
        // absent.
        experimentalEnabled = BehaviorSubject.createDefault(preferences.getBoolean("general.experimental", false));
        experimentalFlag = preference = runSchedulerNow = experimentalEnabled;
    }
}
