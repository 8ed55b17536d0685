package helpers;

import android.content.Context;

/** The application context the storage helpers work in, as the app's object graph hands it out. */
public final class StorageHelper2 {
    public final Context context;

    public StorageHelper2(Context context) {
        // Falls back to the given context when getApplicationContext() returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
