package app.core;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Package details from the package manager, with the preferences they are cached in.
 */
public final class PackageInfoStore {
    public final PackageManager packageManager;
    public final SharedPreferences preferences;

    public PackageInfoStore(PackageManager packageManager, SharedPreferences preferences) {
        this.packageManager = packageManager;
        this.preferences = preferences;
    }
}
