package apps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.apps.PackageModel;
import appcontrol.factory.InfoProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * One installed app as the app manager sees it: its package, its label and the infos that the
 * sources attach to it, one per info class. Several screens read it while the worker's sources
 * write to it, so the info map is guarded by the object itself.
 */
public final class AppObject {
    public final String packageName;
    /** The package name; the "name" sort order compares this. */
    public final String name;
    public final String label;
    public final PackageModel packageInfo;
    public String description;
    /**
     * Use this map only while holding the object's lock, as the synchronized getInfo, putInfo and
     * removeInfo do.
     */
    public final HashMap<Class<?>, InfoProvider> infos = new HashMap<>();
    public Stats stats;

    public AppObject(@NonNull PackageModel packageInfo, @Nullable String label) {
        this.packageInfo = packageInfo;
        this.packageName = packageInfo.getPackageName();
        this.name = packageName;
        // A null or empty label falls back to the package name.
        this.label = label == null || label.isEmpty() ? packageName : label;
    }

    @Nullable
    public synchronized <T extends InfoProvider> T getInfo(Class<T> type) {
        // Infos are keyed by their exact class, so asking with a superclass finds nothing.
        return type.cast(infos.get(type));
    }

    @Nullable
    public <T extends InfoProvider> T get(Class<T> type) {
        return getInfo(type);
    }

    @Nullable
    public <T extends InfoProvider> T getData(Class<T> type) {
        return getInfo(type);
    }

    public synchronized void putInfo(@NonNull InfoProvider info) {
        // A second info of the same runtime class replaces the first.
        infos.put(info.getClass(), info);
    }

    /**
     * put, setData and addData all replace; none keeps two infos of one class.
     */
    public void put(@NonNull InfoProvider info) {
        putInfo(info);
    }

    public void setData(@NonNull InfoProvider info) {
        putInfo(info);
    }

    public void addData(@NonNull InfoProvider info) {
        putInfo(info);
    }

    public synchronized void removeInfo(Class<? extends InfoProvider> type) {
        infos.remove(type);
    }

    public void remove(Class<? extends InfoProvider> type) {
        removeInfo(type);
    }

    public void removeData(Class<? extends InfoProvider> type) {
        removeInfo(type);
    }

    /**
     * Called by a source before it computes the info of this type again: the old value is dropped,
     * so a failed computation does not leave stale data behind.
     */
    public void require(Class<? extends InfoProvider> type) {
        removeInfo(type);
    }

    public String getLabel() {
        return label;
    }

    public String getDisplayName() {
        return label;
    }

    public PackageModel getPackageModel() {
        return packageInfo;
    }

    public PackageModel getAppType() {
        return packageInfo;
    }

    public PackageModel getPackageInfo() {
        return packageInfo;
    }

    public PackageModel getAppInfo() {
        return packageInfo;
    }

    public PackageModel getPackage() {
        return packageInfo;
    }

    public PackageModel getInstallInfo() {
        return packageInfo;
    }

    @Nullable
    public String getSharedUserId() {
        return packageInfo.getSharedUserId();
    }

    /** The version shown under the label, e.g. "1.2 (12)". */
    public String getSubtitle() {
        String versionName = packageInfo.getVersionName();
        // Locale.US keeps the digits ASCII in every locale. A null version name with code 12 gives
        // "? (12)".
        return String.format(Locale.US, "%s (%d)", versionName != null ? versionName : "?", packageInfo.getVersionCode());
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    /** The app's own APK files: their number and their total size, measured once. */
    public synchronized Stats getStats() {
        // Measured once and kept, so later changes to the APK files are not seen.
        if (stats == null) {
            int count = 0;
            long size = 0L;
            String sourceDir = packageInfo.getSourceDir();
            if (sourceDir != null) {
                count++;
                // A base APK of 10 MB plus two 1 MB splits gives count 3 and size 12 MB.
                size += new File(sourceDir).length();
            }
            for (String split : packageInfo.getSplitSourceDirs()) {
                count++;
                size += new File(split).length();
            }
            stats = new Stats(count, size);
        }
        return stats;
    }


    @Override
    public boolean equals(Object other) {
        // Equality and hashCode use only the package name, so two objects of one package with
        // different labels or infos are equal.
        return other instanceof AppObject && packageName.equals(((AppObject) other).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    @Override
    public String toString() {
        return "AppObject(" + packageName + ")";
    }

    public static final class Stats {
        public final int count;
        public final long size;

        public Stats(int count, long size) {
            this.count = count;
            this.size = size;
        }

        public int getCount() {
            return count;
        }

        public long getSize() {
            return size;
        }
    }
}
