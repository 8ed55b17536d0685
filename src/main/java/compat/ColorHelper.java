package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour lookups of the setup steps.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    /**
     * This makes the same ContextCompat lookup as ColorResolver.getColor.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
