package eu.lorvebex.sdn.main.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;

import eu.lorvebex.sdn.R;

import app.core.AlertBuilder;

public class ThanksPreferenceFragment extends SDMPreferenceFragment {
    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        // Any preference carrying an intent with a data URI is opened as an external link instead
        // of firing the intent directly; preferences without data fall through.
        Intent intent = preference.mIntent;
        if (intent != null && intent.getData() != null) {
            Uri uri = preference.mIntent.getData();
            AlertBuilder.Request request = new AlertBuilder(A3()).forUrl(uri.toString());
            request.context = y3();
            request.external = true;
            request.open();
            return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_thanks;
    }

    @Override
    public final void X2(Bundle savedInstanceState) {
        super.X2(savedInstanceState);
        setToolbarTitle(R.string.label_licenses_acknowledgements, -1);
    }
}
