/*
 * Filters the per-app junk found by a scan against the user's settings and exclusions. The
 * constructor takes settings, managers and context from the worker; process then reads the
 * thresholds once per call, drops whole apps first, prunes each remaining app's file list in
 * place, and keeps an app only if enough junk survives.
 */
package app.cleaner.scan;

import android.content.Context;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cleaner.AppJunk;
import core.task.StorageFile;
import eu.lorvebex.sdn.exclusions.core.Exclusion;

import app.cleaner.GarriRenSettings;
import app.cleaner.GarriRenWorker;
import app.core.RootManager;

import util.LocaleUtils;

import checks.Preconditions;

public final class PostProcessor {
    public static final String TAG;
    public static final List<String> GOOGLE_PACKAGES;
    public final GarriRenSettings workerData;
    public final RootManager rootManager;
    public final ExclusionManager exclusionManager;
    public final Context context;

    static {
        String tag = App.logTag("GarriRen", "Worker", "PostProcessor");
        Preconditions.checkValueNotNull("logTag(\"GarriRen\", \"Worker\", \"PostProcessor\")", tag);
        TAG = tag;
        // Matched by exact package name and skipped whatever the include-system setting says.
        GOOGLE_PACKAGES = LocaleUtils.listOf(new String[]{"com.google.android.networkstack.permissionconfig", "com.google.android.ext.services", "com.google.android.angle", "com.google.android.documentsui", "com.google.android.modulemetadata", "com.google.android.networkstack", "com.google.android.permissioncontroller", "com.google.android.captiveportallogin"});
    }

    public PostProcessor(GarriRenWorker worker) {
        Preconditions.checkParameterNotNull("worker", worker);
        this.workerData = worker.settings;
        RootManager rootManager = worker.getRootManager();
        Preconditions.checkValueNotNull("worker.rootManager", rootManager);
        this.rootManager = rootManager;
        this.exclusionManager = worker.exclusionManager;
        Context context = worker.getContext();
        Preconditions.checkValueNotNull("worker.context", context);
        this.context = context;
    }

    /**
     * Drops what the settings and exclusions keep out of the results: system apps (unless
     * included), the Google system modules, excluded apps and files, files younger than the
     * minimum cache age, and apps whose junk stays below the minimum size. Empty entries go too.
     */
    public final List<AppJunk> process(List<AppJunk> junks, Collection<Exclusion> exclusions) {
        // Defaults when unset: system apps included, no age limit (0 turns the age check off), and
        // a minimum of 49152 bytes, that is 48 KiB.
        boolean includeSystem = workerData.getSharedPreferences().getBoolean("garriren.include.systemapps", true);
        int minAgeDays = workerData.getSharedPreferences().getInt("garriren.skip.mincacheage", 0);
        long minSize = workerData.getSharedPreferences().getLong("garriren.skip.mincachesize", 49152L);
        // Read once so every file in the call is aged against the same instant.
        long now = System.currentTimeMillis();
        ArrayList<AppJunk> kept = new ArrayList<>();
        for (AppJunk junk : junks) {
            if (!includeSystem && junk.pkgInfo.isSystemApp()) continue;
            if (GOOGLE_PACKAGES.contains(junk.getPackageName())) continue;
            if (isExcluded(junk.getPackageName(), exclusions)) continue;
            // Removal goes through the iterator and changes junk.content of the caller's objects,
            // including apps dropped further down.
            Iterator<StorageFile> it = junk.content.iterator();
            while (it.hasNext()) {
                StorageFile file = it.next();
                if (isExcluded(file.getPath(), exclusions)) {
                    it.remove();
                } else if (minAgeDays > 0 && now - file.getLastModified().getTime() < TimeUnit.DAYS.toMillis(minAgeDays)) {
                    // Example: with a minimum age of 2 days the limit is 172,800,000 ms, so a file
                    // changed one day (86,400,000 ms) ago is removed.
                    it.remove();
                }
            }
            // The stored size is set to -1 after the file list has changed and before getSize is
            // read below.
            junk.size = -1;
            if (junk.isEmpty() || junk.getSize() < minSize) continue;
            kept.add(junk);
        }
        return kept;
    }

    /**
     * True on the first exclusion that matches; an empty collection excludes nothing. Used for
     * both package names and file paths.
     */
    private static boolean isExcluded(String path, Collection<Exclusion> exclusions) {
        for (Exclusion exclusion : exclusions) {
            if (exclusion.match(path)) return true;
        }
        return false;
    }
}
