/*
 * Settings screen for bug reporting and privacy: it inflates the reporting preference XML, titles
 * the toolbar, and handles clicks on two keys itself, leaving every other click to the base
 * fragment.
 */
package eu.lorvebex.sdn.main.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.bugs.reporter.ReportActivity;

import logging.Logger2;

import app.core.AlertBuilder;

public class ReportingPreferencesFragment extends SDMPreferenceFragment {
    public static final String TAG = App.logTag("ReportingPreferencesFragment");

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        "main.bugreporting.userchoice".equals(preference.getKey());
        // Disabled branch: only logs the current bug reporting choice
        if (false) {
            boolean choice = ((CheckBoxPreference) preference).isChecked();
            boolean restricted = getPreferenceManager().getSharedPreferences().getBoolean("main.bugreporting.restricted", false);
            Logger2.tag(TAG).log("Bugreporting userchoice: %s", choice);
            Logger2.tag(TAG).log("Bugreporting restricted: %s", restricted);
            return true;
        }

        String key = preference.getKey();
        // Opening the report screen consumes the click; returning true stops the preference
        // framework from handling it further.
        if ("main.bugreporting.issueticket".equals(key)) {
            Activity activity = requireActivity();
            activity.startActivity(new Intent(activity, ReportActivity.class));
            return true;
        } else if ("main.privacypolicy".equals(key)) {
            // The privacy page opens as an external custom-tab request with the hosting activity
            // as its context.
            AlertBuilder.CustomTabsBuilder request = new AlertBuilder(requireActivity()).forUrl("https://docs.example/privacy");
            request.context = requireActivity();
            request.external = true;
            request.open();
            return true;
        }

        // Keys other than the two above, including the bug reporting choice, fall through to
        // default handling.
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_reporting;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base class has captured the settings activity's toolbar, which
        // setToolbarTitle needs; -1 clears the subtitle.
        setToolbarTitle(R.string.bug_reporting, -1);
    }
}
