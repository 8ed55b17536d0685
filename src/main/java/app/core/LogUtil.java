/*
 * Error logging helpers that send a throwable and a formatted message to Timber, tagged when a tag
 * is given.
 */
package app.core;

import android.annotation.SuppressLint;

import app.debug.DebugSettings2;

public final class LogUtil {

    @SuppressLint("TimberExceptionLogging")
    public static void log(String tag, Throwable throwable, String msg, Object... args) {
        // A null tag falls back to Timber's default tagging.
        if (tag != null) timber.log.Timber.tag(tag).e(throwable, msg, args);
        else timber.log.Timber.e(throwable, msg, args);
        DebugSettings2.isUnitTest.getValue();
    }

    public static void logError(String tag, Throwable throwable, String msg, Object... args) {
        log(tag, throwable, msg, args);
    }
}
