package packages;

import eu.lorvebex.sdn.App;

/**
 * The loader of installed apps' application info; its log tag.
 */
public final class AppInfoLoader {
    /**
     * Log tag under which the app info loader logs.
     */
    public static final String TAG = App.logTag("Apps", "AppInfoLoader");

    /**
     * Holds only the tag, so it is never created.
     */
    private AppInfoLoader() {
    }
}
