/*
 * Captures the device's Android SDK level once, when the class first loads.
 */
package app.shell;

import android.os.Build;

public final class ApiLevel {
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
