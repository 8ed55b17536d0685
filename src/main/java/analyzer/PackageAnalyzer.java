package analyzer;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import app.quabefen.settings.QuabeFenSettings;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.oneclick.widget.QuickAccessWidgetProvider;
import logging.Logger2;
import upgrade.Upgrade;
import upgrade.UpgradeControl;

/**
 * The uninstall watcher's switch: it follows the corpse finder's upgrade. With the upgrade the
 * watcher's receiver is on or off as its setting says; without it, it stays off. The quick access
 * widget follows the quick access upgrade the same way.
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
        // The quick access widget is offered with its own upgrade ("Updating widget state").
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, QuickAccessWidgetProvider.class),
                upgradeInfo.hasUpgrade(Upgrade.QUICKACCESS) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // The widget above follows upgradeInfo on every call, whatever hasUpgrade says. With the
        // upgrade, the settings set the receiver's state and report it.
        if (hasUpgrade) {
            return quabeFenSettings.syncWatcherState();
        }
        Logger2.tag(TAG).debug("No corpse finder upgrade, uninstall watcher stays off.");
        // The receiver is disabled explicitly, so one left on earlier goes off when the upgrade is
        // gone. DONT_KILL_APP keeps the running app alive during the change.
        context.getPackageManager().setComponentEnabledSetting(quabeFenSettings.watcherComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        return false;
    }
}
