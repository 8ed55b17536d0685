package app.apps;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import eu.lorvebex.sdn.App;

import logging.Logger2;

/**
 * Reads an app's code, data and cache sizes from the system's storage statistics; null when the
 * system does not tell (before Android 8, or without usage access).
 */
public final class AppSizeHelper {
    public static final String TAG = App.logTag("AppSizeHelper");

    private AppSizeHelper() {
    }

    public static PackageStats getStats(Context context, String packageName) {
        if (Build.VERSION.SDK_INT < 26) return null;
        try {
            StorageStatsManager manager = context.getSystemService(StorageStatsManager.class);
            // Only the default storage volume and the current user are counted.
            StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
            PackageStats packageStats = new PackageStats(packageName);
            packageStats.codeSize = stats.getAppBytes();
            // Data bytes include the cache, so the cache is subtracted to keep the sizes apart.
            // Example: 50 MB data with 20 MB cache gives dataSize 30 MB.
            packageStats.dataSize = stats.getDataBytes() - stats.getCacheBytes();
            packageStats.cacheSize = stats.getCacheBytes();
            return packageStats;
        } catch (Exception e) {
            Logger2.tag(TAG).warn("No storage stats for %s: %s", packageName, e);
            return null;
        }
    }
}
