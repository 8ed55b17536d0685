package logging;

import android.util.Log;

import timber.log.Timber;

/**
 * The app's logging front: a tagged builder whose calls go to Timber (and so to every tree the
 * app plants), under the builder's tag.
 */
public class Logger2 {
    /** Logs without a tag of its own; Timber's trees pick their default tag. */
    public static final LogBuilder DEFAULT = new LogBuilder(null);
    /**
     * Both aliases are the same builder as DEFAULT and log without a tag.
     */
    public static final LogBuilder tree = DEFAULT;
    public static final LogBuilder logger = DEFAULT;

    protected Logger2() {
    }

    /**
     * tag, forTag and tagged all do the same thing: each call builds a new builder for that tag.
     */
    public static LogBuilder tag(String tag) {
        return new LogBuilder(tag);
    }

    public static LogBuilder forTag(String tag) {
        return new LogBuilder(tag);
    }

    public static LogBuilder tagged(String tag) {
        return new LogBuilder(tag);
    }

    /**
     * Untagged, at debug level.
     */
    public static void log(String message, Object... args) {
        DEFAULT.debug(message, args);
    }

    /**
     * logException and this overload both log the throwable alone, at error level.
     */
    public static void log(Throwable throwable) {
        DEFAULT.error(throwable);
    }

    public static void logException(Throwable throwable) {
        DEFAULT.error(throwable);
    }

    public static void logFailure(Throwable throwable, String message, Object... args) {
        DEFAULT.error(throwable, message, args);
    }

    public static void logWarning(Throwable throwable, String message, Object... args) {
        DEFAULT.warn(throwable, message, args);
    }

    /** One tag's logger; each call logs one line at the level its name says. */
    public static final class LogBuilder {
        public final String tag;

        public LogBuilder(String tag) {
            this.tag = tag;
        }

        private void print(int priority, Throwable throwable, String message, Object... args) {
            // Timber.tag sets the tag only for the next call on this thread, so it has to be
            // followed right away by the log call below. A null tag leaves the trees to pick their
            // own.
            Timber.Tree target = tag != null ? Timber.tag(tag) : Timber.asTree();
            // Timber formats the message with the args. With a null message and a throwable, the
            // throwable's stack trace becomes the line.
            target.log(priority, throwable, message, args);
        }

        /**
         * The methods below are short and long names for the same levels. Each pair, such as
         * verbose and v, or warn, w and warning, logs identically.
         */
        public void verbose(String message, Object... args) {
            print(Log.VERBOSE, null, message, args);
        }

        public void verbose(Throwable throwable, String message, Object... args) {
            print(Log.VERBOSE, throwable, message, args);
        }

        public void v(String message, Object... args) {
            print(Log.VERBOSE, null, message, args);
        }

        public void debug(String message, Object... args) {
            print(Log.DEBUG, null, message, args);
        }

        public void debug(Throwable throwable, String message, Object... args) {
            print(Log.DEBUG, throwable, message, args);
        }

        public void debug(Throwable throwable) {
            print(Log.DEBUG, throwable, null);
        }

        public void d(String message, Object... args) {
            print(Log.DEBUG, null, message, args);
        }

        public void d(Throwable throwable, String message, Object... args) {
            print(Log.DEBUG, throwable, message, args);
        }

        public void d(Throwable throwable) {
            print(Log.DEBUG, throwable, null);
        }

        /**
         * Logs at debug level, like debug(throwable, ...).
         */
        public void debugError(Throwable throwable, String message, Object... args) {
            print(Log.DEBUG, throwable, message, args);
        }

        /**
         * log, logMessage and logFormatted log at debug level.
         */
        public void log(String message, Object... args) {
            print(Log.DEBUG, null, message, args);
        }

        public void log(Throwable throwable, String message, Object... args) {
            print(Log.DEBUG, throwable, message, args);
        }

        public void log(Throwable throwable) {
            print(Log.DEBUG, throwable, null);
        }

        public void logMessage(String message, Object... args) {
            print(Log.DEBUG, null, message, args);
        }

        public void logFormatted(String message, Object... args) {
            print(Log.DEBUG, null, message, args);
        }

        public void logFormatted(Throwable throwable, String message, Object... args) {
            print(Log.DEBUG, throwable, message, args);
        }

        public void info(String message, Object... args) {
            print(Log.INFO, null, message, args);
        }

        public void info(Throwable throwable, String message, Object... args) {
            print(Log.INFO, throwable, message, args);
        }

        public void i(String message, Object... args) {
            print(Log.INFO, null, message, args);
        }

        public void warn(String message, Object... args) {
            print(Log.WARN, null, message, args);
        }

        public void warn(Throwable throwable, String message, Object... args) {
            print(Log.WARN, throwable, message, args);
        }

        public void warn(Throwable throwable) {
            print(Log.WARN, throwable, null);
        }

        public void w(String message, Object... args) {
            print(Log.WARN, null, message, args);
        }

        public void w(Throwable throwable, String message, Object... args) {
            print(Log.WARN, throwable, message, args);
        }

        public void w(Throwable throwable) {
            print(Log.WARN, throwable, null);
        }

        public void warning(String message, Object... args) {
            print(Log.WARN, null, message, args);
        }

        public void warning(Throwable throwable, String message, Object... args) {
            print(Log.WARN, throwable, message, args);
        }

        public void warning(Throwable throwable) {
            print(Log.WARN, throwable, null);
        }

        public void error(String message, Object... args) {
            print(Log.ERROR, null, message, args);
        }

        public void error(Throwable throwable, String message, Object... args) {
            print(Log.ERROR, throwable, message, args);
        }

        public void error(Throwable throwable) {
            print(Log.ERROR, throwable, null);
        }

        /**
         * e, severe, errorWithMessage, logError, logException and report all log at error level.
         */
        public void e(String message, Object... args) {
            print(Log.ERROR, null, message, args);
        }

        public void e(Throwable throwable, String message, Object... args) {
            print(Log.ERROR, throwable, message, args);
        }

        public void e(Throwable throwable) {
            print(Log.ERROR, throwable, null);
        }

        public void errorWithMessage(Throwable throwable, String message, Object... args) {
            print(Log.ERROR, throwable, message, args);
        }

        public void severe(String message, Object... args) {
            print(Log.ERROR, null, message, args);
        }

        public void logError(Throwable throwable) {
            print(Log.ERROR, throwable, null);
        }

        public void logException(Throwable throwable) {
            print(Log.ERROR, throwable, null);
        }

        public void report(Throwable throwable) {
            print(Log.ERROR, throwable, null);
        }

        /**
         * ASSERT is the highest priority, above error.
         */
        public void wtf(String message, Object... args) {
            print(Log.ASSERT, null, message, args);
        }

        public void wtf(Throwable throwable) {
            print(Log.ASSERT, throwable, null);
        }
    }
}
