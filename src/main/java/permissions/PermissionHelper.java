package permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Runtime permission requests of the setup steps; the answer reaches the hosting activity, which
 * hands it to the shown step when that step is an OptionsStateListener.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * The result comes back to the activity under requestCode; steps must use distinct codes to
     * tell their answers apart.
     */
    public static void requestPermissions(int requestCode, Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * A setup step that wants the result of the permission request it made.
     */
    public interface OptionsStateListener {
        /**
         * Called with the same request code the step passed to requestPermissions.
         */
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
