package eu.lorvebex.sdn.main.ui.settings;

import android.os.Bundle;

import androidx.preference.Preference;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import support.MailDialog;

import app.core.AlertBuilder;

/**
 * Help screen: each known key opens a link in custom tabs or the mail dialog; others fall through.
 */
public class HelpPreferencesFragment extends SDMPreferenceFragment {
    private static final String TAG = App.logTag("HelpPreferencesFragment");

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.r;
        // Switch on a null String throws, so unkeyed entries are handed on first.
        if (key == null) return super.onPreferenceTreeClick(preference);
        switch (key) {
            case "help.help":
            {
                AlertBuilder alertBuilder = new AlertBuilder(I2());
                String helpUrl = "https://app-help.example/help";
                AlertBuilder.CustomTabsBuilder customTabsbuilder = alertBuilder.forUrl(helpUrl);
                customTabsbuilder.context = I2();
                customTabsbuilder.showTitle = true;
                customTabsbuilder.open();
                return true;
            }
            case "help.issuetracker":
            {
                AlertBuilder alertBuilder = new AlertBuilder(I2());
                String issuesURL = "https://app-help.example/issues";
                AlertBuilder.CustomTabsBuilder customTabsbuilder = alertBuilder.forUrl(issuesURL);
                customTabsbuilder.context = I2();
                customTabsbuilder.showTitle = true;
                customTabsbuilder.open();
                return true;
            }
            case "help.mail":
            {
                MailDialog mailDialog = new MailDialog();
                Bundle arguments = new Bundle();
                // An empty argument bundle is still set so the dialog has arguments when
                // recreated.
                mailDialog.D3(arguments);
                mailDialog.N3(M2(), MailDialog.class.getSimpleName());
                return true;
            }
            case "help.xda":
            {
                AlertBuilder alertBuilder = new AlertBuilder(I2());
                String xdaUrl = "https://app-help.example/xda";
                AlertBuilder.CustomTabsBuilder customTabsbuilder = alertBuilder.forUrl(xdaUrl);
                customTabsbuilder.context = I2();
                customTabsbuilder.showTitle = true;
                customTabsbuilder.open();
                return true;
            }
            case "help.discord":
            {
                AlertBuilder alertBuilder = new AlertBuilder(I2());
                String discordUrl = "https://app-help.example/discord";
                AlertBuilder.CustomTabsBuilder customTabsbuilder = alertBuilder.forUrl(discordUrl);
                customTabsbuilder.context = I2();
                customTabsbuilder.showTitle = true;
                customTabsbuilder.open();
                return true;
            }
            case "help.reddit":
            {
                AlertBuilder alertBuilder = new AlertBuilder(I2());
                String redditURL = "https://app-help.example/reddit";
                AlertBuilder.CustomTabsBuilder customTabsbuilder = alertBuilder.forUrl(redditURL);
                customTabsbuilder.context = I2();
                customTabsbuilder.showTitle = true;
                customTabsbuilder.open();
                return true;
            }
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_help;
    }

    @Override
    public final void X2(Bundle savedInstanceState) {
        super.X2(savedInstanceState);
        setToolbarTitle(R.string.navigation_label_help, -1);
    }
}
