package compat;

import android.annotation.TargetApi;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

/** Calls that exist only on newer Android releases; callers check the API level first. */
public final class ServiceCompat {
    private ServiceCompat() {
    }

    /** Marks an install session as one the user asked for. */
    @TargetApi(28)
    public static void configureSession(PackageInstaller.SessionParams params) {
        // TargetApi only silences lint; the API level must be checked before calling this.
        params.setInstallReason(PackageManager.INSTALL_REASON_USER);
    }
}
