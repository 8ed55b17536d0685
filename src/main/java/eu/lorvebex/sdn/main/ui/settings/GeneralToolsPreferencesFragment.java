/*
 * Shows the tools tab settings from preferences_general_tools under the preferences_show_tabs
 * toolbar title; every click gets the default handling.
 */
package eu.lorvebex.sdn.main.ui.settings;

import android.os.Bundle;

import androidx.preference.Preference;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

public class GeneralToolsPreferencesFragment extends SDMPreferenceFragment {
    private static final String TAG = App.logTag("GeneralToolsPreferencesFragment");

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_general_tools;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // super runs first, so the base setup is done before the title is set.
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(R.string.preferences_show_tabs, -1);
    }
}
