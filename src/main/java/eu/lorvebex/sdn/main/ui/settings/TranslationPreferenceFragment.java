/*
 * Translation settings screen: one preference opens the translation site as an external custom
 * tab, another shows a heart icon and a toast when tapped, and on activity creation the
 * translators preference's summary is built from the translators string resource, one entry per
 * semicolon-separated part.
 */
package eu.lorvebex.sdn.main.ui.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.AlertBuilder;
import app.core.LogUtil;

public class TranslationPreferenceFragment extends SDMPreferenceFragment {
    public static final String TAG = App.logTag("TranslationPreferenceFragment");

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        // Preferences without a key get default handling.
        if (key == null) {
            return super.onPreferenceTreeClick(preference);
        } else if (key.equals("translation.site")) {
            AlertBuilder.CustomTabsBuilder request = new AlertBuilder(getActivity()).forUrl("https://docs.example/translation");
            request.context = getActivity();
            request.external = true;
            request.open();
            return true;
        } else if (key.equals("translation.translators")) {
            // Looks up the tapped preference again by key before changing its icon.
            Preference pref = findPreference("translation.translators");

            Drawable drawable = AppCompatResources.getDrawable(pref.getContext(), R.drawable.ic_heart_white_24dp);
            if (pref.getIcon() != drawable) {
                pref.setIcon(drawable);
            }

            pref.setIcon(R.drawable.ic_heart_white_24dp);
            Toast.makeText(requireContext(), "<3", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return super.onPreferenceTreeClick(preference);
        }
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_translation;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(R.string.translation, -1);

        Preference prefTranslators = findPreference("translation.translators");

        // The summary is the intro text, a blank line, then the formatted translator list.
        StringBuilder summary = new StringBuilder().append(this.getString(R.string.translators_summary)).append("\n\n");
        String translators = this.getString(R.string.translators);

        StringBuilder locale = new StringBuilder();
        try {
            // An entry matching the pattern as a whole splits into a name and a parenthesised
            // part; for example 'Name (de)' gives group 1 'Name ' with its trailing space and
            // group 2 'de', written as 'Name ' then a newline then 'de' in single quotes. Entries
            // without parentheses are appended as they are.
            Pattern localePattern = Pattern.compile("(.+?)(?:\\()(.+?)(?:\\))");
            String[] split = translators.split(";");

            for (int i = 0; i < split.length; i++) {
                String s = split[i].trim();
                Matcher matcher = localePattern.matcher(s);
                if (matcher.matches()) {
                    locale.append(matcher.group(1));
                    locale.append("\n");
                    locale.append("'").append(matcher.group(2)).append("'");
                } else {
                    locale.append(s);
                }
                // A newline separates entries, but none follows the last one.
                if (i < (split.length - 1)) {
                    locale.append("\n");
                }
            }
        } catch (Exception e) {
            LogUtil.log(TAG, e, null, null);
            locale.append(translators);
        }

        prefTranslators.setSummary(summary.append(locale.toString()).toString());
    }
}
