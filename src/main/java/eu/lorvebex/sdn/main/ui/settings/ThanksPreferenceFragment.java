/*
 * Acknowledgements screen whose preferences open the data address carried in their intent as an
 * external custom tab instead of firing the intent.
 */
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
        Intent intent = preference.getIntent();
        // Both the intent and its data must be present; a preference with no intent or no data
        // gets default click handling.
        if (intent != null && intent.getData() != null) {
            Uri uri = preference.getIntent().getData();
            AlertBuilder.CustomTabsBuilder request = new AlertBuilder(requireContext()).forUrl(uri.toString());
            request.context = requireActivity();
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
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set once the base class has captured the toolbar.
        setToolbarTitle(R.string.label_licenses_acknowledgements, -1);
    }
}
