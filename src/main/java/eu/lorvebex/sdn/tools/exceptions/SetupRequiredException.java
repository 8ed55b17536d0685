package eu.lorvebex.sdn.tools.exceptions;

import android.content.Context;

import eu.lorvebex.sdn.R;

/**
 * The operation needs a setup step first, such as access to a storage through the storage access
 * framework.
 */
public class SetupRequiredException extends Exception {
    /**
     * Checked, so callers must handle it. The message is localized and can be shown to the user.
     */
    public SetupRequiredException(Context context) {
        super(context.getString(R.string.explorer_setup_required));
    }
}
