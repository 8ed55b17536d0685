package app.cleaner.flyme;

import android.content.pm.ApplicationInfo;

import java.util.LinkedHashSet;
import java.util.Locale;

import accessibility2.LabelMatcher;
import accessibility2.PackageAndNodeFilter;
import app.apps.PackageModel;
import eu.lorvebex.sdn.App;

/**
 * The window check of a clear-cache step: a settings window that shows the app (its label or
 * package name).
 */
public final class AppDetailsWindowCheck {
    private AppDetailsWindowCheck() {
    }

    public static PackageAndNodeFilter create(PackageModel pkg, Locale locale) {
        // Insertion order keeps the loaded label ahead of the package name, and a label equal to
        // the package name is stored once.
        LinkedHashSet<String> labels = new LinkedHashSet<>();
        ApplicationInfo appInfo = pkg.getApplicationInfo();
        if (appInfo != null) {
            CharSequence label = appInfo.loadLabel(App.get().getPackageManager());
            if (label != null) labels.add(label.toString());
        }
        // The package name is always added, so the matcher never gets an empty set even when no
        // label loads.
        labels.add(pkg.getPackageName());
        return new PackageAndNodeFilter(BaseSpecs.SETTINGS_PKG, new LabelMatcher(labels));
    }
}
