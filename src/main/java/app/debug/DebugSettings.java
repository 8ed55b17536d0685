package app.debug;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function1;

/**
 * Source of context, preferences and option updates for the debug modules.
 */
public interface DebugSettings {
    Context getContext();

    SharedPreferences getPreferences();

    /**
     * Updates are given as a function from the current options to the new ones.
     */
    void updateOptions(Function1<? super DebugOptions, DebugOptions> function1);

    /** The preferences and the option update under the names the recorder uses. */
    default SharedPreferences getSettings() {
        return getPreferences();
    }

    default void updateState(Function1<? super DebugOptions, DebugOptions> function1) {
        updateOptions(function1);
    }
}
