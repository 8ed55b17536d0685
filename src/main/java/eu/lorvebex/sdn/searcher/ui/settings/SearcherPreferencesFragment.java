/*
 * Shows the searcher settings screen: the base preference fragment inflates the XML that
 * getPreferenceXmlResId returns, and once the activity exists the toolbar title is set from two
 * string resources.
 */
package eu.lorvebex.sdn.searcher.ui.settings;

import android.os.Bundle;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.settings.SDMPreferenceFragment;

public class SearcherPreferencesFragment extends SDMPreferenceFragment {

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_searcher;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set only after super.onActivityCreated has run.
        setToolbarTitle(R.string.navigation_label_searcher, R.string.navigation_label_settings);
    }
}
