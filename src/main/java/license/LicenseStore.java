package license;

import android.content.Context;
import android.content.SharedPreferences;

import eu.lorvebex.sdn.main.core.upgrades.account.LicenseData;

/**
 * Keeps the licence that was activated on this device (its key hash), in its own preferences
 * file. It grants nothing by itself: the licence server decides what the licence is worth.
 */
public final class LicenseStore {
    public static final String KEY = "license.keyhash";
    public final SharedPreferences prefs;

    public LicenseStore(Context context) {
        // Its own private preferences file, apart from the global preferences.
        this.prefs = context.getSharedPreferences("license_store", Context.MODE_PRIVATE);
    }

    public LicenseData load() {
        String keyHash = prefs.getString(KEY, null);
        // No stored hash means no licence, and null is returned.
        return keyHash != null ? new LicenseData(keyHash) : null;
    }

    public void save(LicenseData license) {
        // Only the key hash is kept, and it overwrites any earlier one.
        prefs.edit().putString(KEY, license.keyHash).apply();
    }

    public void clear() {
        prefs.edit().remove(KEY).apply();
    }
}
