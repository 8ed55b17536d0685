package accessibility2;

import eu.lorvebex.sdn.App;

/**
 * The log tag of the crawler's scrolling.
 */
public final class ScrollLog {
    /**
     * A separate tag so scroll messages can be filtered apart from the other crawl logs.
     */
    public static final String TAG = App.logTag("ACC", "Scroll");

    private ScrollLog() {
    }
}
