package permissions;

import android.os.Environment;

/**
 * The all-files access of API 30 and later.
 */
public final class StoragePermissions {

    private StoragePermissions() {
    }

    /**
     * Callers must be on API 30 or later; the method is absent below that.
     */
    public static boolean isExternalStorageManager() {
        return Environment.isExternalStorageManager();
    }
}
