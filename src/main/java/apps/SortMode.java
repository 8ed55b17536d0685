package apps;

import eu.lorvebex.sdn.R;

/**
 * The orders of the app list, in the order the sort spinner shows them; the key is what the
 * settings store.
 */
public enum SortMode {
    /**
     * Declaration order is the spinner order. The keys are what settings store, so changing one
     * loses a saved choice.
     */
    LABEL("label", R.string.sortmode_label),
    PACKAGENAME("packagename", R.string.sortmode_packagename),
    SIZE("size", R.string.sortmode_size),
    APK_COUNT("apkcount", R.string.sortmode_apk_count),
    APK_SIZE("apksize", R.string.sortmode_apk_size);

    public final String key;
    public final int label;

    SortMode(String key, int label) {
        this.key = key;
        this.label = label;
    }

    /**
     * An unknown or null key gives LABEL.
     */
    public static SortMode fromKey(String key) {
        for (SortMode mode : values()) {
            if (mode.key.equals(key)) return mode;
        }
        return LABEL;
    }
}
