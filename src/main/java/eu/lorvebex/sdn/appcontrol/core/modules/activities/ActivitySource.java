/*
 * For each bound app of package kind 1, fetches the package's activities through the IPC funnel
 * and stores them on the AppObject as an Activities record. A failed request or an absent activity
 * list still stores an Activities record, only with an empty list. Packages of any other kind
 * return before any data is set.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.activities;

import android.os.TransactionTooLargeException;

import app.appcontrol.activities.Activities;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import apps.AppObject;
import appcontrol.AppScanResult;
import app.core.LogUtil;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.appcontrol.core.modules.SourceModule;
import logging.Logger2;

import java.util.ArrayList;

public class ActivitySource extends SourceModule {
    public static final String logTag = App.logTag("ActivitySource");

    public ActivitySource(AppScanResult scanResult) {
        super(scanResult);
    }

    @Override
    public final void start() {}

    @Override
    public final void bindItem(AppObject appObject) {
        String packageName = appObject.packageName;
        PackageModel pkg = appObject.getPackageModel();
        // Other kinds return here, before require, so they get no Activities data at all.
        if (pkg.getKind() != 1) return;
        appObject.require(Activities.class);
        ArrayList activityList = new ArrayList<>();
        try {
            IpcFunnel ipcFunnel = scanResult.getIpcFunnel();
            IpcFunnel.PackageInfoRequest packageInfoRequest = new IpcFunnel.PackageInfoRequest(packageName, 1);
            pkg = ipcFunnel.execute(packageInfoRequest);
        } catch (RuntimeException err) {
            // A TransactionTooLargeException cause is logged under this source's tag, and any
            // other runtime failure goes to the general LogUtil handler. Both paths null pkg so
            // that the empty fallback below applies.
            if (err.getCause() instanceof TransactionTooLargeException) {
                Logger2.tag(logTag).e(err, "Failed to get activity data for %s", packageName);
            } else {
                LogUtil.log(null, err, null, null);
            }
            pkg = null;
        }
        // The activities come from the freshly fetched model, not from the one first read off the
        // AppObject.
        if (pkg != null && pkg.getActivities() != null) {
            activityList.addAll(pkg.getActivities());
            Logger2.tag(logTag).d("Updated %s with %s", appObject, activityList);
        } else {
            Logger2.tag(logTag).w("No activity infos availably for %s", packageName);
        }
        // This runs on every kind-1 path, so the stored list may be empty.
        appObject.setData(new Activities(activityList));
    }

    public final String toString() {
        return ("ActivitySource(" + super.toString() + ")");
    }
}
