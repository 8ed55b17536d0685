package analyzer;

import android.content.Context;
import android.content.pm.PackageManager;

import app.quabefen.settings.QuabeFenSettings;
import eu.lorvebex.sdn.App;
import logging.Logger2;
import upgrade.UpgradeControl;

/**
 * The uninstall watcher's switch: it follows the corpse finder's upgrade. With the upgrade the
 * watcher's receiver is on or off as its setting says; without it, it stays off.
 */
public final class PackageAnalyzer {
    public static final String TAG = App.logTag("PackageAnalyzer");
    public final Context context;
    /** The upgrade state the watcher follows. */
    public final UpgradeControl upgradeInfo;
    public final QuabeFenSettings quabeFenSettings;

    public PackageAnalyzer(Context context, UpgradeControl upgradeInfo, QuabeFenSettings quabeFenSettings) {
        this.context = context;
        this.upgradeInfo = upgradeInfo;
        this.quabeFenSettings = quabeFenSettings;
    }

    /** Returns whether the watcher's receiver is enabled afterwards. */
    public boolean setUpgraded(boolean hasUpgrade) {
        if (hasUpgrade) {
            return quabeFenSettings.syncWatcherState();
        }
        Logger2.tag(TAG).debug("No corpse finder upgrade, uninstall watcher stays off.");
        context.getPackageManager().setComponentEnabledSetting(quabeFenSettings.watcherComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        return false;
    }
}
