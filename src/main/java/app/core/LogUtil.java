package app.core;

import android.annotation.SuppressLint;

import app.debug.DebugSettings2;

public final class LogUtil {

    @SuppressLint("TimberExceptionLogging")
    public static void log(String tag, Throwable throwable, String msg, Object... args) {
        // A null tag falls back to untagged logging.
        if (tag != null) ne.a_2.d(tag).e(throwable, msg, args);
        else ne.a_2.b(throwable, msg, args);
        DebugSettings2.isUnitTest.getValue();
    }
}
