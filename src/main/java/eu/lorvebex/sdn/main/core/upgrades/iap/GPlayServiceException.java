/*
 * Checked exception for when Google Play services cannot be used, wrapping the underlying cause;
 * as a LocalizedError it gives a label for the user from string resources.
 */
package eu.lorvebex.sdn.main.core.upgrades.iap;

import android.content.Context;

import eu.lorvebex.sdn.R;

import checks.Preconditions;

import uicommon.LocalizedError;

public final class GPlayServiceException extends Exception implements LocalizedError {
    public GPlayServiceException(Throwable th) {
        super("Google Play services are unavailable.", th);
        Preconditions.checkNotNullParameter("cause", th);
    }

    @Override
    public final String getLabel(Context context) {
        // The label is localized through the caller's context, unlike the fixed English message
        // passed to super.
        String string = context.getString(R.string.upgrades_iap_gplay_unavailable_error);
        Preconditions.checkNotNullExpressionValue("context.getString(R.stri\u2026_gplay_unavailable_error)", string);
        return string;
    }
}
