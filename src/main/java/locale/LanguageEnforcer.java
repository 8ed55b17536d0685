package locale;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Holds the application and the preferences that carry the chosen app language.
 */
public final class LanguageEnforcer {
    public final Application application;
    public final SharedPreferences preferences;

    /**
     * Both references are kept as given. Nothing is read from or written to the preferences here.
     */
    public LanguageEnforcer(Application application, SharedPreferences preferences) {
        this.application = application;
        this.preferences = preferences;
    }
}
