package app.core;

import android.content.Context;

import core.task.StorageFile;

/**
 * The settings of a home screen widget, kept in the given preferences file.
 */
public final class WidgetPrefs {
    public final Context context;
    public final StorageFile file;

    /**
     * Keeps only the references; nothing is read from the file here.
     */
    public WidgetPrefs(Context context, StorageFile file) {
        this.context = context;
        this.file = file;
    }
}
