/*
 * Shows the general settings screen from preferences_general. onAttach takes a LanguageEnforcer
 * from the app component. onActivityCreated sets up the unlocker entry from whether a package is
 * installed and from the API level, sets the animation default, and attaches click listeners to
 * three entries. reloadPreferences shows the enforced locale as a summary.
 */
package eu.lorvebex.sdn.main.ui.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.Preference;

import app.di.AppComponent;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;

import java.util.Locale;

import language.LanguageEnforcer;

import util.LocaleUtils;

import donation.settings.GeneralPreferenceClickListener;

import app.core.SdkVersions;

public final class GeneralPreferencesFragment extends SDMPreferenceFragment {
    public static final int DEFAULT_VALUE = 0;
    public static final int defaultId = DEFAULT_VALUE;
    private static final String TAG = App.logTag("GeneralPreferencesFragment");
    public LanguageEnforcer languageEnforcer;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(R.string.preferences_topic_general, -1);

        Preference showUnlocked = findPreference("advanced.unlocker.show");

        PackageInfo pi = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
            // pi null and the entry disabled.
            pi = App.sdmContext.getContext().getPackageManager().getPackageInfo("eu.lorvebex.sdn", 0);
        } catch (PackageManager.NameNotFoundException e) {
            //ignored
        }
        showUnlocked.setEnabled(pi != null);
        // The entry is hidden from API 29 on, whether or not it is enabled.
        showUnlocked.setVisible(!SdkVersions.isAtLeastApi29());
        // The three listeners differ only in the int they get: 0 here, 1 for upgrade.path and 2
        // for main.enforcelanguage.
        showUnlocked.setOnPreferenceClickListener(new GeneralPreferenceClickListener(this, DEFAULT_VALUE));

        Preference animationsPref = findPreference("main.feature.animations");
        // The default is true on API 18 and up and false below; on API 17, for example, it is
        // false.
        animationsPref.setDefaultValue(SdkVersions.SDK_INT >= 18);

        Preference upgradePath = findPreference("upgrade.path");
        upgradePath.setOnPreferenceClickListener(new GeneralPreferenceClickListener(this, 1));

        Preference enforceLanguagePref = findPreference("main.enforcelanguage");
        enforceLanguagePref.setOnPreferenceClickListener(new GeneralPreferenceClickListener(this, 2));
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_general;
    }

    @Override
    public final void onAttach(Context context) {
        AppComponent appComponent = App.get().appComponent;
        languageEnforcer = appComponent.languageEnforcerProvider.get();
        super.onAttach(context);
    }

    @Override
    public final void reloadPreferences() {
        super.reloadPreferences();

        Preference enforceLanguagePref = findPreference("main.enforcelanguage");
        Locale locale = getLanguageEnforcer().getLocale();
        // With no enforced locale the summary is set to null rather than left stale.
        enforceLanguagePref.setSummary(locale != null ? LocaleUtils.displayName(locale) : null);
    }

    public final LanguageEnforcer getLanguageEnforcer() {
        return languageEnforcer;
    }

    /**
     * Returns the same LanguageEnforcer as getLanguageEnforcer.
     */
    public final LanguageEnforcer getSettings() {
        return languageEnforcer;
    }

    public static final class AnimationSettings {
        public static boolean isAnimationsEnabled(SDMContext sdmContext) {
            // Reads true when the key has never been stored, so animations count as enabled until
            // a value is written.
            return sdmContext.getSettings().getBoolean("main.feature.animations", true);
        }
    }
}
