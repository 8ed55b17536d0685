package eu.lorvebex.sdn.quabefen.core.watcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.core.ExternalTaskReceiver;
import eu.lorvebex.sdn.quabefen.core.tasks.ScanTask;

import java.util.Collections;

import logging.Logger2;
import tasks.BundleWriter;

/**
 * The uninstall watcher: when an app is removed, asks for a corpse scan of what it left behind;
 * the result of that scan is shown as a notification. Enabled and disabled by QuabeFenSettings.
 */
public final class UninstallWatcherReceiver extends BroadcastReceiver {
    public static final String TAG = App.logTag("QuabeFen", "UninstallWatcher", "Receiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and intents without a package URI, are ignored.
        if (!Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        // The broadcast's data is a package: URI, whose scheme-specific part is the removed app's
        // package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        Logger2.tag(TAG).info("%s was uninstalled, looking for its leftovers.", packageName);
        ScanTask.ScanTaskBuilder builder = new ScanTask.ScanTaskBuilder();
        builder.packageName = packageName;
        builder.watcherTask = true;
        // An explicit intent, so only ExternalTaskReceiver gets the scan request.
        Intent scan = new Intent(context, ExternalTaskReceiver.class);
        scan.setAction("eu.lorvebex.sdn.ACTION_SUBMIT_EXTERNAL_TASKS");
        scan.putExtras(new BundleWriter().write(Collections.singletonList(new ScanTask(builder))));
        context.sendBroadcast(scan);
    }
}
