/*
 * Holds the application Context and the system PackageInstaller taken from it, plus a log tag
 * shared by all instances. SessionInstaller reads this object's context and packageInstaller when
 * it opens sessions and builds the result broadcast, and logs under this logTag.
 */
package explorer.installer;

import android.content.Context;
import android.content.pm.PackageInstaller;

import checks.Preconditions;

import eu.lorvebex.sdn.App;

public final class InstallerEnvironment {
    public static final String logTag;
    public final Context context;
    public final PackageInstaller packageInstaller;

    static {
        // Built once when the class loads, and the null check fails class initialisation if no tag
        // comes back.
        String tag = App.logTag("Explorer", "Installer", "Session", "Launcher");
        Preconditions.checkNotNullExpressionValue("logTag(\"Explorer\", \"Inst\u2026\", \"Session\", \"Launcher\")", tag);
        logTag = tag;
    }

    public InstallerEnvironment(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        this.context = context;
        // Obtained once at construction, and a null installer fails here instead of at first use.
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        Preconditions.checkNotNullExpressionValue("context.packageManager.packageInstaller", installer);
        this.packageInstaller = installer;
    }
}
