package tasks;

import android.content.pm.PackageManager;

import app.apps.IpcFunnel;

/**
 * Asks the package manager about an installed package: kind 0 its PackageInfo, 2 its icon. Null
 * when the package is not installed.
 */
public final class PackageTask implements IpcFunnel.IpcQuery<Object> {
    public static final int INFO = 0;
    public static final int ICON = 2;
    public final String packageName;
    public final int kind;

    public PackageTask(String packageName, int kind) {
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public Object query(PackageManager packageManager) {
        try {
            // Any kind other than ICON, not only INFO, returns the PackageInfo.
            if (kind == ICON) {
                return packageManager.getApplicationIcon(packageName);
            }
            return packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gives null for either kind, so callers must
            // null-check before casting.
            return null;
        }
    }
}
