package language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import eu.lorvebex.sdn.App;

/**
 * The app language the user picked in the general settings, instead of the device's: kept in the
 * preferences and put into the app's resources while the app runs.
 */
public final class LanguageEnforcer {
    public static final String TAG = App.logTag("LanguageEnforcer");
    public static final String PREF_KEY = "main.enforcelanguage";

    public final Context context;
    public final SharedPreferences preferences;

    public LanguageEnforcer(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        // A saved language is applied at construction. Without one, the resources keep the
        // device's language.
        Locale locale = getLanguage();
        if (locale != null) {
            apply(locale);
        }
    }

    /** The picked language, or null when the app follows the device. */
    public Locale getLanguage() {
        // A missing, empty or unparsable value gives null, which means follow the device.
        return LocaleParser.parse(preferences.getString(PREF_KEY, null));
    }

    public Locale getLocale() {
        return getLanguage();
    }

    /** Picks a language (null goes back to the device's) and puts it into the app's resources. */
    public void setLanguage(Locale locale) {
        if (locale == null) {
            preferences.edit().remove(PREF_KEY).apply();
            // The device's language must be put back explicitly, because the resources still hold
            // the language picked before.
            apply(Resources.getSystem().getConfiguration().locale);
        } else {
            // Stored as a language tag, for example "pt-BR", which LocaleParser reads back.
            preferences.edit().putString(PREF_KEY, locale.toLanguageTag()).apply();
            apply(locale);
        }
    }

    @SuppressWarnings("deprecation")
    private void apply(Locale locale) {
        // The JVM default changes as well, so Locale-dependent formatting follows the pick.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy, so the resources' current configuration is not changed in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Turns a locale tag ("de", "pt-BR", "pt_BR", "pt-rBR") into a Locale; null for none. */
    public static final class LocaleParser {
        private LocaleParser() {
        }

        public static Locale parse(String tag) {
            if (tag == null || tag.isEmpty()) {
                return null;
            }
            // For example, "pt_BR" and "pt-rBR" both become "pt-BR".
            Locale locale = Locale.forLanguageTag(tag.replace('_', '-').replace("-r", "-"));
            // forLanguageTag gives an empty language for an ill-formed tag, and that counts as no
            // pick.
            return locale.getLanguage().isEmpty() ? null : locale;
        }
    }
}
