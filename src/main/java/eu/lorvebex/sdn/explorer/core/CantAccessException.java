/*
 * Exception whose message is a localized "can't access" text built from the given path; toString
 * returns just that message, without the class name.
 */
package eu.lorvebex.sdn.explorer.core;

import android.content.Context;

import eu.lorvebex.sdn.R;

import core.task.StorageFile;

import java.io.IOException;

public class CantAccessException extends IOException {
    public CantAccessException(Context context, StorageFile path) {
        super(context.getString(R.string.cant_access_x, path));
    }

    @Override
    public final String toString() {
        return getMessage();
    }
}
