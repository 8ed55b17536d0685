package permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks for runtime permissions; the answer reaches the activity's onRequestPermissionsResult
 * with the given request code.
 */
public final class PermissionRequester {

    private PermissionRequester() {
    }

    /**
     * The request code comes first here, unlike ActivityCompat, which takes it last.
     */
    public static void request(int requestCode, Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
