package colors;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Colours and permissions of a context, on every API level the app runs on (ContextCompat). */
public final class ColorResolver {
    /** Guards the shared lookup state; callers take it before resolving resources. */
    public static final Object lock = new Object();
    /**
     * DEFAULT is the very same object as lock, so synchronizing on either one takes the same
     * monitor.
     */
    public static final Object DEFAULT = lock;

    private ColorResolver() {
    }

    /**
     * getColor, resolve and tint all make the same ContextCompat lookup; picking one name over
     * another changes nothing.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int resolve(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int tint(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
