package app.dalvik;

import app.csi.CsiBase;

import core.task.PathUtils;
import core.task.StorageFile;

import eu.lorvebex.sdn.App;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Turns the name of a dalvik cache file back into the paths of the APK it was made from. The cache
 * names a file after its APK's path with '/' written as '@', e.g.
 * "data@app@com.example-1@base.apk@classes.dex" for /data/app/com.example-1/base.apk.
 */
public final class DalvikPathHelper {
    public static final String TAG = App.logTag("CSIDalvikDex", "PathHelper");
    /** The install counters Android appends to an app's directory or APK name. */
    public static final List<String> SUFFIXES = Arrays.asList("-1", "-2", "-3", "-4");
    /** The endings of compiled files, longest first. */
    public static final List<String> ENDINGS = Arrays.asList("@classes.dex", ".dex", ".odex", ".vdex", ".art", ".prof");
    /** Where APKs are installed. */
    public static final List<String> ROOTS = Arrays.asList("/data/app", "/system/app", "/system/priv-app", "/vendor/app", "/product/app", "/mnt/asec");

    public final CsiBase locator;

    public DalvikPathHelper(CsiBase locator) {
        this.locator = locator;
    }

    public static String stripEnding(String name) {
        for (String ending : ENDINGS) {
            if (name.endsWith(ending)) return name.substring(0, name.length() - ending.length());
        }
        return name;
    }

    /** The absolute path a cache name stands for. */
    public static PathUtils pathOf(String name) {
        return PathUtils.fromPath(File.separator + stripEnding(name).replace('@', File.separatorChar).replaceAll("^/+", ""));
    }

    /**
     * The APK name of a cache name ("...@base.apk@classes.dex" -> "...@base.apk", "...@Foo.odex"
     * -> "...@Foo.apk"); with dataContainer, the app's directory without its install counter
     * ("data@app@com.example-1@base.apk" -> "data@app@com.example").
     */
    public static String variantOf(String name, boolean dataContainer) {
        String apk = stripEnding(name);
        // A name already ending in .apk is kept as it is.
        if (!apk.endsWith(".apk")) apk = apk + ".apk";
        if (!dataContainer) return apk;
        String container = apk.endsWith("@base.apk") ? apk.substring(0, apk.length() - "@base.apk".length()) : apk.substring(0, apk.length() - ".apk".length());
        return container.replaceAll("-[0-9]{1,4}$", "");
    }

    public List<StorageFile> roots() {
        StorageFile[] roots = new StorageFile[ROOTS.size()];
        // In ROOTS order.
        for (int i = 0; i < roots.length; i++) roots[i] = PathUtils.fromPath(ROOTS.get(i));
        return Arrays.asList(roots);
    }
}
