package window;

import eu.lorvebex.sdn.App;

/**
 * The accessibility service's wait for an active window (a root node to crawl); app.dispatch2.MultiTask
 * polls for it and logs under this tag.
 */
public final class WindowTest {
    public static final String TAG = App.logTag("ACS", "WindowTest");

    /**
     * Holds only the tag, so it is never instantiated.
     */
    private WindowTest() {
    }
}
