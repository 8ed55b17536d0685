package app.data;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.model.NamedItem;

/**
 * The overview's card of the app itself: its package, its license and whether experimental mode
 * is on.
 */
public final class PackageItem extends NamedItem {
    public final PackageInfo packageInfo;
    public final License license;
    public final boolean enabled;

    public PackageItem(String name, PackageInfo packageInfo, License license, boolean enabled) {
        super(name);
        this.packageInfo = packageInfo;
        this.license = license;
        this.enabled = enabled;
    }

    /**
     * Whether the Pro upgrades are unlocked, and how that is told.
     */
    public static final class License {
        public final boolean pro;
        public final String label;
        public final String description;

        public License(boolean pro, String label, String description) {
            this.pro = pro;
            this.label = label;
            this.description = description;
        }

        public boolean isPro() {
            return pro;
        }

        /**
         * The context is not used; the text was fixed at construction.
         */
        public String getLabel(Context context) {
            return label;
        }

        /**
         * The context is not used; the text was fixed at construction.
         */
        public String getDescription(Context context) {
            return description;
        }
    }
}
