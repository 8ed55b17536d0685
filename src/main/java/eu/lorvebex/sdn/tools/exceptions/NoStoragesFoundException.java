package eu.lorvebex.sdn.tools.exceptions;

import android.content.Context;

import eu.lorvebex.sdn.R;

/** A tool found no storage to work on, e.g. none of its search paths is mounted or readable. */
public class NoStoragesFoundException extends Exception {
    /**
     * The message is the localized string, so it can be shown to the user as it is.
     */
    public NoStoragesFoundException(Context context) {
        super(context.getString(R.string.no_storages_found));
    }
}
