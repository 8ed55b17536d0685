/*
 * One class acts as the filter, the option recorder and the version logger for ApkInfoModule, and
 * kind picks the role. test compares each update with the module's stored options. accept either
 * stores the update or logs version details, and the module's options field is the state the two
 * share.
 */
package app.debug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.di.AppInfo;
import checks.Preconditions;
import logging.Logger;
import util.LocaleUtils;

public final class ApkInfoSubscriber implements io.reactivex.rxjava3.functions.Predicate, io.reactivex.rxjava3.functions.Consumer {
    /**
     * 1 selects storing in accept; any other value logs, including 0, which the module passes only
     * to filter.
     */
    public final int kind;
    public final ApkInfoModule owner;

    public ApkInfoSubscriber(ApkInfoModule apkInfoModule, int i) {
        this.owner = apkInfoModule;
        this.kind = i;
    }

    // Only passes changed options at level 4 or below
    @Override
    public final boolean test(Object obj) {
        DebugOptions debugOptions = (DebugOptions) obj;
        ApkInfoModule apkInfoModule = this.owner;
        Preconditions.checkNotNullParameter("this$0", apkInfoModule);
        DebugOptions previousOptions = apkInfoModule.options;
        Preconditions.checkNotNullExpressionValue("it", debugOptions);
        // Example: stored level 5 and an update at level 3 returns true; a second identical
        // level-3 update returns false, because doOnNext has already stored it.
        return !LocaleUtils.areEqual(previousOptions, debugOptions) && debugOptions.level <= 4;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        ApkInfoModule apkInfoModule = this.owner;
        switch (i) {
            case 1:
                DebugOptions newOptions = (DebugOptions) obj;
                Preconditions.checkNotNullParameter("this$0", apkInfoModule);
                Preconditions.checkNotNullExpressionValue("it", newOptions);
                apkInfoModule.options = newOptions;
                return;
            default:
                DebugOptions debugOptions = (DebugOptions) obj;
                Preconditions.checkNotNullParameter("this$0", apkInfoModule);
                DebugSettings debugSettings = apkInfoModule.settings;
                // The "F:" line reports the package info that AppInfo returns for the settings
                // context.
                PackageInfo packageInfo = AppInfo.getPackageInfo(debugSettings.getContext());
                String tag = ApkInfoModule.TAG;
                Logger.tag(tag).log("F: VERSIONNAME: " + packageInfo.versionName + ", VERSIONCODE: " + packageInfo.versionCode);
                Context context = debugSettings.getContext();
                PackageInfo installedInfo = null;
                // A lookup by a fixed package name; NameNotFoundException leaves installedInfo
                // null, which selects the "--" placeholder line below.
                try {
                    installedInfo = context.getPackageManager().getPackageInfo("com.example.app", 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                if (installedInfo != null) {
                    Logger.tag(tag).log("P: VERSIONNAME: " + installedInfo.versionName + ", VERSIONCODE: " + installedInfo.versionCode);
                    return;
                }
                Logger.tag(tag).log("P: VERSIONNAME: -- ; VERSIONCODE: -- ");
                return;
        }
    }
}
