package errorlog;

import eu.lorvebex.sdn.App;

/**
 * The log of errors that reach no handler (the Rx error consumers log under its tag).
 */
public final class ErrorLog {
    public static final String TAG = App.logTag("ErrorLog");

    /**
     * Only a holder for TAG; never instantiated.
     */
    private ErrorLog() {
    }
}
