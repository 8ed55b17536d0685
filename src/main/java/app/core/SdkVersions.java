/*
 * Android API level checks against the level read once into sdkInt when the class loads. Several
 * checks are aliases of one another, and none of the values change after loading.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("ObsoleteSdkInt")
public final class SdkVersions {

    /**
     * SDK_INT, API_LEVEL and apiLevel are aliases of this value.
     */
    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static final int SDK_INT = sdkInt;
    public static final int API_LEVEL = sdkInt;
    public static final int apiLevel = sdkInt;
    /** isAtLeastApi23() as the field Kotlin callers read. */
    public static final boolean isAtLeastApi23 = sdkInt >= 23;

    /**
     * Each check is true on the named level and every later one; for example, isAtLeastApi29 is
     * true on 30 and false on 28.
     */
    public static boolean isAtLeastApi21() {
        return sdkInt >= 21;
    }

    public static boolean isAtLeastApi23() {
        return sdkInt >= 23;
    }

    public static boolean isAtLeastApi26() {
        return sdkInt >= 26;
    }

    public static boolean isAtLeastApi29() {
        return sdkInt >= 29;
    }

    public static boolean isAtLeastApi34() {
        return sdkInt >= 34;
    }

    public static boolean isAtLeastApi30() {
        return sdkInt >= 30;
    }

    public static boolean isAtLeastApi28() {
        return sdkInt >= 28;
    }

    public static boolean isAtLeastApi24() {
        return sdkInt >= 24;
    }

    public static boolean isAtLeastApi33() {
        return sdkInt >= 33;
    }

    /**
     * Same check as isAtLeastApi21.
     */
    public static boolean hasLollipop() {
        return sdkInt >= 21;
    }

    /** Storage Access Framework document trees came with API 21. */
    public static boolean hasSafTreeSupport() {
        return sdkInt >= 21;
    }

    /**
     * Same check as isAtLeastApi24.
     */
    public static boolean isNougatOrLater() {
        return sdkInt >= 24;
    }

    /** From API 29 the system partition is mounted as the root, so "/" is what gets remounted. */
    public static boolean supportsRootRemount() {
        return sdkInt >= 29;
    }
}
