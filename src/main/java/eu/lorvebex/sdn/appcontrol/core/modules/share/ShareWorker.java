/*
 * Handles ShareTask by building one shareable block of text about the selected apps. It starts
 * with a heading of app name, action, and current date and time, then the device's build
 * fingerprint and a separator. After that comes a numbered entry per app with label, package name,
 * version name and code, and a store listing link built from the package name. Progress advances
 * once per app, and a cancel request stops the loop after the current app.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.share;

import apps.AppObject;
import appcontrol.AppScanResult;
import appcontrol.Worker;

import android.os.Build;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import eu.lorvebex.sdn.R;

import app.worker.TaskResult;
import app.worker.WorkerTask;

import java.text.DateFormat;
import java.util.List;

public final class ShareWorker extends Worker {


    @AssistedInject
    public ShareWorker(@Assisted AppScanResult appcontrol) {
        super(appcontrol);
    }

    @Override
    public boolean canHandle(WorkerTask task) {
        return task instanceof ShareTask;
    }

    @Override
    public TaskResult execute(WorkerTask task) {
        ShareTask type = (ShareTask) task;
        ShareTask.Result result = new ShareTask.Result(type);
        setTitle(R.string.progress_working);

        List<AppObject> allTargets = type.targets;

        setProgressRange(0, allTargets.size());

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("### ");
        stringBuilder.append(worker.getString(R.string.app_name));
        stringBuilder.append(" - ").append(worker.getString(R.string.button_share));
        // Date and time are formatted in medium style for the device's default locale.
        stringBuilder.append(" - ").append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(System.currentTimeMillis()));
        stringBuilder.append("\n");
        stringBuilder.append(worker.getString(R.string.device)).append(": ");
        stringBuilder.append(Build.FINGERPRINT).append("\n");
        stringBuilder.append("___").append("\n");
        for (AppObject target : allTargets) {
            setProgressMessage(target.getDisplayName());
            // Numbering starts at 1: the first target has index 0 and is written as "1.".
            stringBuilder.append(allTargets.indexOf(target) + 1).append(".");
            stringBuilder.append(" ").append(target.label);
            stringBuilder.append(" (").append(target.packageName).append(")");
            stringBuilder.append("\n   * ").append(target.getPackageInfo().getVersionName()).append(" (").append(target.getPackageInfo().getVersionCode()).append(")");
            stringBuilder.append("\n   * ").append(String.format("https://play.google.com/store/apps/details?id=%s", target.packageName)).append("\n");

            result.addSuccess(target);
            incrementProgress();
            // Checked only after the entry is written and counted as a success, so a cancelled run
            // still returns the text built so far.
            if (isCancelled()) break;
        }

        result.text = stringBuilder.toString();
        return result;
    }
}
