package app.web;

import android.app.Activity;

/**
 * Opens web links from an activity (the debug screen's privacy policy button hands it on).
 */
public final class LinkOpener {
    /**
     * The activity the links are opened from; nothing else is held.
     */
    public final Activity activity;

    public LinkOpener(Activity activity) {
        this.activity = activity;
    }
}
