package util;

import java.util.concurrent.TimeUnit;

/** Small conversions: how old cached app data may be, and the modes files are opened with. */
public final class UriModes {
    private static final String[] MODES = {"r", "w", "rw", "rwt", "wa"};

    private UriModes() {
    }

    /** An age level, in seconds, as the milliseconds a cached result may be old. */
    public static long toAcceptableAge(int age) {
        // Zero or negative gives 0; e.g. 30 gives 30000.
        return age <= 0 ? 0L : TimeUnit.SECONDS.toMillis(age);
    }

    /** The open mode a content resolver takes: 0 read, 1 write, 2 read and write, 3 truncate, 4 append. */
    public static String modeString(int mode) {
        // A mode outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return MODES[mode];
    }
}
