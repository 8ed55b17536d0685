package cleanerui;

import eu.lorvebex.sdn.App;
import garriren.GarriRenFragment;

/**
 * The app cleaner's main screen under the name the merged dialog listener gives it (its
 * accessibility-settings button).
 */
public class CleanerFragment extends GarriRenFragment {
    /**
     * Only the tag is added here. Everything else comes from GarriRenFragment.
     */
    public static final String TAG = App.logTag("AppCleaner", "Fragment");
}
