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

}
