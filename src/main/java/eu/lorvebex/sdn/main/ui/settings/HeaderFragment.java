/*
 * Builds the top-level settings list from preferences_headers, with PreferenceFragmentCompat
 * rather than SDMPreferenceFragment as its base. On activity creation it titles the host's toolbar
 * and clears its subtitle. The changelog and more-apps entries open web pages through
 * AlertBuilder's custom-tab builder, and any other click gets the default handling.
 */
package eu.lorvebex.sdn.main.ui.settings;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import ui.listeners.ChangelogInit;

import eu.lorvebex.sdn.R;

import app.core.AlertBuilder;

public class HeaderFragment extends PreferenceFragmentCompat {

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // requireActivity throws when the fragment is detached, and the cast needs the host to be
        // a SettingsActivity.
        Toolbar toolbar = ((SettingsActivity) this.requireActivity()).toolbar;
        toolbar.setTitle(R.string.navigation_label_settings);
        // The subtitle is cleared so only the settings title shows.
        toolbar.setSubtitle(null);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        // Comparing from the literal side keeps a null key from throwing.
        if ("help.changelog".equals(preference.getKey())) {
            FragmentActivity activity = this.requireActivity();
            int i = ChangelogInit.DEFAULT_MODE;
            AlertBuilder alertBuilder = new AlertBuilder(activity);
            String sDMChangelogURL = "https://app-help.example/changelog";
            AlertBuilder.CustomTabsBuilder customTabsbuilder = alertBuilder.forUrl(sDMChangelogURL);
            customTabsbuilder.context = activity;
            customTabsbuilder.showTitle = true;
            customTabsbuilder.open();
            // Returning true marks the click handled, so the default handling never runs for this
            // key.
            return true;
        } else if ("other.moreapps".equals(preference.getKey())) {
            AlertBuilder alertBuilder = new AlertBuilder(this.requireActivity());
            FragmentActivity activity = this.requireActivity();
            String moreAppsUrl = "https://play.google.com/store/apps/developer?id=example-developer";
            AlertBuilder.CustomTabsBuilder customTabsbuilder = alertBuilder.forUrl(moreAppsUrl);
            customTabsbuilder.context = activity;
            customTabsbuilder.showTitle = true;
            customTabsbuilder.open();
            return true;
        } else {
            return super.onPreferenceTreeClick(preference);
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        this.addPreferencesFromResource(R.xml.preferences_headers);
    }
}
