package app.cleaner.scan;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.os.storage.StorageManager;

import app.apps.PackageModel;
import app.core.SdkVersions;
import core.task.PathUtils;
import logging.Logger2;

import eu.lorvebex.sdn.App;

import checks.Preconditions;

public final class FpCacheLookup {
    public final Context context;

    public FpCacheLookup(Context context) {
        Preconditions.checkParameterNotNull("context", context);
        this.context = context;
    }

    static {
        String tag = App.logTag("GarriRen", "Worker", "FPCacheLookup");
        Preconditions.checkValueNotNull("logTag(\"GarriRen\", \"Worker\", \"FPCacheLookup\")", tag);
        TAG = tag;
    }

    public static final String TAG;

    /**
     * The private cache of an app that can't be read without root, as the system counts it
     * (API 26+, needs usage access): its cache folder with the size the system reports, less
     * what was already found as files. Null when it can't be looked up or is empty.
     */
    public final FpCacheFile lookup(PackageModel pkg, long alreadyFound) {
        if (!SdkVersions.isAtLeastApi26()) return null;
        ApplicationInfo appInfo = pkg.getApplicationInfo();
        if (appInfo == null) return null;
        try {
            StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageStats stats = statsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkg.getPackageName(), Process.myUserHandle());
            long size = stats.getCacheBytes() - alreadyFound;
            if (size <= 0) return null;
            String dataDir = appInfo.dataDir != null ? appInfo.dataDir : "/data/data/" + pkg.getPackageName();
            return new FpCacheFile(PathUtils.of(dataDir, "cache"), size);
        } catch (Exception e) {
            Logger2.tag(TAG).warn("Can't look up the cache of %s: %s", pkg.getPackageName(), e);
            return null;
        }
    }
}
