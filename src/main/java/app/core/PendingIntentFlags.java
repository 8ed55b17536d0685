package app.core;

import android.app.PendingIntent;
import android.os.Build;

/**
 * FLAG_IMMUTABLE is used only on API 31 and above; older versions get 0, so the value can always
 * be OR-ed in.
 */
public final class PendingIntentFlags {

    public final static int IMMUTABLE_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? PendingIntent.FLAG_IMMUTABLE
            : 0;

    /** FLAG_MUTABLE on API 31 and above (0 before): for a pending intent whose sender fills in extras, as the package installer does. */
    public final static int MUTABLE_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? PendingIntent.FLAG_MUTABLE
            : 0;

    /** The flags every pending intent gets. */
    public final static int DEFAULT_FLAGS = IMMUTABLE_FLAG;

    /** Updates the extras of a pending intent that already exists. */
    public final static int updateCurrent = PendingIntent.FLAG_UPDATE_CURRENT | IMMUTABLE_FLAG;

}
