/*
 * Shows the help screen from preferences_help under the navigation_label_help title. Five keys
 * each open a fixed web page through AlertBuilder's custom-tab builder with the title shown, and
 * help.mail shows a MailDialog. Any other key, or a missing one, falls back to the default
 * handling.
 */
package eu.lorvebex.sdn.main.ui.settings;

import android.os.Bundle;

import androidx.preference.Preference;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import support.MailDialog;

import app.core.AlertBuilder;

public class HelpPreferencesFragment extends SDMPreferenceFragment {
    private static final String TAG = App.logTag("HelpPreferencesFragment");

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        // A switch on a null String throws, so entries without a key take the early fallback.
        if (key == null) return super.onPreferenceTreeClick(preference);
        switch (key) {
            case "help.help":
            {
                // getActivity is null once the fragment is detached, so this path expects an
                // attached fragment.
                AlertBuilder alertBuilder = new AlertBuilder(getActivity());
                String helpUrl = "https://app-help.example/help";
                AlertBuilder.CustomTabsBuilder customTabsbuilder = alertBuilder.forUrl(helpUrl);
                customTabsbuilder.context = getActivity();
                // Each URL case repeats these steps: build from the activity, set context and
                // showTitle, open, then return true so the default handling is skipped.
                customTabsbuilder.showTitle = true;
                customTabsbuilder.open();
                return true;
            }
            case "help.issuetracker":
            {
                AlertBuilder alertBuilder = new AlertBuilder(getActivity());
                String issuesURL = "https://app-help.example/issues";
                AlertBuilder.CustomTabsBuilder customTabsbuilder = alertBuilder.forUrl(issuesURL);
                customTabsbuilder.context = getActivity();
                customTabsbuilder.showTitle = true;
                customTabsbuilder.open();
                return true;
            }
            case "help.mail":
            {
                MailDialog mailDialog = new MailDialog();
                Bundle arguments = new Bundle();
                mailDialog.setArguments(arguments);
                // getParentFragmentManager throws if the fragment has no manager, and the dialog
                // is added under its simple class name as its tag.
                mailDialog.show(getParentFragmentManager(), MailDialog.class.getSimpleName());
                return true;
            }
            case "help.xda":
            {
                AlertBuilder alertBuilder = new AlertBuilder(getActivity());
                String xdaUrl = "https://app-help.example/xda";
                AlertBuilder.CustomTabsBuilder customTabsbuilder = alertBuilder.forUrl(xdaUrl);
                customTabsbuilder.context = getActivity();
                customTabsbuilder.showTitle = true;
                customTabsbuilder.open();
                return true;
            }
            case "help.discord":
            {
                AlertBuilder alertBuilder = new AlertBuilder(getActivity());
                String discordUrl = "https://app-help.example/discord";
                AlertBuilder.CustomTabsBuilder customTabsbuilder = alertBuilder.forUrl(discordUrl);
                customTabsbuilder.context = getActivity();
                customTabsbuilder.showTitle = true;
                customTabsbuilder.open();
                return true;
            }
            case "help.reddit":
            {
                AlertBuilder alertBuilder = new AlertBuilder(getActivity());
                String redditURL = "https://app-help.example/reddit";
                AlertBuilder.CustomTabsBuilder customTabsbuilder = alertBuilder.forUrl(redditURL);
                customTabsbuilder.context = getActivity();
                customTabsbuilder.showTitle = true;
                customTabsbuilder.open();
                return true;
            }
        }
        // Reached for any key other than the six named cases.
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_help;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set after super.onActivityCreated, as in the other settings screens.
        setToolbarTitle(R.string.navigation_label_help, -1);
    }
}
