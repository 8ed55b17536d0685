package app.web;

import android.content.Context;

/**
 * Opens links of the debug screen from the given context (an activity there).
 */
public final class LinkOpener {
    public final Context activity;

    public LinkOpener(Context activity) {
        this.activity = activity;
    }
}
