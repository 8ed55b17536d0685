package root;

import android.content.pm.PackageManager;

/**
 * The app that grants su (its manager app), as far as it was found.
 */
public final class SuApp {
    /**
     * The su kind this app belongs to.
     */
    public final SuBinary.Type type;
    public final String packageName;
    public final String label;
    public final String versionName;
    /**
     * Boxed, so it can hold no value.
     */
    public final Integer versionCode;

    public SuApp(SuBinary.Type type, String packageName, String label, String versionName, Integer versionCode) {
        this.type = type;
        this.packageName = packageName;
        this.label = label;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /**
     * What the su app is looked up with.
     */
    public static final class Holder {
        /**
         * Package manager through which the su app is looked up.
         */
        public final PackageManager packageManager;

        public Holder(PackageManager packageManager) {
            this.packageManager = packageManager;
        }
    }

    @Override
    public String toString() {
        return "SuApp(type=" + type + ", packageName=" + packageName + ", label=" + label + ", versionName=" + versionName + ", versionCode=" + versionCode + ")";
    }
}
